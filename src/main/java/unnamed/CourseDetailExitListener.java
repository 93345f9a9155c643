/*
 * Dialog button listener that closes the dialog, lets the course detail screen run its exit
 * handling, then finishes that screen.
 */
package unnamed;

import android.content.DialogInterface;

import com.pellevel.golf.activity.CourseDetailViewActivity;

/**
 * Dismisses the dialog and closes the course detail screen.
 */
public class CourseDetailExitListener implements  DialogInterface.OnClickListener {

    final CourseDetailViewActivity activity;

    public CourseDetailExitListener(final CourseDetailViewActivity courseDetailViewActivity){
        this.activity = courseDetailViewActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Runs before finish(), so the exit handling acts on an activity that has not yet been
        // finished.
        CourseDetailViewActivity.handleExit(this.activity);
        this.activity.finish();
    }
}
