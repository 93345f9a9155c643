/*
 * Dialog button listener tied to the purchase history activity; its click handler is empty, so a
 * press runs no code.
 */
package unnamed;

import android.content.DialogInterface;

import com.pellevel.golf.activity.PurchaseHistory;

public class PurchaseHistoryDialogListener implements DialogInterface.OnClickListener {
    final PurchaseHistory activity;

    public PurchaseHistoryDialogListener(PurchaseHistory activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
