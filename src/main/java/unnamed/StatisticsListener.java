/*
 * Feeds swing-analysis callbacks into the statistics service's state. A finished hand motion
 * stores the computed stats, logs them and ends the calculation. An improper action stores a fresh
 * stat stamped with the current time and a negative score code, then ends the calculation the same
 * way. A run-up end only clears the result-sent flag, and messages are ignored.
 */
package unnamed;

import android.util.Log;

import com.pellevel.golf.jpct.ListenerInterface;
import com.pellevel.golf.model.UserGolfStat;
import com.pellevel.golf.service.StatisticsCalculationService;

import java.sql.Timestamp;
import java.util.Calendar;

public class StatisticsListener
implements ListenerInterface {

	final StatisticsCalculationService service;

	public StatisticsListener(StatisticsCalculationService service) {
		this.service = service;
	}

	@Override
	public void RunUpEnd() {
		StatisticsCalculationService.setResultSent(service, false);
	}

	@Override
	public void HandMotionEnd(UserGolfStat temp) {
		StatisticsCalculationService.setRunning(service, false);
		StatisticsCalculationService.setGolfStat(service, temp);
		Log.v(StatisticsCalculationService.getLogTag(service), "Hand Motion End User: " + temp.getUserName()+" swing :"+ temp.getSwingNo());
		Log.v(StatisticsCalculationService.getLogTag(service), "Stats : score "+ temp.getSlamScore()+" impact "+temp.getImpactAngle()+" speed "+ temp.getSwingSpeed()+" planeAngle "+ temp.getSwingPlaneAngle());
		StatisticsCalculationService.finishCalculation(service);
	}

	@Override
	public void ToastMsg(String l) {
	}

	@Override
	public void ImproperAction(String l) {
		// A new empty stat replaces the previous one, so no fields from an earlier swing carry
		// into the error result.
		StatisticsCalculationService.setGolfStat(service, new UserGolfStat());
		StatisticsCalculationService.getGolfStat(service).setTimeCaptured(
                new Timestamp(Calendar.getInstance().getTime().getTime()).toString());
		StatisticsCalculationService.setResultSent(service, false);
		StatisticsCalculationService.setRunning(service, false);
		// Exact, case-sensitive string matches select the code: "No impact detected" gives -2,
		// "Improper putt action detected" gives -5, and any unlisted message falls to -1.
		if(l.equals("Sensor Malfunction")) {
			StatisticsCalculationService.getGolfStat(service).setSlamScore(-4);
		} else if(l.equals("Moto 360 Sensor Malfunction")) {
			StatisticsCalculationService.getGolfStat(service).setSlamScore(-3);
		} else if(l.equals("No impact detected")) {
			StatisticsCalculationService.getGolfStat(service).setSlamScore(-2);
		} else if(l.equals("Improper putt action detected")) {
			StatisticsCalculationService.getGolfStat(service).setSlamScore(-5);
		} else {
			StatisticsCalculationService.getGolfStat(service).setSlamScore(-1);
		}
		Log.v(StatisticsCalculationService.getLogTag(service), "Slam Score ImproperAction " + StatisticsCalculationService.getGolfStat(service).getSlamScore());
		StatisticsCalculationService.finishCalculation(service);
	}

}
