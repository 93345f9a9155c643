/*
 * Ok-button handler for the sign-up network error dialog; it holds the click listener that created
 * it, and its onClick does nothing.
 */
package unnamed;

import android.content.DialogInterface;

class SignUpDialogListener implements DialogInterface.OnClickListener {
    final SignUpClickListener signUpClickListener;
    SignUpDialogListener(SignUpClickListener callback) {
        signUpClickListener = callback;
    }
    @Override
    public void onClick(DialogInterface dialog,
                        int which)
    {

    }
}
