/*
 * Fetches one course's data off the UI thread and opens its detail view in the nearby-courses
 * fragment. onPreExecute shows a progress dialog that names the course. doInBackground sends a GET
 * to the URL given as the first execute argument, and onPostExecute passes the raw response to
 * parseCourseData. That method turns the JSON object into a CourseDataModel and stamps it with the
 * source string. It then passes the model, both locations and the travel mode to the fragment's
 * detail view, or shows an error dialog if anything fails.
 */
package unnamed;

import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.pellevel.golf.R;
import com.pellevel.golf.fragment.NearbyCoursesFragment;
import com.pellevel.golf.model.CourseDataModel;
import com.pellevel.golf.util.NetworkRequestCallUtil;
import com.pellevel.golf.util.Util;

import org.json.JSONObject;

public class CourseDataFetchTask extends AsyncTask {

    final NearbyCoursesFragment fragment;
    final Location sourceLatLng;
    final Location destinationLatLng;
    final String travelMode;
    final String courseName, source;
    /**
     * The course name is used only in the progress message.
     */
    public CourseDataFetchTask(NearbyCoursesFragment nearbyCoursesFragment, String courseName, String source, Location sourceLatLng, Location destinationLatLng, String travelMode) {
        super();
        this.fragment = nearbyCoursesFragment;
        this.courseName = courseName;
        this.source = source;
        this.sourceLatLng = sourceLatLng;
        this.destinationLatLng = destinationLatLng;
        this.travelMode = travelMode;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The URL must be the first execute argument; an empty argument array throws
        // ArrayIndexOutOfBoundsException on the worker thread.
        return requestCourseData((String) params[0]);
    }

    @Override
    protected void onPostExecute(Object object) {
        parseCourseData((String) object);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        String strFormat = fragment.getResources().getString(R.string.fetching_courses_data);
        String msg = String.format(strFormat, courseName);
        Util.showProgressDialog(NearbyCoursesFragment.getFragmentContext(fragment), msg);
    }

    /**
     * Runs on the worker thread, so it must not touch views; the response is only logged and
     * returned, unparsed.
     */
    protected String requestCourseData(String... params) {
        String response = NetworkRequestCallUtil
                .executeGetRequestToURLConnectionForApiSwing(
                        params[0],
                        NearbyCoursesFragment.getFragmentContext(fragment)
                );
        Log.v(NearbyCoursesFragment.getLogTag(fragment), "ApiSwing Response Course Data model : " + response);
        return response;
    }

    protected void parseCourseData(String result) {
        // This calls AsyncTask's base onPostExecute, not this class's override, so it never loops
        // back into parseCourseData.
        super.onPostExecute(result);
        // A result that arrives after the fragment is detached is ignored, so resources and
        // context are never read from a detached fragment.
        if (fragment.isAdded() && fragment.getActivity() != null) {
            try {
                // Parsing through JSONObject first rejects anything that is not a JSON object,
                // such as an array or plain text, before Gson maps the fields.
                JSONObject jsonObject = new JSONObject(result);
                Gson gson = new Gson();
                CourseDataModel courseDataModel = gson.fromJson(jsonObject.toString(), CourseDataModel.class);
                CourseDataModel courseDataModel1 = courseDataModel;
                // courseDataModel1 is the same object as courseDataModel, so the source set here
                // travels with the model passed to the detail view.
                courseDataModel1.setSource(this.source);
                Log.v(NearbyCoursesFragment.getLogTag(fragment), "Response Course Data :- " + courseDataModel);
                // The dialog is dismissed before the detail view opens; a parse failure dismisses it
                // in the catch block.
                Util.dismissProgressDialog();
                NearbyCoursesFragment.showCourseDetail(fragment, courseDataModel, sourceLatLng, destinationLatLng, this.travelMode);
            } catch (Exception e) {
                // A null or non-object response ends up here; it is logged, the progress dialog
                // is dismissed and the error dialog is shown.
                Log.v(NearbyCoursesFragment.getLogTag(fragment), "ApiSwing Exception Response", e);
                Util.dismissProgressDialog();
                Util.httpResponseCodeErrorHandlingDialog(result, NearbyCoursesFragment.getFragmentContext(fragment));
            }
        }
    }
}
