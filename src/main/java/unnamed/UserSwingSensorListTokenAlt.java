/*
 * Gson type token subclass for an ArrayList of SensorDataBean; subclassing records the generic
 * type so Gson can build typed list elements.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.pellevel.golf.database.UserSwingDataHandler;
import com.pellevel.golf.model.SensorDataBean;

import java.util.ArrayList;

public class UserSwingSensorListTokenAlt extends TypeToken<ArrayList<SensorDataBean>> {
    final UserSwingDataHandler handler;

    public UserSwingSensorListTokenAlt(UserSwingDataHandler handler) {
        super();
        this.handler = handler;
    }
}
