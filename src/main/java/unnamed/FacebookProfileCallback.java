/*
 * Receives the result of the Facebook profile request for the email field. If an email is present,
 * it builds a social model holding the provider name and the login's access token. It then starts
 * the login fragment's social login task against the JWT login URL. Without an email, it asks the
 * fragment to revoke the permission and shows the missing-email message.
 */
package unnamed;

import android.util.Log;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.pellevel.golf.R;
import com.pellevel.golf.fragment.Login;
import com.pellevel.golf.model.SocialModel;
import com.pellevel.golf.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

class FacebookProfileCallback implements GraphRequest.GraphJSONObjectCallback {
    final LoginFacebookCallback loginFacebookCallback;
    final LoginResult loginResult;
FacebookProfileCallback(LoginFacebookCallback loginFacebookCallback, LoginResult loginResult){
    this.loginFacebookCallback = loginFacebookCallback;
    this.loginResult = loginResult;
}
    @Override
    public void onCompleted(
            JSONObject object,
            GraphResponse response) {
        try {
            String email = null;
            // A null object takes the same path as a profile with no email.
            if (object != null && object.has("email")) {
                email = object.getString("email");
                // A new model is set on each successful response, replacing any earlier one on the
                // fragment.
                Login.setSocialModel(loginFacebookCallback.fragment, new SocialModel());
                Login.getSocialModel(loginFacebookCallback.fragment).setProvider("facebook");
                Login.getSocialModel(loginFacebookCallback.fragment).setoAuthToken(loginResult.getAccessToken().getToken());
                // The task is stored on the fragment before it executes, so the fragment holds the
                // running instance.
                Login.setSocialLoginTask(loginFacebookCallback.fragment, loginFacebookCallback.fragment.new SocialLoginTask(null));
                Login.getSocialLoginTask(loginFacebookCallback.fragment).execute(Util.LOGIN_JWT_URL);
            } else {
                // Email not found, graphRevokeUserStatusPermission denied permission
                loginFacebookCallback.fragment.graphRevokeUserStatusPermission(loginFacebookCallback.fragment.getResources().getString(R.string.fb_dialog_email_missing));
                Log.v(Login.getLogTag(loginFacebookCallback.fragment), "facebook graphRevokeUserStatusPermission ");
            }
            // This logs on both paths, so it prints null when no email was found.
            Log.v(Login.getLogTag(loginFacebookCallback.fragment), "facebook email found " + email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
