package unnamed;

import android.os.AsyncTask;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.pellevel.golf.activity.GamingActivity;

/**
 * Notes the connected nodes and asks the phone for its login status; a logged-in phone answers
 * with the clubs, arm type and preferences, then "Logged-In".
 */
public class WearPhoneStatusTask extends AsyncTask<Void, Void, Void> {
    final GamingActivity activity;

    public WearPhoneStatusTask(GamingActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        GoogleApiClient client = GamingActivity.getApiClient(activity);
        activity.connectedNodes = Wearable.NodeApi.getConnectedNodes(client).await().getNodes();
        for (Node node : activity.connectedNodes) {
            Wearable.MessageApi.sendMessage(client, node.getId(), "Get-Login-Status", null);
        }
        return null;
    }
}
