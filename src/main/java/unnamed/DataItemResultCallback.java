/*
 * Receives the outcome of putting the log files for the phone and puts the report screen back to
 * idle: the progress bar is hidden, the report button is enabled again and the status text reports
 * success or failure.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.pellevel.golf.activity.Reporting;

/**
 * Outcome of putting the log files for the phone: the report screen says whether they went.
 */
public class DataItemResultCallback implements ResultCallback<DataApi.DataItemResult> {
    final Reporting activity;

    public DataItemResultCallback(Reporting activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(DataApi.DataItemResult result) {
        // Only the status's success flag is used; the status code is neither logged nor shown.
        boolean sent = result.getStatus().isSuccess();
        Log.v(Reporting.getTag(), "logs sent: " + sent);
        Reporting.getProgressBar(activity).setVisibility(View.GONE);
        Reporting.getReportButton(activity).setEnabled(true);
        Reporting.getStatusText(activity).setText(sent ? "Logs sent" : "Sending failed");
    }
}
