package unnamed;

import com.pellevel.golf.bean.SensorEventBean;
import com.pellevel.golf.util.WearProcessData;

import java.util.ArrayList;

/**
 * Converts the watch's gyroscope events into the swing's gyroscope list. A null list
 * (nothing could be deserialized) leaves the list empty.
 */
public class GyroParseTask implements Runnable {

	final WearProcessData wearProcessData;
	final ArrayList<SensorEventBean> sensorEventBeans;

	public GyroParseTask(WearProcessData wearProcessData, ArrayList<SensorEventBean> sensorEventBeans) {
		this.wearProcessData = wearProcessData;
		this.sensorEventBeans = sensorEventBeans;
	}

	@Override
	public void run() {
		if (sensorEventBeans == null) {
			return;
		}
		for (SensorEventBean bean : sensorEventBeans) {
			WearProcessData.getGyroData(wearProcessData).add(wearProcessData
					.valuesAdjustmentsGyroscope(bean.getSensorCordinates(), bean.getTimestamp()));
		}
	}

}
