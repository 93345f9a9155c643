/*
 * Checks that a swing stored locally while offline is uploaded once the network returns. A sample
 * swing is saved for the signed-in user and the upload service is created. The dashboard is opened
 * with no active network, and the test confirms the server lacks the swing. Restoring the saved
 * network info and broadcasting the connectivity change should let the receiver registered by the
 * dashboard finish the upload. The test polls the server until the swing appears.
 */
package com.pellevel.golf.dashboard;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pellevel.golf.Screens;
import com.pellevel.golf.TestUsers;
import com.pellevel.golf.model.UserSwingDataBean;
import com.pellevel.golf.service.UserSwingDataPostService;
import com.pellevel.golf.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The network-change receiver every screen registers resumes the uploads left pending while offline. */
@RunWith(RobolectricTestRunner.class)
public class NetworkReturnTest {

    @Test
    public void swingCapturedOfflineIsUploadedWhenTheNetworkReturnsOnTheDashboard() {
        String token = Dash.signIn("offline@golf.test", 0);
        // The bundled sample swing record 1 is copied into the user's local swing store under the
        // user's email, as if it had been captured but not yet uploaded.
        UserSwingDataBean swing = TestUsers.app().getSampleSWingDatabaseHandler().retrieveSensorData("", 1);
        swing.setUser("offline@golf.test");
        TestUsers.app().getUserSwingDataHandler().saveData(swing);
        // The upload service exists before the network is cut, so it is already present when the
        // broadcast arrives.
        Robolectric.buildService(UserSwingDataPostService.class).create();
        ConnectivityManager network = (ConnectivityManager) TestUsers.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved so the same info can be restored later, after it is set to
        // null to go offline.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        Dash.dashboard();
        // While offline nothing is uploaded, so the server answers with a not-found code.
        assertEquals("ERROR_SWING_NOT_FOUND", TestUsers.field(swingOnServer(token), "code"));

        shadowOf(network).setActiveNetworkInfo(online);
        TestUsers.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The upload runs asynchronously, so the test waits until the response no longer has a
        // code field before reading the club name.
        Screens.until(() -> TestUsers.field(swingOnServer(token), "code") == null);
        assertEquals("I7", TestUsers.field(swingOnServer(token), "clubName"));
    }

    /**
     * Fetches swing number 1 of the token's user. An error response has a code field.
     */
    private static String swingOnServer(String token) {
        return TestUsers.call("GET", Util.GET_SWING_DATA_URL + "/1", token, null);
    }
}
