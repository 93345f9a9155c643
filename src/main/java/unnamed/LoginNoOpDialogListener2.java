/*
 * Another login dialog button handler; its onClick body is empty and the stored fragment is not
 * touched by it.
 */
package unnamed;

import android.content.DialogInterface;

import com.pellevel.golf.fragment.Login;

public class LoginNoOpDialogListener2 implements DialogInterface.OnClickListener {
    final Login fragment;
    public LoginNoOpDialogListener2(Login login) {
        this.fragment = login;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
