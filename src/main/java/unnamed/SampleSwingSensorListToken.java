/*
 * Gson type token for an ArrayList of SensorDataBean; the subclass keeps the generic element type,
 * so parsed items become SensorDataBean objects rather than raw maps.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.pellevel.golf.database.SampleSwingDatabaseHandler;
import com.pellevel.golf.model.SensorDataBean;

import java.util.ArrayList;

public class SampleSwingSensorListToken extends TypeToken<ArrayList<SensorDataBean>> {
    final SampleSwingDatabaseHandler handler;

    public SampleSwingSensorListToken(SampleSwingDatabaseHandler handler) {
        super();
        this.handler = handler;
    }
}
