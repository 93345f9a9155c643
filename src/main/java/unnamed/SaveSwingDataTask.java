/*
 * Writes one assembled swing to the local swing database through the application's swing data
 * handler, replacing that handler first when its database check fails, and logs the swing number
 * with the returned row id.
 */
package unnamed;

import android.util.Log;

import com.pellevel.golf.application.PellevelApplication;
import com.pellevel.golf.model.UserSwingDataBean;
import com.pellevel.golf.util.WearProcessData;

/**
 * Inserts the assembled swing into the local swing database (sync status "N").
 */
public class SaveSwingDataTask implements Runnable {

	final WearProcessData wearProcessData;
	final UserSwingDataBean userSwingDataBean;

	public SaveSwingDataTask(WearProcessData wearProcessData, UserSwingDataBean userSwingDataBean) {
		this.wearProcessData = wearProcessData;
		this.userSwingDataBean = userSwingDataBean;
	}

	@Override
	public void run() {
		PellevelApplication application = WearProcessData.getApplication(wearProcessData);
		if (!application.getUserSwingDataHandler().checkDataBase(application)) {
			application.setUserSwingDataHandler(application);
		}
		// The row id is only logged; nothing is returned to the caller.
		long rowId = application.getUserSwingDataHandler().saveSensorData(userSwingDataBean);
		Log.v("SaveSwingDataTask", "swing " + userSwingDataBean.getSwingNo() + " saved, row id " + rowId);
	}

}
