/*
 * Click listener for the course detail screen that starts the add-stroke activity with a plain
 * intent carrying no extras, using the course detail activity as both context and launcher.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.pellevel.golf.activity.AddStroke;
import com.pellevel.golf.activity.CourseDetailViewActivity;

/**
 * Opens the add stroke screen.
 */
public class CourseDetailAddStrokeListener implements View.OnClickListener {

    final CourseDetailViewActivity activity;

    public CourseDetailAddStrokeListener(final CourseDetailViewActivity courseDetailViewActivity){
        this.activity = courseDetailViewActivity;
    }

    @Override
    public void onClick(View v) {
        // No result is requested, so the course detail screen gets no callback when the stroke
        // screen closes.
        final Intent addStrokeActivity = new Intent(this.activity, AddStroke.class);
        this.activity.startActivity(addStrokeActivity);
    }
}
