/*
 * Ok-button handler for the improper action dialog that finishes the activity reached through the
 * task's listener.
 */
package unnamed;

import android.content.DialogInterface;

class ImproperActionDismissListener implements DialogInterface.OnClickListener {
	final ImproperActionDialogTask task;

	ImproperActionDismissListener(ImproperActionDialogTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		task.listener.activity.finish();
	}

}
