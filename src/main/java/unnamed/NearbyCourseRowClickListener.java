/*
 * Row click handler for the nearby courses list. It takes the course at the holder's current
 * adapter position from the adapter's list and passes it to the fragment's golfCourseItemSelected
 * with 0.
 */
package unnamed;

import android.view.View;

import com.pellevel.golf.adapter.NearbyCoursesAdapter;
import com.pellevel.golf.model.CourseDataModel;

public class NearbyCourseRowClickListener implements View.OnClickListener {
    final NearbyCoursesAdapter.RowViewHolder holder;
    final NearbyCoursesAdapter adapter;

    public NearbyCourseRowClickListener(NearbyCoursesAdapter.RowViewHolder holder, NearbyCoursesAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        NearbyCoursesAdapter.accessFragment(adapter).
                golfCourseItemSelected((CourseDataModel) NearbyCoursesAdapter.accessCourses(adapter).
                        get(holder.getAdapterPosition()), 0);
    }
}
