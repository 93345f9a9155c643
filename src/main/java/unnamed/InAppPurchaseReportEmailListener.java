/*
 * Dialog button listener that dismisses the dialog before calling the purchase activity's static
 * sendReportEmail helper, so the dialog is gone when that helper runs.
 */
package unnamed;

import android.content.DialogInterface;

import com.pellevel.golf.activity.InAppPurchaseActivity;

public class InAppPurchaseReportEmailListener implements DialogInterface.OnClickListener {
    final InAppPurchaseActivity activity;

    public InAppPurchaseReportEmailListener(InAppPurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        InAppPurchaseActivity.sendReportEmail(activity);
    }
}
