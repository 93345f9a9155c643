/*
 * Button handler for a nearby-courses dialog that only dismisses the dialog, whichever button was
 * pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.pellevel.golf.fragment.NearbyCoursesFragment;

public class CourseDialogDismissListener implements DialogInterface.OnClickListener {
    final NearbyCoursesFragment fragment;
    public CourseDialogDismissListener(NearbyCoursesFragment nearbyCoursesFragment) {
        this.fragment = nearbyCoursesFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
