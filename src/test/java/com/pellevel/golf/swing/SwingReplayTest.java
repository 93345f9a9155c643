/*
 * Opens HandMotionActivity for a stored swing with the same extras the statistics screen uses (see
 * replay), then inspects the play button's drawable, the two data sets of the speed graph, the pro
 * comparison sheet and the offline dialog. Swings reach the phone either from the watch through
 * Phone.watchSendsSwing or from the backend through TestUsers.call, and a purchase posted to the
 * SKU endpoint is what makes a pro available to compare against. Work that finishes later, such as
 * the animation ending or a download landing in the swing database, is awaited with Screens.until
 * before anything is asserted.
 */
package com.pellevel.golf.swing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.Gson;
import com.pellevel.golf.R;
import com.pellevel.golf.Screens;
import com.pellevel.golf.TestUsers;
import com.pellevel.golf.activity.ScoreRecyclerActivity;
import com.pellevel.golf.jpct.HandMotionActivity;
import com.pellevel.golf.model.UserSwingDataBean;
import com.pellevel.golf.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 3D replay of a swing, its speed graph, and the comparison with a pro the golfer bought. */
@RunWith(RobolectricTestRunner.class)
public class SwingReplayTest {

    @Test
    public void replayPlaysToTheEndAndGraphsTheSwingSpeed() throws Exception {
        Phone.golfer("swing.replay@golf.example", 10);
        Phone.watchSendsSwing("I7");
        Activity replay = replay(1);
        ImageView fab = (ImageView) replay.findViewById(R.id.playAnimFab);
        // The icon switches to the replay drawable once the animation has played to its end; icon
        // compares resource ids because the drawable objects differ.
        Screens.until(() -> icon(fab) == R.drawable.replay);
        assertEquals(R.drawable.replay, icon(fab));

        // show_btn opens the sheet holding the speed graph.
        replay.findViewById(R.id.show_btn).performClick();
        Screens.settle();
        // |gyroscope y| per 5 ms frame: back swing to the top (0.75 s), then down and through
        List<LineDataSet> graph = ((LineChart) replay.findViewById(R.id.graph)).getData().getDataSets();
        assertEquals("Back Swing Speed v/s Time", graph.get(0).getLabel());
        // At 5 ms per frame, 0.75 s of back swing is 150 frames, hence 150 ± 10; the front swing's
        // 75 ± 20 frames is about 0.375 s.
        assertEquals(150, graph.get(0).getYVals().size(), 10);
        assertEquals("Front Swing Speed v/s Time", graph.get(1).getLabel());
        assertEquals(75, graph.get(1).getYVals().size(), 20);
        // the graph's sheet starts the replay
        assertEquals(R.drawable.pause, icon(fab));
    }

    @Test
    public void boughtProIsComparedWithTheSwing() throws Exception {
        String token = Phone.golfer("swing.compare@golf.example", 10);
        // The posted order's productId names the pro, and the same id later keys the pro's stored
        // sensor data.
        TestUsers.call("POST", Util.POST_SKU_URL, token, "{\"orderId\":\"GPA.7001\",\"productId\":\"procompare_dana\","
                + "\"purchaseToken\":\"t7001\",\"purchaseTime\":1493600000000,\"purchaseState\":0,\"packageName\":\"com.pellevel.golf\"}");
        Phone.watchSendsSwing("W1");
        Activity replay = replay(1);

        Screens.click(replay, "Compare");
        // The sheet's last texts are its heading and one row, the only pro bought.
        Screens.until(() -> Screens.describe(replay).endsWith("[Compare with a pro] [ Dana Whitfield]"));
        assertTrue(Screens.describe(replay), Screens.describe(replay).endsWith("[Compare with a pro] [ Dana Whitfield]"));
        // Tapping the pro's row switches the sheet to the back and front swing views of the
        // comparison.
        Screens.tapRow((RecyclerView) replay.findViewById(R.id.bottom_sheet_recycler_view), 0);
        Screens.until(() -> Screens.describe(replay).endsWith("[Back swing] [Front swing]"));
        assertTrue(Screens.describe(replay), Screens.describe(replay).endsWith("[Back swing] [Front swing]"));
        // The pro's data is stored locally under product id and club, and W1 is chosen because the
        // swing was captured with W1.
        assertEquals("W1", TestUsers.app().getUserSwingDataHandler().retrieveProSensorData("procompare_dana", "W1").getClubName());
    }

    @Test
    public void swingKeptOnlyOnTheServerIsFetchedForTheReplay() throws Exception {
        String golfer = "swing.fetched@golf.example";
        String token = Phone.golfer(golfer, 10);
        // captured on another phone: the server has it, this phone lists it from the server
        UserSwingDataBean swing = TestUsers.app().getSampleSWingDatabaseHandler().retrieveSensorData(null, 1);
        // Mode "D" is the mode a watch-captured swing is stored with.
        swing.setMode("D");
        TestUsers.call("POST", Util.POST_SWING_DATA_URL, token, new Gson().toJson(swing));
        // The server swing counter set to 1 is what lists a swing this phone's database does not
        // hold.
        TestUsers.app().setCounterServerCalSwingSP(1);
        Activity list = Screens.start(new Intent(TestUsers.app(), ScoreRecyclerActivity.class));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv);
        Screens.until(() -> rows.getChildCount() > 0);
        // The row's play image starts the replay, and Screens.follow moves to the activity it
        // started.
        rows.getChildAt(0).findViewById(R.id.playImg).performClick();
        Activity replay = Screens.follow(list);
        // The replay downloads the raw swing and writes it into this phone's database before it
        // can play.
        Screens.until(() -> TestUsers.app().getUserSwingDataHandler().isAvailableRawSwingData(golfer, 1));

        assertTrue(Screens.describe(replay), replay instanceof HandMotionActivity);
        // The gyroscope list matching the posted sample in size shows the whole list was fetched.
        assertEquals(swing.getGyroData().size(), TestUsers.app().getUserSwingDataHandler().retrieveSensorData(golfer, 1).getGyroData().size());
        replay.findViewById(R.id.show_btn).performClick();
        // Two data sets, the back swing and the front swing, prove the fetched data was graphed.
        assertEquals(2, ((LineChart) replay.findViewById(R.id.graph)).getData().getDataSets().size());
    }

    @Test
    public void swingNotOnThePhoneCannotBeReplayedOffline() {
        Phone.golfer("swing.offline.replay@golf.example", 10);
        // A null active network makes the phone see no connection.
        shadowOf((ConnectivityManager) TestUsers.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Swing 1 was never captured on this phone, so the replay would have to download it.
        Activity replay = replay(1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Data Network Disabled", shadowOf(dialog).getTitle().toString());
        Screens.clickInDialog("OK");
        // Confirming the dialog closes the replay instead of leaving an empty screen.
        assertTrue(replay.isFinishing());
    }

    @Test
    public void golferWithoutAProfileGetsTheSameOfflineAnswer() {
        // Signed in without a profile, the golfer gets the same network dialog, so the missing
        // profile does not stop the replay first.
        TestUsers.signIn("swing.no.profile@golf.example");
        shadowOf((ConnectivityManager) TestUsers.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        replay(1);
        assertEquals("Data Network Disabled", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /** The replay of the swing, opened as the statistics screen's replay button opens it. */
    private static Activity replay(int swingNo) {
        // sample_swing false selects the golfer's own swing rather than the bundled sample.
        return Screens.start(new Intent(TestUsers.app(), HandMotionActivity.class).putExtra("swingNo", swingNo).putExtra("sample_swing", false));
    }

    private static int icon(ImageView view) {
        // The shadow records the resource id each drawable was created from, which is what the
        // icon checks compare.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
