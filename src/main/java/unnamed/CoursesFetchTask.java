/*
 * Loads the list of nearby courses off the UI thread and shows it in the fragment. onPreExecute
 * shows the loading layout, and doInBackground sends a GET to the URL given as the first execute
 * argument. onPostExecute passes the response to parseCourses. That method hides the loading
 * layout, stores the decoded list in the fragment's courses field and displays it; any failure
 * shows the courses error message instead.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.pellevel.golf.R;
import com.pellevel.golf.fragment.NearbyCoursesFragment;
import com.pellevel.golf.util.NetworkRequestCallUtil;

import java.lang.reflect.Type;

import org.json.JSONArray;

public class CoursesFetchTask extends AsyncTask {
    final NearbyCoursesFragment fragment;
    public CoursesFetchTask(NearbyCoursesFragment nearbyCoursesFragment) {
        super();
        this.fragment = nearbyCoursesFragment;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return requestCourses((String) params[0]);
    }

    @Override
    protected void onPostExecute(Object object) {
        parseCourses((String) object);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        NearbyCoursesFragment.getLoadingLayout(fragment).setVisibility(View.VISIBLE);
    }

    protected String requestCourses(String... params) {
        String response
                = NetworkRequestCallUtil
                .executeGetRequestToURLConnectionForApiSwing(
                        params[0],
                        fragment.getActivity());
        Log.v(NearbyCoursesFragment.getLogTag(fragment), "ApiSwing Response : " + response);
        return response;
    }

    protected void parseCourses(String result) {
        super.onPostExecute(result);
        if (this.fragment.isAdded() && fragment.getActivity() != null) {
            // The loading layout is hidden before parsing, so it is cleared on both success and
            // error.
            NearbyCoursesFragment.getLoadingLayout(fragment).setVisibility(View.GONE);
            try {
                // Going through JSONArray sends a null or non-array response to the catch block
                // before Gson runs.
                JSONArray jsonArray = new JSONArray(result);
                Gson gson = new Gson();
                Type listType = new CourseListTypeToken(this).getType();

                // The list is stored on the fragment as well as displayed, so other code that
                // reads courses sees this result.
                this.fragment.courses = gson.fromJson(jsonArray.toString(), listType);
                Log.v(NearbyCoursesFragment.getLogTag(this.fragment), "Response Course Data :- " + fragment.courses);
                NearbyCoursesFragment.displayCourses(this.fragment, this.fragment.courses);
            } catch (Exception e) {
                NearbyCoursesFragment.showError(this.fragment, fragment.getResources().getString(R.string.golf_courses_err_msg));
            }
        }
    }
}
