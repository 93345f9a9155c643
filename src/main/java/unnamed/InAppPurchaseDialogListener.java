package unnamed;

import android.content.DialogInterface;

import com.pellevel.golf.activity.InAppPurchaseActivity;

/**
 * Dialog click listener for the in-app purchase screen; does nothing on click.
 */
public class InAppPurchaseDialogListener implements  DialogInterface.OnClickListener{
    /**
     * The In app Activity.
     */
    final InAppPurchaseActivity activity;

    /**
     * Instantiates a new In app purchase dialog listener.
     *
     * @param inAppPurchaseActivity the in app purchase activity
     */
    public InAppPurchaseDialogListener(final InAppPurchaseActivity inAppPurchaseActivity){
        this.activity = inAppPurchaseActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
