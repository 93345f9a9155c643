package unnamed;

import android.os.AsyncTask;

import com.pellevel.golf.activity.GamingActivity;
import com.pellevel.golf.application.PellevelWearApplication;

/**
 * The game screen's manual start and stop: sends "Start-Test-Clicked" or "Stop-Test-Clicked" to
 * the phone as TestStatusTask does.
 */
public class TestMessageSendTask extends AsyncTask<String, Void, Void> {
    final GamingActivity activity;

    public TestMessageSendTask(GamingActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(String... paths) {
        TestStatusTask.send(GamingActivity.getApiClient(activity), (PellevelWearApplication) activity.getApplication(), paths[0]);
        return null;
    }
}
