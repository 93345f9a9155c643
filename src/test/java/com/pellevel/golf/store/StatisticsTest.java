/*
 * Uploads four swings for a fresh user: three proper ones at different arm powers and one made
 * improper. It then reads the arm speed chart's first data set as its label followed by its
 * values. The chart has thirty slots, padded with zeros. The filter is then used to keep one club,
 * sorted from high to low, and is reopened to check that it keeps that club.
 */
package com.pellevel.golf.store;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.pellevel.golf.R;
import com.pellevel.golf.Screens;
import com.pellevel.golf.TestUsers;
import com.pellevel.golf.account.SpinnerAsOnDevice;
import com.pellevel.golf.activity.DetailedStatisticsActivity;
import com.pellevel.golf.application.PellevelApplication;
import com.pellevel.golf.model.ClubModel;
import com.pellevel.golf.model.ProfileModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The detailed statistics charts of the proper swings, filtered by club and sorted. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpinnerAsOnDevice.class)
public class StatisticsTest {

    @Test
    public void chartsShowTheLastSwingsAndTheFilterPicksAClubAndSorts() {
        PellevelApplication app = TestUsers.app();
        String token = TestUsers.signIn("stats@golf.example", new ProfileModel());
        // Arm speed scales with power: powers 0.8, 0.9 and 1.1 give 22.34, 25.13 and 30.71 mph,
        // about 27.92 mph per unit of power.
        Swings.upload(app, token, 1, "2017-05-01 10:00:00", "I7", 0.8f);
        Swings.upload(app, token, 2, "2017-05-01 10:01:00", "W1", 0.9f);
        Swings.upload(app, token, 3, "2017-05-01 10:02:00", "I7", 1.1f);
        // Power 0 makes this swing improper, so it has no value in the chart.
        Swings.upload(app, token, 4, "2017-05-01 10:03:00", "I7", 0);
        // The swing counter is set to match the four uploads.
        app.setCounterSwingSP(4);
        app.getUserSwingDataHandler().saveClubData(new ClubModel("irons", "I7", true, 0.938f, 36f), "stats@golf.example");
        Activity stats = Screens.start(new Intent(app, DetailedStatisticsActivity.class));
        // The three proper swings fill the first three of thirty slots in swing order, leaving 27
        // zeros.
        assertEquals("Arm Speed(mph) for last 30 proper swings: 22.34 25.13 30.71" + zeros(27), chart(stats));

        shadowOf(stats).clickMenuItem(R.id.filter);
        ((Spinner) stats.findViewById(R.id.typeOfFilterSpinner)).setSelection(4);
        Screens.settle();
        ((Spinner) stats.findViewById(R.id.valuesSpinner)).setSelection(0);
        Screens.settle();
        // Max-to-min ordering puts the 1.1-power swing's 30.71 ahead of 22.34, and the W1 swing
        // drops out, leaving 28 zeros.
        stats.findViewById(R.id.sortByMaxMin).performClick();
        stats.findViewById(R.id.bottomBtn).performClick();
        Screens.settle();
        assertEquals("Arm Speed(mph) for last 30 proper swings for I7: 30.71 22.34" + zeros(28), chart(stats));

        // Reopened and closed again, the filter keeps the club picked.
        shadowOf(stats).clickMenuItem(R.id.filter);
        Screens.settle();
        stats.findViewById(R.id.bottomBtn).performClick();
        Screens.settle();
        assertTrue(chart(stats), chart(stats).startsWith("Arm Speed(mph) for last 30 proper swings for I7: "));
    }

    /**
     * Each of the n NUL characters becomes " 0.0", so zeros(2) is " 0.0 0.0", matching how chart()
     * joins its values.
     */
    private static String zeros(int n) {
        return new String(new char[n]).replace("\0", " 0.0");
    }

    /** The shown chart's label and values. */
    private static String chart(Activity stats) {
        LineDataSet line = ((LineChart) stats.findViewById(R.id.graph)).getData().getDataSets().get(0);
        StringBuilder sb = new StringBuilder(line.getLabel()).append(':');
        // Values are appended in Float's string form, so an empty slot shows as 0.0.
        for (Entry e : line.getYVals()) {
            sb.append(' ').append(e.getVal());
        }
        return sb.toString();
    }
}
