package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.pellevel.golf.R;
import com.pellevel.golf.activity.CourseDetailViewActivity;
import com.pellevel.golf.activity.InAppPurchaseActivity;

/**
 * Handles the dialog button by its label: "yes" confirms, "buy" opens the purchase screen.
 */
public class CourseDetailPurchaseDialogListener implements  DialogInterface.OnClickListener{
    /**
     * The Label.
     */
    final String label;
    /**
     * The Course detail view activity.
     */
    final CourseDetailViewActivity activity;

    /**
     * Instantiates a new Course detail purchase dialog listener.
     *
     * @param courseDetailViewActivity the course detail view activity
     * @param title                    the title
     */
    public CourseDetailPurchaseDialogListener(final CourseDetailViewActivity courseDetailViewActivity, final String title){
        this.activity = courseDetailViewActivity;
        this.label = title;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        if(this.label.equals(this.activity.getString(R.string.dialog_yes))){
            CourseDetailViewActivity.handleConfirmation(this.activity);
        }else if(this.label.equals(this.activity.getString(R.string.buy))){
            Intent buyActivity = new Intent(this.activity.getBaseContext(), InAppPurchaseActivity.class);
            this.activity.startActivity(buyActivity);
        }
    }
}
