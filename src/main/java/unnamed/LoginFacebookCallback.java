/*
 * Handles the outcome of a Facebook login. On success it either stops with a permission-denied
 * dialog, when email was just refused, or sends an async profile request for the email field. The
 * answer to that request goes to FacebookProfileCallback. Cancel and error are only logged.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;
import com.pellevel.golf.R;
import com.pellevel.golf.fragment.Login;

public class LoginFacebookCallback implements FacebookCallback {
    final Login fragment;
    public LoginFacebookCallback(Login login) {
        this.fragment = login;
    }

    @Override
    public void onSuccess(Object o) {
        // The raw FacebookCallback passes an Object, so the result is cast to LoginResult before
        // it is handled.
        handleLoginResult((LoginResult) o);
    }

    public void handleLoginResult(final LoginResult loginResult) {
        // If the user denied the email permission then graphRevokeUserStatusPermission
        if (loginResult.getRecentlyDeniedPermissions().contains("email")) {
            fragment.graphRevokeUserStatusPermission(fragment.getResources().getString(R.string.fb_dialog_permission_denied));
            Log.v(Login.getLogTag(fragment), "facebook permission denied graphRevokeUserStatusPermission ");
            return;
        }


        GraphRequest request ;
        request = GraphRequest.newMeRequest(
                loginResult.getAccessToken(),
                new FacebookProfileCallback(this, loginResult));
        Bundle parameters = new Bundle();
        // Asking only for the email field limits the response to what FacebookProfileCallback
        // looks for.
        parameters.putString("fields", "email");
        request.setParameters(parameters);
        // The request runs in the background; its callback holds the login result so it can read
        // the access token later.
        request.executeAsync();
    }

    @Override
    public void onCancel() {
        Log.v(Login.getLogTag(fragment), "facebook onCancel");
    }

    @Override
    public void onError(FacebookException e) {
        Log.v(Login.getLogTag(fragment), "facebook onError"+e.toString());
    }
}
