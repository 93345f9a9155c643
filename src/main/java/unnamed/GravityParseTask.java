package unnamed;

import com.pellevel.golf.bean.SensorEventBean;
import com.pellevel.golf.util.WearProcessData;

import java.util.ArrayList;

/**
 * Converts the watch's gravity events into the swing's gravity list. Only started for a non-null
 * list.
 */
public class GravityParseTask implements Runnable {

	final WearProcessData wearProcessData;
	final ArrayList<SensorEventBean> sensorEventBeans;

	public GravityParseTask(WearProcessData wearProcessData, ArrayList<SensorEventBean> sensorEventBeans) {
		this.wearProcessData = wearProcessData;
		this.sensorEventBeans = sensorEventBeans;
	}

	@Override
	public void run() {
		for (SensorEventBean bean : sensorEventBeans) {
			WearProcessData.getGravityData(wearProcessData).add(wearProcessData
					.valuesAdjustmentsGravity(bean.getSensorCordinates(), bean.getTimestamp()));
		}
	}

}
