package unnamed;

import com.pellevel.golf.bean.SensorEventBean;
import com.pellevel.golf.util.WearProcessData;

import java.util.ArrayList;

/**
 * Converts the watch's accelerometer events into the swing's accelerometer list. A null list
 * (nothing could be deserialized) leaves the list empty.
 */
public class AcclParseTask implements Runnable {

	final WearProcessData wearProcessData;
	final ArrayList<SensorEventBean> sensorEventBeans;

	public AcclParseTask(WearProcessData wearProcessData, ArrayList<SensorEventBean> sensorEventBeans) {
		this.wearProcessData = wearProcessData;
		this.sensorEventBeans = sensorEventBeans;
	}

	@Override
	public void run() {
		if (sensorEventBeans == null) {
			return;
		}
		for (SensorEventBean bean : sensorEventBeans) {
			WearProcessData.getAccelData(wearProcessData).add(wearProcessData
					.valuesAdjustmentsAccelerometer(bean.getSensorCordinates(), bean.getTimestamp()));
		}
	}

}
