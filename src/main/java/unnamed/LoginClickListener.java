/*
 * Click handler that records login provider 2 on the login fragment, then starts the Facebook
 * login flow in that order.
 */
package unnamed;

import android.view.View;

import com.pellevel.golf.fragment.Login;

public class LoginClickListener implements View.OnClickListener {
    final Login fragment;
    public LoginClickListener(Login login) {
        this.fragment = login;
    }

    @Override
    public void onClick(View v) {
        Login.setLoginProvider(fragment, 2);
        Login.startFacebookLogin(fragment);

    }
}
