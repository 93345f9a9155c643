/*
 * Lists nearby golf courses as rows with a satellite map thumbnail, the course name and its hole
 * count. Each row's View and Play buttons get listener objects built with that holder and this
 * adapter. Those listeners read the course list, fragment, application and context through the
 * static access methods. The thumbnail is a Google Static Maps request URL built from the course
 * location and loaded by SimpleDraweeView.
 */
package com.pellevel.golf.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pellevel.golf.R;
import com.pellevel.golf.application.PellevelApplication;
import com.pellevel.golf.fragment.NearbyCoursesFragment;
import com.pellevel.golf.model.CourseDataModel;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.NearbyCourseRowClickListener;
import unnamed.NearbyCourseWearClickListener;

public class NearbyCoursesAdapter extends RecyclerView.Adapter<NearbyCoursesAdapter.RowViewHolder> {

  private ArrayList<CourseDataModel> courses;
  private Context context;
  private NearbyCoursesFragment fragment;
  private PellevelApplication application;

  // Accessors used by the row click listeners
  public static ArrayList accessCourses(NearbyCoursesAdapter adapter) {
    return adapter.courses;
  }

  public static NearbyCoursesFragment accessFragment(NearbyCoursesAdapter adapter) {
    return adapter.fragment;
  }

  public static PellevelApplication accessApplication(NearbyCoursesAdapter adapter) {
    return adapter.application;
  }

  public static Context accessContext(NearbyCoursesAdapter adapter) {
    return adapter.context;
  }

  public NearbyCoursesAdapter(Context context, ArrayList<CourseDataModel> courseList,
      NearbyCoursesFragment nearbyCoursesFragment, PellevelApplication application) {

    this.context = context;
    // The caller's list is kept by reference, so changes the caller makes show up after a notify
    // call.
    courses = courseList;
    fragment = nearbyCoursesFragment;
    this.application = application;
  }

  @Override
  public RowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // create a new view
    View courseView = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.nearby_course_row, null);
    RowViewHolder vh = new RowViewHolder(courseView);
    return vh;
  }

  @Override
  public void onBindViewHolder(final RowViewHolder holder, final int position) {
    // Each course needs a non-null location. Its lat and lng fill the four %f slots in pairs, once
    // for the visible area and once for the red marker.
    CourseDataModel course = courses.get(position);

    // Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale, and %f
    // writes six decimals, so a latitude of 37.5 appears as 37.500000.
    String url =
        String.format(Locale.ENGLISH, "https://maps.googleapis.com/maps/api/staticmap?sensor=false&visible=%f,%f&size=200x200&scale=2&maptype=satellite&markers=size:tiny|color:red|%f,%f&zoom=15",
        course.getLocation().lat, course.getLocation().lng, course.getLocation().lat, course.getLocation().lng);
    Log.v("url", "" + url);

    holder.courseImage.setImageURI(Uri.parse(url));
    holder.titleText.setText(course.getName());
    // The holes label and the count are joined with nothing between them, so any spacing must come
    // from the string resource.
    holder.holesText.setText(
        context.getResources().getString(R.string.holes) + course.getHole_count());
  }

  @Override
  public int getItemCount() {
    // A null list counts as zero rows.
    return courses == null ? 0 : courses.size();
  }

  public class RowViewHolder extends RecyclerView.ViewHolder {
    private SimpleDraweeView courseImage;
    TextView titleText, holesText, viewButton, playButton;

    public RowViewHolder(View all) {
      super(all);
      courseImage = (SimpleDraweeView) all.findViewById(R.id.course_drawView);
      titleText = (TextView) all.findViewById(R.id.course_title);
      holesText = (TextView) all.findViewById(R.id.course_holes);
      viewButton = (TextView) all.findViewById(R.id.course_View);
      playButton = (TextView) all.findViewById(R.id.course_play);
      // Listeners are attached once per holder when it is created, not on each bind.
      viewButton.setOnClickListener(new NearbyCourseRowClickListener(this, NearbyCoursesAdapter.this));
      playButton.setOnClickListener(new NearbyCourseWearClickListener(this, NearbyCoursesAdapter.this));
    }
  }
}
