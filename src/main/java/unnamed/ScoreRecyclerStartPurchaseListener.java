/*
 * Dialog button listener that closes the dialog, then starts the in-app purchase activity from the
 * score screen with an explicit intent. The score screen stays on the back stack.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.pellevel.golf.activity.InAppPurchaseActivity;
import com.pellevel.golf.activity.ScoreRecyclerActivity;

public class ScoreRecyclerStartPurchaseListener implements DialogInterface.OnClickListener {
    final ScoreRecyclerActivity activity;

    public ScoreRecyclerStartPurchaseListener(ScoreRecyclerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        Intent purchaseIntent = new Intent(activity, InAppPurchaseActivity.class);
        activity.startActivity(purchaseIntent);
    }
}
