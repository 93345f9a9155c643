/*
 * Shows the given message as a short toast, taking the context from the activity held by the given
 * renderer.
 */
package unnamed;

import android.widget.Toast;

import com.pellevel.golf.jpct.HandMotionActivity;

public class ToastMessageTask implements Runnable {
	
	final HandMotionActivity.HandMotionRenderer handler;
	final String message;

	public ToastMessageTask(HandMotionActivity.HandMotionRenderer handler, String message) {
		this.handler = handler;
		this.message = message;
	}
	
	@Override
    public void run() {
        Toast.makeText(handler.activity.getBaseContext(), message, Toast.LENGTH_SHORT).show();
    }

}
