/*
 * Runs on the UI thread from HandMotionListener, replacing any progress dialog with an "Improper
 * Action" error dialog that shows the given message and whose Ok button finishes the activity.
 */
package unnamed;

import android.app.AlertDialog;

import com.pellevel.golf.jpct.HandMotionActivity;
import com.pellevel.golf.util.Util;

class ImproperActionDialogTask implements Runnable {
	final HandMotionListener listener;
	final String message;
	
	ImproperActionDialogTask(HandMotionListener listener, String message) {
		this.listener = listener;
		this.message = message;
	}

	@Override
	public void run() {
		Util.dismissProgressDialog();
		AlertDialog.Builder alertDialog = Util.showErrorDialogue("Improper Action", message, HandMotionActivity.getActivity(listener.activity));
		alertDialog.setPositiveButton("Ok", new ImproperActionDismissListener(this));
		alertDialog.show();
	}
	
}
