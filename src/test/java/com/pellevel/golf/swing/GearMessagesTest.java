/*
 * Connects a peer agent to the watch listener service and checks the messages exchanged on channel
 * 104. Asking for login status returns seven settings messages in a fixed order. Next comes a stop
 * message naming a club, followed by the three sensor files written from the sample swing. These
 * lead to a stored swing with that club and two more replies, which are read from index 7 on,
 * after the settings.
 */
package com.pellevel.golf.swing;

import com.pellevel.golf.Screens;
import com.pellevel.golf.TestUsers;
import com.pellevel.golf.bean.SensorEventBean;
import com.pellevel.golf.model.UserGolfStat;
import com.pellevel.golf.service.SamsungListenerService;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessoryfiletransfer.SAFileTransfer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The Samsung Gear's messages and sensor files on the phone, and what the phone sends back. */
@RunWith(RobolectricTestRunner.class)
public class GearMessagesTest {

    @Test
    public void gearGetsTheGolfersSettingsAndItsSwingFilesAreStoredAndScored() throws Exception {
        String golfer = "swing.gear@golf.example";
        Phone.golfer(golfer, 10);
        TestUsers.app().setWearChoice("Samsung Gear");
        SamsungListenerService phone = Robolectric.buildService(SamsungListenerService.class).create().get();
        SAPeerAgent gear = new SAPeerAgent();
        gear.connect(phone);

        gear.send(104, "Get-Login-Status");
        Screens.settle();
        // The list is compared as a whole, so order matters; it ends with the login state and a
        // request for the device details.
        assertEquals(Arrays.asList("inAppdisable", "ModeD", "{\"selectedClubs\":[\"I7\",\"W1\"]}", "ProfileR",
                "{\"hapticFeedbackSelected\":true,\"scorecardFeedbackSelected\":true,\"autostartstopFeedbackSelected\":false}",
                "Logged-In", "Get-Device-Info"), gear.received);

        // The message is tab-separated: the message name, the club and two more values. The club
        // given here is the one the stored swing carries.
        gear.send(104, "Stop-Test-Clicked\tW1\t-500\t-500");
        List<ArrayList<SensorEventBean>> swing = Phone.sampleSwing();
        // The sample swing's lists are accelerometer, gyroscope and gravity data, in that order,
        // matching the file names.
        SAFileTransfer.offer(phone, csv("golf_accelero.csv", swing.get(0)));
        SAFileTransfer.offer(phone, csv("golf_gyro.csv", swing.get(1)));
        SAFileTransfer.offer(phone, csv("golf_grav.csv", swing.get(2)));
        Screens.settle();
        // Services are started only after all three files have been offered and settled.
        Screens.startServices();

        UserGolfStat stats = TestUsers.app().getUserSwingDataHandler().retrieveStatisticsData(golfer, 1);
        assertEquals("W1", stats.getClubName());
        // The score reply carries the stored swing speed, rounded to a whole number, after "#",
        // followed by "*0".
        assertEquals(Arrays.asList("File-Received", "Score-res:#" + Math.round(stats.getSwingSpeed()) + "*0"),
                gear.received.subList(7, gear.received.size()));
    }

    /** The Gear's sensor file: one "x, y, z, timestamp" line per event, tab-separated. */
    private static String csv(String name, List<SensorEventBean> events) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // The writer is closed before the path is returned, so the file is complete when it is
        // offered.
        try (FileWriter out = new FileWriter(file)) {
            for (SensorEventBean e : events) {
                float[] v = e.getSensorCordinates();
                out.write(v[0] + "\t" + v[1] + "\t" + v[2] + "\t" + e.getTimestamp() + "\n");
            }
        }
        return file.getPath();
    }
}
