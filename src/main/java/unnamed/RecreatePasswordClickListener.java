/*
 * Click handler for a password reset. It validates the OTP and new password fields. If both pass,
 * it starts the reset task on the thread pool when a network is connected, and shows a network
 * error dialog otherwise.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.view.View;

import com.pellevel.golf.R;
import com.pellevel.golf.fragment.RecreatePassword;
import com.pellevel.golf.util.Util;

public class RecreatePasswordClickListener implements View.OnClickListener {
    final RecreatePassword fragment;
    public RecreatePasswordClickListener(RecreatePassword recreatePassword) {
        this.fragment = recreatePassword;
    }

    @Override
    public void onClick(View v) {
        // Both validators run before the combined check, so each field gets its own result, not
        // only the first one that fails.
        fragment.otpValidation(RecreatePassword.getOtpField(fragment));
        fragment.passwordValidation(RecreatePassword.getNewPasswordField(fragment));
        if (RecreatePassword.isOtpValid(fragment) && RecreatePassword.isPasswordValid(fragment)) {

            if (Util.isConnected(fragment.getActivity())) {
                        // The thread pool executor lets this task run alongside other AsyncTasks
                        // instead of queueing behind them; the returned task is kept on the
                        // fragment.
                        RecreatePassword.setTask(fragment, fragment.new RecreatePasswordTask()
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Util.RECREATE_PASSWORD_URL));
            } else {
                AlertDialog.Builder netdialog = Util.showErrorDialogue("Data Network Disabled", "Kindly enable data-network or wifi to proceed further", fragment.getActivity());
                netdialog.setPositiveButton(fragment.getResources().getString(R.string.dialog_ok), new RecreatePasswordDialogListener(this));
                netdialog.show();

            }
        }
    }
}
