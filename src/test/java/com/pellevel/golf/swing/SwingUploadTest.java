/*
 * Follows captured swings to the backend: each test reads the backend's copy through
 * TestUsers.call with a GET on the swing URL, and clubOnServer reduces that reply to the club or
 * the backend's error code. Local progress is read from UserSwingDataHandler, where
 * retrieveUnsyncData with "Y" returns a list once an upload has finished and saveSyncStatus with
 * "D" marks a swing deleted. The offline test cuts the network, deletes one swing and captures
 * another, then restores the network and sends the connectivity broadcast so the pending swing is
 * uploaded and the deleted one removed on both sides.
 */
package com.pellevel.golf.swing;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.pellevel.golf.Screens;
import com.pellevel.golf.TestUsers;
import com.pellevel.golf.asynctask.PostUserSwingDataAsyncTask;
import com.pellevel.golf.database.UserSwingDataHandler;
import com.pellevel.golf.model.UserSwingDataBean;
import com.pellevel.golf.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Captured swings go to the backend, at once or in a batch when the network returns, with the swings deleted meanwhile. */
@RunWith(RobolectricTestRunner.class)
public class SwingUploadTest {

    @Test
    public void capturedSwingIsUploaded() throws Exception {
        String golfer = "swing.upload@golf.example";
        String token = Phone.golfer(golfer, 10);
        Phone.watchSendsSwing("I7");
        // The upload runs after the capture returns, so the test waits for the swing to be listed
        // under status "Y".
        Screens.until(() -> TestUsers.app().getUserSwingDataHandler().retrieveUnsyncData(golfer, "Y") != null);

        // The swing number is the last part of the GET path.
        String stored = TestUsers.call("GET", Util.GET_SWING_DATA_URL + "/1", token, null);
        assertEquals("I7", TestUsers.field(stored, "clubName"));
        // The backend's gyroscopeData array holds as many entries as the sample's gyroscope
        // events, so the whole list was uploaded.
        assertEquals(Phone.sampleSwing().get(1).size(), JsonParser.parseString(stored).getAsJsonObject().getAsJsonArray("gyroscopeData").size());
        assertEquals(1, TestUsers.app().getUserSwingDataHandler().retrieveUnsyncData(golfer, "Y").size());
    }

    @Test
    public void offlineSwingsAndDeletionsAreSyncedWhenTheNetworkReturns() throws Exception {
        String golfer = "swing.offline@golf.example";
        String token = Phone.golfer(golfer, 10);
        Phone.watchSendsSwing("I7");
        Screens.until(() -> TestUsers.app().getUserSwingDataHandler().retrieveUnsyncData(golfer, "Y") != null);
        ConnectivityManager network = (ConnectivityManager) TestUsers.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so the same connection can be restored later.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        // offline: swing 1 is deleted from the swing list, swing 2 is captured
        UserSwingDataHandler swings = TestUsers.app().getUserSwingDataHandler();
        // Status "D" marks swing 1 deleted while its row stays in the database until the sync
        // runs.
        swings.saveSyncStatus(golfer, 1, "D");
        Phone.watchSendsSwing("W1");
        // Swing 2 was captured offline, so the backend does not have it yet.
        assertEquals("ERROR_SWING_NOT_FOUND", clubOnServer(token, 2));

        shadowOf(network).setActiveNetworkInfo(online);
        // The connectivity broadcast starts the pending sync, and the restored network info lets
        // it reach the backend.
        TestUsers.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Both halves of the sync must finish: swing 2 uploaded and swing 1 gone from the phone.
        Screens.until(() -> "W1".equals(clubOnServer(token, 2)) && swings.retrieveSensorData(golfer, 1) == null);
        assertEquals("W1", clubOnServer(token, 2));
        // The deletion reached the backend as well, not only the phone's database.
        assertEquals("ERROR_SWING_NOT_FOUND", clubOnServer(token, 1));
        assertNull(swings.retrieveSensorData(golfer, 1));
        // Only swing 2 is listed as uploaded after the sync.
        assertEquals(2, swings.retrieveUnsyncData(golfer, "Y").get(0).getSwingNo());
    }

    @Test
    public void swingHandedOnAsJsonTextIsUploaded() throws Exception {
        String golfer = "swing.text@golf.example";
        String token = Phone.golfer(golfer, 10);
        // The sample is read with an empty user and given the golfer before it is saved, so it is
        // stored as this golfer's swing 1.
        UserSwingDataBean swing = TestUsers.app().getSampleSWingDatabaseHandler().retrieveSensorData("", 1);
        swing.setUser(golfer);
        TestUsers.app().getUserSwingDataHandler().saveData(swing);
        // The task gets the swing as JSON text rather than reading it from the database.
        new PostUserSwingDataAsyncTask(1, 0, TestUsers.app(), new Gson().toJson(swing)).execute();
        Screens.until(() -> "I7".equals(clubOnServer(token, 1)));
        assertEquals("I7", clubOnServer(token, 1));
    }

    /** The club of the backend's copy of the swing, or the backend's error code. */
    private static String clubOnServer(String token, int swingNo) {
        String reply = TestUsers.call("GET", Util.GET_SWING_DATA_URL + "/" + swingNo, token, null);
        // A reply without a "code" field is a stored swing, so its club is returned; otherwise the
        // code, such as "ERROR_SWING_NOT_FOUND".
        return TestUsers.field(reply, TestUsers.field(reply, "code") == null ? "clubName" : "code");
    }
}
