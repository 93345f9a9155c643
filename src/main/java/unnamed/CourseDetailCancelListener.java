/*
 * Dialog button listener for the course detail screen that closes the clicked dialog with
 * dismiss(), leaving the screen itself open.
 */
package unnamed;

import android.content.DialogInterface;

import com.pellevel.golf.activity.CourseDetailViewActivity;

/**
 * Dismisses the dialog.
 */
public class CourseDetailCancelListener  implements DialogInterface.OnClickListener {

    final CourseDetailViewActivity activity;

    public CourseDetailCancelListener(final CourseDetailViewActivity courseDetailViewActivity){
        this.activity = courseDetailViewActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // dismiss() rather than cancel(), so any cancel listener set on the dialog is not
        // triggered.
        dialog.dismiss();
    }
}
