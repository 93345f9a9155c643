package unnamed;

import com.pellevel.golf.jpct.JPCTSoftSensorCalculation;
import com.pellevel.golf.util.WearProcessData;

/**
 * Used when the watch sent no gravity list: derives gravity from the accelerometer and gyroscope
 * lists (one value per gyroscope sample, with the gyroscope's time steps).
 */
public class GravityFallbackTask implements Runnable {

	final WearProcessData wearProcessData;

	public GravityFallbackTask(WearProcessData wearProcessData) {
		this.wearProcessData = wearProcessData;
	}

	@Override
	public void run() {
		WearProcessData.setGravityData(wearProcessData, new JPCTSoftSensorCalculation().calcGravity(
				WearProcessData.getAccelData(wearProcessData), WearProcessData.getGyroData(wearProcessData)));
	}

}
