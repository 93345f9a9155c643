/*
 * When the Graph request completes, this logs out of Facebook, dismisses the progress dialog and
 * shows the Facebook error dialog for the stored email.
 */
package unnamed;

import android.util.Log;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.pellevel.golf.fragment.Login;
import com.pellevel.golf.util.Util;

public class LoginLogoutCallback implements GraphRequest.Callback {
    final Login fragment;
    final String email;
    public LoginLogoutCallback(Login login, String email) {
        this.fragment = login;
        this.email = email;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        Log.v(Login.getLogTag(fragment), "facebook onCompleted");
        // The response is never inspected, so these steps run whether the request succeeded or
        // failed.
        LoginManager.getInstance().logOut();
        Util.dismissProgressDialog();
        Login.showFacebookErrorDialog(fragment, email);
    }
}
