/*
 * Dialog button listener that first dismisses the dialog, then calls the purchase activity's
 * static postPurchaseSku helper on that activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.pellevel.golf.activity.InAppPurchaseActivity;

public class InAppPurchaseDismissListener implements DialogInterface.OnClickListener {
    final InAppPurchaseActivity activity;

    public InAppPurchaseDismissListener(InAppPurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        InAppPurchaseActivity.postPurchaseSku(activity);
    }
}
