/*
 * A Gson type token for ArrayList of CourseDataModel; subclassing keeps the element type available
 * at runtime for typed list decoding.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.pellevel.golf.model.CourseDataModel;

import java.util.ArrayList;

class CourseListTypeToken extends TypeToken<ArrayList<CourseDataModel>> {
    final CoursesFetchTask coursesFetchTask;
    CourseListTypeToken(CoursesFetchTask coursesFetchTask) {
        this.coursesFetchTask = coursesFetchTask;
    }
}
