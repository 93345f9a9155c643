package unnamed;

import android.os.CountDownTimer;
import android.view.View;

import com.pellevel.golf.activity.Reporting;

/**
 * Shows the report screen's progress for a moment after it opens, then leaves the button.
 */
public class ReportCountDownTimer extends CountDownTimer {
    final Reporting activity;

    public ReportCountDownTimer(Reporting activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        Reporting.getProgressBar(activity).setVisibility(View.GONE);
    }
}
