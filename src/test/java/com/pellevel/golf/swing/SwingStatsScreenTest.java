/*
 * Captures one swing, opens the swing list, taps that swing's score card and compares the
 * statistics screen's text dump with values formatted from the stored UserGolfStat, which pins how
 * each figure is rounded. The same screen's replay button must start HandMotionActivity for swing
 * 1 of the golfer's own data and show a loading dialog until that activity is running, and its
 * help menu item must open the web view on the statistics help page.
 */
package com.pellevel.golf.swing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.pellevel.golf.R;
import com.pellevel.golf.Screens;
import com.pellevel.golf.TestUsers;
import com.pellevel.golf.activity.PelleVelWebViewActivity;
import com.pellevel.golf.activity.ScoreRecyclerActivity;
import com.pellevel.golf.jpct.HandMotionActivity;
import com.pellevel.golf.model.UserGolfStat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A swing's statistics screen, opened from its row in the swing list, and its replay and help actions. */
@RunWith(RobolectricTestRunner.class)
public class SwingStatsScreenTest {

    @Test
    public void swingRowOpensItsStatisticsWithReplayAndHelp() throws Exception {
        String golfer = "swing.stats@golf.example";
        Phone.golfer(golfer, 10);
        Phone.watchSendsSwing("I7");
        UserGolfStat s = TestUsers.app().getUserSwingDataHandler().retrieveStatisticsData(golfer, 1);

        Activity list = Screens.start(new Intent(TestUsers.app(), ScoreRecyclerActivity.class));
        ((RecyclerView) list.findViewById(R.id.rv)).getChildAt(0).findViewById(R.id.scoreCard).performClick();
        Activity screen = Screens.follow(list);
        // Speed, impact, plane and arm angles are rounded, the swing path is truncated by the int
        // cast, and the tempo is cut to one decimal before %.1f prints it: 3.27 becomes 32, then
        // 3.2, shown "3.2:1", where %.1f alone would print 3.3.
        String expected = String.format(Locale.US, "SingleSwingStatsView: [Swing 1, 7 Iron] [Help] [Swing speed] [%d] [ mph] "
                        + "[Impact angle] [%d°] [ open] [Tempo] [%.1f:1] [%.1fs : %.1fs] [Plane angle] [%d°] [Swing path] [%d°] "
                        + "[Inside-out] [Arm speed] [%d] [ mph]", Math.round(s.getSwingSpeed()), Math.round(s.getImpactAngle()),
                ((int) (s.getTempo() * 10)) / 10f, s.getBackSwingTime(), s.getDownSwingTime(), Math.round(s.getSwingPlaneAngle()),
                (int) s.getSwingPathAngle(), Math.round(s.getArmSpeed()));
        assertEquals(expected, Screens.describe(screen));

        screen.findViewById(R.id.animationFAB).performClick();
        Intent replay = shadowOf(screen).peekNextStartedActivity();
        assertEquals(HandMotionActivity.class.getName(), replay.getComponent().getClassName());
        // The defaults of 0 and true make a missing extra fail the check instead of passing by
        // chance.
        assertEquals(1, replay.getIntExtra("swingNo", 0));
        assertFalse(replay.getBooleanExtra("sample_swing", true));
        // "Loading..." until the replay is ready
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Following the started replay is what dismisses the loading dialog on this screen.
        Screens.follow(screen);
        assertFalse(loading.isShowing());

        // clickMenuItem returns true only if the activity handled the help item.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.help));
        Intent help = shadowOf(screen).getNextStartedActivity();
        assertEquals(PelleVelWebViewActivity.class.getName(), help.getComponent().getClassName());
        // The web view receives the page to load in its webViewURL extra.
        assertEquals("https://golf.example/GolfApp/resources/stats.html", help.getStringExtra("webViewURL"));
    }
}
