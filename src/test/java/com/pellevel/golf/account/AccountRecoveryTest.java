package com.pellevel.golf.account;

import android.app.Activity;
import android.content.Intent;

import com.pellevel.golf.R;
import com.pellevel.golf.Screens;
import com.pellevel.golf.TestUsers;
import com.pellevel.golf.activity.GolfApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** Sign up; forgot password (request a code) and reset the password with that code. */
@RunWith(RobolectricTestRunner.class)
public class AccountRecoveryTest {

    @Test
    public void signUpRegistersUserAndLeadsToLogin() {
        Activity screen = TestUsers.loginScreen();
        Screens.click(screen, "New here? Sign up");
        Screens.type(screen, R.id.spNameET, "Eve");
        Screens.type(screen, R.id.spLastNameET, "Stone");
        Screens.type(screen, R.id.spEmailET, "eve@golf.test");
        Screens.type(screen, R.id.spPasswordET, "birdie7");
        Screens.tap(screen, R.id.signUpFAB);
        // Screens.dialog joins each visible non-empty text as " [text]" and trims, so the expected
        // string is title, message and button in layout order.
        assertEquals("[Info] [Sign up successful. Please log in.] [Ok]", Screens.dialog());

        // Matching ignores case, so "OK" finds the button shown as "Ok".
        Screens.clickInDialog("OK");
        Activity login = Screens.follow(screen);
        assertNotSame(screen, login);
        assertTrue(Screens.describe(login), login instanceof GolfApp && login.findViewById(R.id.loginFAB) != null);
        assertTrue(signsIn("eve@golf.test", "birdie7"));
    }

    @Test
    public void forgottenPasswordIsResetWithMailedCode() {
        TestUsers.register("fay@golf.test");
        Activity screen = TestUsers.loginScreen();
        String code = requestCode(screen, "fay@golf.test");
        Screens.type(screen, R.id.otpET, code);
        Screens.type(screen, R.id.otpNewPasswordET, "eagle99");
        Screens.tap(screen, R.id.otpFAB);

        assertEquals("Password changed. Please log in.", ShadowToast.getTextOfLatestToast());
        Activity login = Screens.follow(screen);
        assertTrue(Screens.describe(login), login != screen && login.findViewById(R.id.loginFAB) != null);
        assertTrue(signsIn("fay@golf.test", "eagle99"));
        // The old password must now be refused.
        assertFalse(signsIn("fay@golf.test", TestUsers.PASSWORD));
    }

    @Test
    public void leavingWhileTheCodeIsAskedForClosesTheProgress() {
        TestUsers.register("kim@golf.test");
        // This is built through an ActivityController rather than Screens.start so that this same
        // activity can be paused later.
        ActivityController<GolfApp> login = Robolectric.buildActivity(GolfApp.class,
                new Intent(TestUsers.app(), GolfApp.class).putExtra("loginFragment", true)).setup();
        Screens.settle();
        Screens.click(login.get(), "Forgot password?");
        Screens.type(login.get(), R.id.fpemailET, "kim@golf.test");
        // The click is made directly rather than through Screens.tap, so no tasks are run to
        // completion and the progress dialog is still up for the check below.
        login.get().findViewById(R.id.fpFAB).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Pausing stands for the user leaving; settle lets the looper run whatever closes the
        // dialog.
        login.pause();
        Screens.settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void wrongCodeShowsServerMessage() {
        TestUsers.register("gus@golf.test");
        Activity screen = TestUsers.loginScreen();
        String code = requestCode(screen, "gus@golf.test");
        // This always picks a six-digit code that differs from the real one: 000000, or 111111
        // when the real code is 000000.
        Screens.type(screen, R.id.otpET, code.equals("000000") ? "111111" : "000000");
        Screens.type(screen, R.id.otpNewPasswordET, "eagle99");
        Screens.tap(screen, R.id.otpFAB);
        assertEquals("[Error] [The code is wrong or has expired.] [OK]", Screens.dialog());
        // The refused reset must leave the original password working.
        assertTrue(signsIn("gus@golf.test", TestUsers.PASSWORD));
    }

    /** Asks for a reset code from the login screen's Forgot password, reads the stand-in's mail (printed), and goes on to the reset form. */
    private static String requestCode(Activity login, String email) {
        Screens.click(login, "Forgot password?");
        Screens.type(login, R.id.fpemailET, email);
        PrintStream out = System.out;
        ByteArrayOutputStream mail = new ByteArrayOutputStream();
        System.setOut(new PrintStream(mail, true));
        try {
            Screens.tap(login, R.id.fpFAB);
        } finally {
            System.setOut(out);
        }
        assertEquals("[Info] [A reset code was sent to your e-mail.] [Ok]", Screens.dialog());
        Screens.clickInDialog("OK");
        Matcher m = Pattern.compile("reset code for " + Pattern.quote(email) + ": (\\d+)").matcher(mail.toString());
        assertTrue(mail.toString(), m.find());
        return m.group(1);
    }

    private static boolean signsIn(String email, String password) {
        // The login reply is the token on success and a JSON error body otherwise, so a leading
        // brace means the login was refused.
        return !TestUsers.login(email, password).startsWith("{");
    }
}
