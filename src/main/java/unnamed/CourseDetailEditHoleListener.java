/*
 * Click listener that opens the change-hole screen with the course detail screen's current course
 * data model and asks for a result back.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.pellevel.golf.activity.ChangeHoleActivity;
import com.pellevel.golf.activity.CourseDetailViewActivity;

/**
 * Opens the change hole screen for the current course data.
 */
public class CourseDetailEditHoleListener implements View.OnClickListener {

    final CourseDetailViewActivity activity;

    public CourseDetailEditHoleListener(final CourseDetailViewActivity courseDetailViewActivity){
        this.activity = courseDetailViewActivity;
    }

    @Override
    public void onClick(View v) {
        // With no model loaded the click does nothing, so the change-hole screen never opens
        // without data.
        if(CourseDetailViewActivity.getCourseDataModel(this.activity) != null) {
            final Intent editActivityIntent = new Intent(this.activity, ChangeHoleActivity.class);
            editActivityIntent.putExtra("courseDataModel", CourseDetailViewActivity.getCourseDataModel(this.activity));
            // Request code 100 comes back with the result to the course detail activity's
            // onActivityResult.
            this.activity.startActivityForResult(editActivityIntent, 100);
        }
    }
}
