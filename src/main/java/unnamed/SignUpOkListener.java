/*
 * Dialog button handler that moves the sign-up fragment on to its login screen, whichever button
 * was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.pellevel.golf.fragment.SignUp;

public class SignUpOkListener
implements DialogInterface.OnClickListener {

	final SignUp signUp;

	public SignUpOkListener(SignUp signupContext) {
		this.signUp = signupContext;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		SignUp.showLoginScreen(signUp);

	}

}
