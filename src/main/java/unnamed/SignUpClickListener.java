/*
 * Click handler for sign-up. It runs all four field validators. Only if first name, last name,
 * email and password all pass does it copy their text into a new register model on the fragment.
 * It then starts the registration task on the thread pool when a network is connected, or
 * otherwise shows a network error dialog with an Ok button.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.view.View;

import com.pellevel.golf.fragment.SignUp;
import com.pellevel.golf.model.RegisterModel;
import com.pellevel.golf.util.Util;

public class SignUpClickListener implements View.OnClickListener {
    final SignUp fragment;
    public SignUpClickListener(SignUp signUp) {
        this.fragment = signUp;
    }

    @Override
    public void onClick(View v) {
        // Every validator runs before the combined check, so each invalid field gets its own
        // result from a single tap.
        fragment.firstNameValidation(SignUp.getFirstNameField(fragment));
        fragment.lastNameValidation(SignUp.getLastNameField(fragment));
        fragment.emailValidation(SignUp.getEmailField(fragment));
        fragment.passwordValidation(SignUp.getPasswordField(fragment));
        if (SignUp.isFirstNameValid(fragment) && SignUp.isLastNameValid(fragment) && SignUp.isEmailValid(fragment) && SignUp.isPasswordValid(fragment)) {
            // A new model is built on each valid tap, replacing the previous one before the task
            // reads it.
            SignUp.setRegisterModel(fragment, new RegisterModel());
            SignUp.getRegisterModel(fragment).setFirstName(SignUp.getFirstNameField(fragment).getText().toString());
            SignUp.getRegisterModel(fragment).setLastName(SignUp.getLastNameField(fragment).getText().toString());
            SignUp.getRegisterModel(fragment).setEmailId(SignUp.getEmailField(fragment).getText().toString());
            SignUp.getRegisterModel(fragment).setPassword(SignUp.getPasswordField(fragment).getText().toString());
            if (Util.isConnected(fragment.getActivity())) {
                // The task runs on the thread pool instead of the serial executor, and its handle
                // is stored on the fragment.
                SignUp.setTask(fragment, fragment.new SignUpTask()
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Util.REGISTER_URL));
            } else {
                AlertDialog.Builder netdialog = Util.showErrorDialogue("Data Network Disabled", "Kindly enable data-network or wifi to proceed further", fragment.getActivity());
                netdialog.setPositiveButton("Ok", new SignUpDialogListener(this));
                netdialog.show();
            }
        }
    }
}
