/*
 * Handles the forgot-password submit. It validates the email field and stores the email in a new
 * register model. With a network it starts the account check task; without one it shows a network
 * error dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.view.View;

import com.pellevel.golf.R;
import com.pellevel.golf.fragment.ForgotPassword;
import com.pellevel.golf.model.RegisterModel;
import com.pellevel.golf.util.Util;

public class ForgotPasswordClickListener implements View.OnClickListener {
    final ForgotPassword fragment;

    public ForgotPasswordClickListener(ForgotPassword fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Validation must run first because it sets the flag read on the next line; with an
        // invalid email nothing else happens.
        fragment.emailValidation(ForgotPassword.getEmailEditText(fragment));
        if(ForgotPassword.getEmailValid(fragment)){
            ForgotPassword.setRegisterModel(fragment, new RegisterModel());
            ForgotPassword.getRegisterModel(fragment).setEmailId(ForgotPassword.getEmailEditText(fragment).getText().toString());
            if(Util.isConnected(fragment.getActivity())) {
                // The thread pool executor runs the task alongside other async tasks instead of
                // queuing it on the serial default. The returned task is kept on the fragment.
                ForgotPassword.setTask(fragment, fragment.new CheckAccountTask().
                        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Util.FORGOT_PASSWORD_URL));
            }else{

                AlertDialog.Builder alertDialog = Util.showErrorDialogue("Data Network Disabled", "Kindly enable data-network or wifi to proceed further", fragment.getActivity());

                alertDialog.setPositiveButton(fragment.getResources().getString(R.string.dialog_ok), new ForgotPasswordNetworkDialogListener(this));

                // Showing Alert Message
                alertDialog.show();

            }
        }
    }
}
