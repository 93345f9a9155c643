/*
 * Wear button handler for a nearby course row; it either sends the user to device selection or
 * hands the row's course to the fragment.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.pellevel.golf.activity.DeviceSelectionActivity;
import com.pellevel.golf.adapter.NearbyCoursesAdapter;
import com.pellevel.golf.model.CourseDataModel;

public class NearbyCourseWearClickListener implements View.OnClickListener {
    final NearbyCoursesAdapter.RowViewHolder holder;
    final NearbyCoursesAdapter adapter;

    public NearbyCourseWearClickListener(NearbyCoursesAdapter.RowViewHolder holder, NearbyCoursesAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // With no wear choice stored on the application object, the device selection screen opens
        // and no course is selected. Otherwise the course goes to golfCourseItemSelected with 1,
        // where the row click passes 0.
        if(NearbyCoursesAdapter.accessApplication(adapter).getWearChoice() == null){
            Intent nearbyIntent = new Intent(NearbyCoursesAdapter.accessContext(adapter), DeviceSelectionActivity.class);
            NearbyCoursesAdapter.accessContext(adapter).startActivity(nearbyIntent);
        }else {
            NearbyCoursesAdapter.accessFragment(adapter).
                    golfCourseItemSelected((CourseDataModel) NearbyCoursesAdapter.accessCourses(adapter).get(holder.getAdapterPosition()),
                            1);
        }
    }
}
