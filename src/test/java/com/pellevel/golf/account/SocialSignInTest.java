/*
 * Exercises Google and Facebook sign-in on the login screen under Robolectric. SpinnerAsOnDevice
 * replaces the spinner shadow so that the profile screen reached afterwards can be built. The
 * Google tests add an account to the shadow AccountManager, answer the account picker's intent by
 * hand and run pending tasks. The Facebook tests hand the app's callbacks the results the SDK
 * would pass. Every success goes through assertProfileScreenFor, which expects the profile screen,
 * a stored token and the saved account name.
 */
package com.pellevel.golf.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;
import com.pellevel.golf.R;
import com.pellevel.golf.Screens;
import com.pellevel.golf.TestUsers;
import com.pellevel.golf.activity.GolfApp;
import com.pellevel.golf.application.PellevelApplication;
import com.pellevel.golf.fragment.Login;
import com.pellevel.golf.helper.TokenHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import unnamed.LoginFacebookCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Google sign-in (button with the account picker; silent attempt for a known account) and Facebook sign-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpinnerAsOnDevice.class)
public class SocialSignInTest {

    /**
     * The only Google account the tests add, and the name the picker result returns; the profile
     * assertions expect the first name golfer for it.
     */
    private static final String GOOGLE = "golfer@gmail.com";
    private final PellevelApplication app = TestUsers.app();

    @Test
    public void googleButtonWithPickedAccountSignsInToProfile() {
        addGoogleAccount();
        Activity screen = TestUsers.loginScreen();
        Screens.click(screen, "Sign in with Google");
        // The button starts the picker, and the test answers that intent with RESULT_OK and the
        // account name under AccountManager.KEY_ACCOUNT_NAME, as a picker would.
        Intent picker = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, GOOGLE));
        // Pending work started by the picker result runs here, before the next screen is followed.
        Screens.finishTasks();
        assertProfileScreenFor(Screens.follow(screen), "golfer", GOOGLE);
    }

    @Test
    public void googleButtonStillSignsInAfterAWrongPassword() {
        addGoogleAccount();
        TestUsers.register("typo@golf.test");
        // A failed password sign-in and its dismissed error dialog come first, so the Google path
        // is checked after an error.
        Activity screen = TestUsers.signIn(TestUsers.loginScreen(), "typo@golf.test", "wrong1");
        Screens.clickInDialog("OK");
        Screens.click(screen, "Sign in with Google");
        Intent picker = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, GOOGLE));
        Screens.finishTasks();
        assertProfileScreenFor(Screens.follow(screen), "golfer", GOOGLE);
    }

    @Test
    public void silentAttemptForKnownAccountGetsSessionAndButtonNeedsNoPicker() {
        addGoogleAccount();
        // Saving the account under Account Name in IDP_PREFS before the login screen opens leads
        // to a token existing before any click.
        app.getSharedPreferences("IDP_PREFS", Context.MODE_PRIVATE).edit().putString("Account Name", GOOGLE).commit();
        Activity screen = TestUsers.loginScreen();
        Screens.finishTasks();
        assertTrue(new TokenHelper(app).isTokenAvailable());
        // No picker result is supplied here, so the button has to sign in with the known account
        // alone.
        Screens.click(screen, "Sign in with Google");
        Screens.finishTasks();
        assertProfileScreenFor(Screens.follow(screen), "golfer", GOOGLE);
    }

    @Test
    public void facebookLoginWithEmailSignsInToProfile() throws Exception {
        Activity screen = TestUsers.loginScreen();
        Screens.click(screen, "Log in with Facebook");
        // Only the start of FacebookActivity is checked, and the login reply is given to the app's
        // callbacks below.
        assertEquals(FacebookActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // What the SDK hands the app: the login result, then the Graph "me" reply.
        Constructor<?> profileCallback = Class.forName("unnamed.FacebookProfileCallback")
                .getDeclaredConstructor(LoginFacebookCallback.class, LoginResult.class);
        // setAccessible lets the test call the constructor of the callback class, which takes
        // LoginFacebookCallback and the login result, even if that constructor is not public;
        // onCompleted then gets an e-mail and no error.
        profileCallback.setAccessible(true);
        ((GraphRequest.GraphJSONObjectCallback) profileCallback.newInstance(new LoginFacebookCallback(login(screen)),
                facebookResult(Collections.<String>emptySet())))
                .onCompleted(new JSONObject("{\"email\":\"fan@fb.test\"}"), null);
        Screens.finishTasks();
        // For Facebook the stored account name is facebook: plus the access token string from
        // facebookResult, not the e-mail, and the first name stays empty.
        assertProfileScreenFor(Screens.follow(screen), "", "facebook:fb-token-1");
    }

    @Test
    public void facebookLoginWithoutEmailPermissionShowsMessage() {
        Activity screen = TestUsers.loginScreen();
        Screens.click(screen, "Log in with Facebook");
        // With email denied, the granted set holds only public_profile, and the token is made
        // current so the app sees the same permissions.
        LoginResult denied = facebookResult(Collections.singleton("email"));
        AccessToken.setCurrentAccessToken(denied.getAccessToken());
        ((FacebookCallback) new LoginFacebookCallback(login(screen))).onSuccess(denied);
        Screens.finishTasks();
        assertEquals("[Facebook login] [E-mail permission is needed for Facebook login.] [OK]", Screens.dialog());
        assertFalse(new TokenHelper(app).isTokenAvailable());
    }

    private void addGoogleAccount() {
        // Adds GOOGLE as a com.google account to the shadow AccountManager.
        shadowOf(AccountManager.get(app)).addAccount(new Account(GOOGLE, "com.google"));
    }

    private static Login login(Activity screen) {
        // The login fragment is looked up under the tag Loginfragment, and the Facebook callbacks
        // are built around it.
        return (Login) screen.getFragmentManager().findFragmentByTag("Loginfragment");
    }

    /**
     * The denied permissions are removed from public_profile and email; for example, denied
     * {email} leaves granted {public_profile}.
     */
    private static LoginResult facebookResult(Set<String> denied) {
        HashSet<String> granted = new HashSet<>(Arrays.asList("public_profile", "email"));
        granted.removeAll(denied);
        // The token string fb-token-1 is the value the Facebook account check expects after
        // facebook:.
        AccessToken token = new AccessToken("fb-token-1", "100000000000000", "4711", granted, denied, null, null, null);
        return new LoginResult(token, granted, denied);
    }

    /** A new social user, signed in as the account the server knows, lands on the profile screen with its name. */
    private void assertProfileScreenFor(Activity screen, String firstName, String account) {
        assertTrue(Screens.describe(screen), screen instanceof GolfApp);
        assertEquals(Screens.describe(screen), firstName, Screens.text(screen, R.id.cpNameET));
        assertTrue(new TokenHelper(app).isTokenAvailable());
        // Compares against the account name the app stored, which for Facebook differs from the
        // e-mail.
        assertEquals(account, app.getEmailIdSP());
    }
}
