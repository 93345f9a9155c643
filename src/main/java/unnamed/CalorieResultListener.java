/*
 * Sums the "calorie" column over every row of a health data read and shows the total, rounded to
 * two places, on the dashboard. onResult casts the result and passes it to reportCalories, which
 * walks the cursor, closes it, logs the sum and hands it to the dashboard as text.
 */
package unnamed;

import android.database.Cursor;
import android.util.Log;

import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.samsung.android.sdk.healthdata.HealthResultHolder;
import com.pellevel.golf.activity.DashboardActivity;
import com.pellevel.golf.helper.StepCountReporter;
import com.pellevel.golf.util.Util;

public class CalorieResultListener implements HealthResultHolder.ResultListener {

	final StepCountReporter reporter;

	public CalorieResultListener(StepCountReporter reportHandle) {
		this.reporter = reportHandle;
	}
	
	@Override
    public void onResult(HealthResultHolder.BaseResult stepCountResult) {
		reportCalories((HealthDataResolver.ReadResult) stepCountResult);
    }
	
	public void reportCalories(HealthDataResolver.ReadResult readResult) {
		// With a null cursor or no rows the sum stays 0.0, and that value is still logged and
		// displayed.
		float calorieCountSum = 0.0f;
		Cursor cursor = null;
		try {
			cursor = readResult.getResultCursor();
			if (null != cursor) {
				while (cursor.moveToNext()) {
					// getColumnIndex returns -1 when the column is absent.
					float calories = 
							cursor.getFloat(cursor.getColumnIndex("calorie"));
					calorieCountSum = calorieCountSum + calories;
				}
			}
		} finally {
			// The finally block closes the cursor even if reading a row throws.
			if (null != cursor) {
				cursor.close();
			}
		}
		Log.v(StepCountReporter.getLogTag(), "Calorie count S-Health" + calorieCountSum);
		DashboardActivity.getInstance().drawStepCount(String.valueOf(Util.round(calorieCountSum, 2)));
    }
	
}
