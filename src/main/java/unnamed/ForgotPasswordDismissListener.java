/*
 * Dialog button listener that, when pressed, calls the forgot-password fragment's static helper to
 * open the password re-creation step.
 */
package unnamed;

import android.content.DialogInterface;

import com.pellevel.golf.fragment.ForgotPassword;

public class ForgotPasswordDismissListener implements DialogInterface.OnClickListener {
    final ForgotPassword fragment;

    public ForgotPasswordDismissListener(ForgotPassword fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ForgotPassword.openRecreatePassword(fragment);
    }
}
