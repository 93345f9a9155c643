package unnamed;

import android.view.View;

import com.pellevel.golf.activity.Reporting;

/**
 * The report button: shows progress and sends the log files to the phone.
 */
public class ReportClickListener implements View.OnClickListener {
    final Reporting activity;

    public ReportClickListener(Reporting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Reporting.getReportButton(activity).setEnabled(false);
        Reporting.getProgressBar(activity).setVisibility(View.VISIBLE);
        Reporting.getStatusText(activity).setText("Sending logs");
        Reporting.syncLogsToHandheld(activity);
    }
}
