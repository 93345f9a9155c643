/*
 * OK button listener for the network error dialog raised by the forgot-password click handler;
 * pressing it runs no code here.
 */
package unnamed;

import android.content.DialogInterface;

class ForgotPasswordNetworkDialogListener implements DialogInterface.OnClickListener {
    final ForgotPasswordClickListener owner;

    ForgotPasswordNetworkDialogListener(ForgotPasswordClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
