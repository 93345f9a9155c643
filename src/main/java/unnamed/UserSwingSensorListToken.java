/*
 * Gson type token that captures ArrayList of SensorDataBean as a full generic type, so parsing
 * keeps the element class instead of producing maps.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.pellevel.golf.database.UserSwingDataHandler;
import com.pellevel.golf.model.SensorDataBean;

import java.util.ArrayList;

public class UserSwingSensorListToken extends TypeToken<ArrayList<SensorDataBean>> {
    final UserSwingDataHandler handler;

    public UserSwingSensorListToken(UserSwingDataHandler handler) {
        super();
        this.handler = handler;
    }
}
