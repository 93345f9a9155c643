/*
 * Handles a course dialog button by comparing the label it was built with against localized
 * strings. The yes label requests that course's detail at the stored position, the buy label opens
 * the in-app purchase screen, and any other label only closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.pellevel.golf.R;
import com.pellevel.golf.activity.InAppPurchaseActivity;
import com.pellevel.golf.fragment.NearbyCoursesFragment;
import com.pellevel.golf.model.CourseDataModel;

public class CourseDialogClickListener implements DialogInterface.OnClickListener {
    final NearbyCoursesFragment fragment;
    final CourseDataModel courseDataModel;
    final int position;
    final String btnLbl;
    public CourseDialogClickListener(NearbyCoursesFragment nearbyCoursesFragment, String btnLbl, CourseDataModel courseDataModel, int position) {
        this.fragment = nearbyCoursesFragment;
        this.btnLbl = btnLbl;
        this.courseDataModel = courseDataModel;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The match uses the label text, not which, so a label must equal the resource string
        // exactly; the dialog is dismissed first in every case.
        if (btnLbl.equals(fragment.getString(R.string.dialog_yes))) {
            NearbyCoursesFragment.requestCourseDetail(fragment, courseDataModel, position);
        } else if (btnLbl.equals(fragment.getString(R.string.buy))) {
            Intent inappPurchase = new Intent(NearbyCoursesFragment.getFragmentContext(fragment), InAppPurchaseActivity.class);
            fragment.startActivity(inappPurchase);
        }
    }
}
