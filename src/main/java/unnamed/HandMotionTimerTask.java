/*
 * Timer tick that advances swing playback. While the primary frame is below its stop index, it
 * updates the primary model's joints and applies the pose; while comparison is on and unfinished,
 * it moves the comparison model, adds a marker and steps its frame. Once both tracks are done, it
 * posts a UI-thread task that resets the play button.
 */
package unnamed;

import android.util.Log;

import com.pellevel.golf.jpct.HandMotionActivity;
import com.threed.jpct.Object3D;

import java.util.TimerTask;

public class HandMotionTimerTask
extends TimerTask {

	final HandMotionActivity activity;

	public HandMotionTimerTask(HandMotionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		
		Object3D model;
		try{
		if(HandMotionActivity.getCurrentFrame(activity) < HandMotionActivity.getStopIndex(activity))
		{
			model = HandMotionActivity.getPrimaryAlgorithm(activity).updateJoints();
			HandMotionActivity.applyPoseStep(HandMotionActivity.getRenderer(activity),model);
		}
		if(HandMotionActivity.isCompareEnabled(activity) && HandMotionActivity.getCompareFrame(activity) < HandMotionActivity.getCompareStopIndex(activity)) {
			Object3D k = HandMotionActivity.getCompareAlgorithm(activity).updateJoints();
			HandMotionActivity.addMarkerCube(HandMotionActivity.getRenderer(activity), k,1);
			HandMotionActivity.nextCompareFrame(activity);
		}
		}catch(Exception e) {
			Log.d(HandMotionActivity.getLogTag(activity), Log.getStackTraceString(e));
		}
		if(HandMotionActivity.getCurrentFrame(activity) >= HandMotionActivity.getStopIndex(activity) && (!HandMotionActivity.isCompareEnabled(activity) || HandMotionActivity.getCompareFrame(activity) >= HandMotionActivity.getCompareStopIndex(activity))) {
			HandMotionActivity.getActivity(activity).runOnUiThread(new ReplayButtonResetTask(this));
		}
	} 

}
