/*
 * Drives a six-tab statistics screen and a bottom filter sheet, and turns the filter choices into
 * a cache key, a request URL and a chart caption. onCreate builds the pager with one
 * DetailedStatsFragment per tab, links the tabs to it and resets the filter to the last 30 swings.
 * In the sheet, picking a type fills the value spinner, and picking a value is converted to a
 * short club code for club types, raising newParameterClicked when it differs from the previous
 * value. The filter type, value, sort order and last value are static, so every instance shares
 * them, and generateMapKey, generateHistogramURL and setUpGraphDescription read them.
 */
package com.pellevel.golf.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.OnSheetDismissedListener;
import com.pellevel.golf.R;
import com.pellevel.golf.adapter.DetailedStatsAdapter;
import com.pellevel.golf.application.PellevelApplication;
import com.pellevel.golf.database.UserSwingDataHandler;
import com.pellevel.golf.fragment.DetailedStatsFragment;
import com.pellevel.golf.util.CustomConverters;
import com.pellevel.golf.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.DetailedStatisticsSheetListener;
import unnamed.DetailedStatisticsSortListener;
import unnamed.DetailedStatisticsSpinnerAdapter;

public class DetailedStatisticsActivity extends AppCompatActivity implements
        Spinner.OnItemSelectedListener, OnSheetDismissedListener {

    private static final String logTag = DetailedStatisticsActivity.class.getCanonicalName();
    /**
     * Positions in this array drive the switch in onItemSelected, and indices 0 and 1 are compared
     * in setUpGraphDescription and generateHistogramURL; the leading spaces are part of each value
     * and must match the case labels in the value-spinner branch exactly.
     */
    private final String[] typeNames = {"Swings", "Time", "Clubs", "  Woods", "   Irons",
            "  Wedges", "  Hybrids", "  Putter"};
    private final String[] metricNames = { "Swings", "Time", "Clubs"};
    /**
     * With the "Swings" type these values are parsed with Integer.parseInt in
     * generateHistogramURL, so every entry must be a whole number.
     */
    private final String[] countOptions = { "30", "60" , "90", "120"};
    /**
     * These are passed to CustomConverters.datePeriodCalculation, and "All Time" is also matched
     * literally in setUpGraphDescription.
     */
    private final String[] timeOptions = { "Today", "This Week", "This Month", "All Time"};
    /**
     * Static, so the comparison in onItemSelected carries over into a new instance of the
     * activity; null until the first value is picked.
     */
    private static String lastParameter = null;
    private static String selectedFilterType;
    private static String selectedFilterValue;
    private DetailedStatisticsActivity activity;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private PellevelApplication app;
    private BottomSheetLayout filterSheet;
    private DetailedStatsAdapter statsAdapter;
    private View mainContent;
    private Spinner typeSpinner;
    private Spinner valueSpinner;
    private int valuePosition;
    private int typePosition;
    private ArrayAdapter<String> typeAdapter;
    private ArrayAdapter<String> valueAdapter;
    private String speedUnit;
    private int selectedSortId = 0;
    private boolean sortEnabled = false;
    private UserSwingDataHandler swingDataHandler;
    private String graphDescription;
    private Util.graphTitles graphTitles;
    /**
     * In generateHistogramURL, 0 becomes "asc" and any other value "desc"; generateMapKey appends
     * the raw number.
     */
    private static int sortOrder;
    /**
     * Created in onCreate and set to null in onDestroy, so it is only usable while the activity is
     * alive.
     */
    public Map<String, float[]> filteredDataMap = null;
    /**
     * Set to true in onItemSelected only when the chosen value differs from lastParameter, and
     * cleared in onDestroy.
     */
    public boolean newParameterClicked = false;
    private int[] chartColors = {Color.rgb(137, 230, 81), Color.rgb(0, 102, 48),
            Color.rgb(246, 146, 30), Color.rgb(153, 31, 35)};

    /**
     * Getters and Setters
     */
    public static int setSortOrder(int sortOrder) {
        DetailedStatisticsActivity.sortOrder = sortOrder;
        return DetailedStatisticsActivity.sortOrder;
    }

    public static int setSelectedSortId(DetailedStatisticsActivity activity, int selectedSortId) {
        activity.selectedSortId = selectedSortId;
        return activity.selectedSortId;
    }

    public static BottomSheetLayout getFilterSheet(DetailedStatisticsActivity activity) {
        return activity.filterSheet;
    }

    public static boolean setSortEnabled(DetailedStatisticsActivity activity, boolean sortEnabled) {
        activity.sortEnabled = sortEnabled;
        return activity.sortEnabled;
    }

    public static ViewPager getViewPager(DetailedStatisticsActivity activity) {
        return activity.viewPager;
    }

    public static DetailedStatsAdapter getStatsAdapter(DetailedStatisticsActivity activity) {
        return activity.statsAdapter;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed_statistics);
        Util.sendGoogleAnalyticsTrackerInfo(this, logTag);
        filteredDataMap = new HashMap<>();
        mainContent = findViewById(R.id.main_content);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must be assigned before setupPager, which passes activity to the adapter; otherwise the
        // adapter would receive null.
        activity = this;

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        if (viewPager != null) {
            setupPager();
        }

        app = (PellevelApplication) getApplication();
        // Chooses the unit text that setUpGraphDescription appends to the arm and swing speed
        // captions.
        boolean isUnitMetric = Util.getProfileModelFromPrefs(DetailedStatisticsActivity.this)
                .getMetricUnits();
        if (isUnitMetric) {
            speedUnit = getResources().getString(R.string.stats_kmph);
        } else {
            speedUnit = getResources().getString(R.string.stats_mph);
        }

        swingDataHandler = app.getUserSwingDataHandler();
        // Reinitialises the application's data handler when its database check fails;
        // swingDataHandler then takes the new handler.
        if (!swingDataHandler.checkDataBase(app)) {
            app.setUserSwingDataHandler(DetailedStatisticsActivity.this);
            swingDataHandler = app.getUserSwingDataHandler();
        }

        filterSheet = (BottomSheetLayout) findViewById(R.id.filterSheet);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Runs after setupPager so that the tab layout takes its tabs from the pager's adapter;
        // setTabTitles, called next, needs those tabs to exist.
        tabLayout.setupWithViewPager(viewPager);
        setTitle(R.string.detail_statistics);
        setTabTitles();
        // Runs last and resets the shared static filter to type "Swings" and value "30", matching
        // the default typePosition of 0.
        initDefaults();
    }

    private void initDefaults() {
        selectedFilterType = typeNames[0];
        selectedFilterValue = countOptions[0];
        sortEnabled = false;
        selectedSortId = R.id.sortByTime;
    }
    /**
     * Method to set up the Pager
     */
    private void setupPager() {
        // Adds six fragments, one for each tab title set in setTabTitles; the adapter also listens
        // for page changes.
        statsAdapter = new DetailedStatsAdapter(
                this.getSupportFragmentManager(), getBaseContext(), activity);
        statsAdapter.addFragment(new DetailedStatsFragment());
        statsAdapter.addFragment(new DetailedStatsFragment());
        statsAdapter.addFragment(new DetailedStatsFragment());
        statsAdapter.addFragment(new DetailedStatsFragment());
        statsAdapter.addFragment(new DetailedStatsFragment());
        statsAdapter.addFragment(new DetailedStatsFragment());

        viewPager.setAdapter(statsAdapter);
        viewPager.addOnPageChangeListener(statsAdapter);
        viewPager.setCurrentItem(0);
    }
    /**
     * Method to set the tabTitles
     */
    private void setTabTitles() {
        // Indices 0 to 5 assume six tabs, one for each fragment added in setupPager.
        if (tabLayout != null) {
            tabLayout.getTabAt(0).setText(R.string.armSpeed);
            tabLayout.getTabAt(1).setText(R.string.impactAngle);
            tabLayout.getTabAt(2).setText(R.string.tempo);
            tabLayout.getTabAt(3).setText(R.string.planeAngle);
            tabLayout.getTabAt(4).setText(R.string.swingPath);
            tabLayout.getTabAt(5).setText(R.string.swingSpeed);
        }
    }

    /**
     * Method to create menu upon Activity creation
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_detail_statistics, menu);
        return true;
    }

    /**
     * Event handler triggered when any item in menu is selected
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // Toggles the sheet. Its view is inflated without attaching it, because
            // showWithSheetView adds it, and it is shown before setupFilterSheet runs, since that
            // method finds the sort group through the activity's own view tree.
            case R.id.filter:
                if (!filterSheet.isSheetShowing()) {
                    final View filterFragment = LayoutInflater.from(this).inflate(
                            R.layout.filter_bottom_sheet, filterSheet, false);
                    filterSheet.showWithSheetView(filterFragment, null,
                            DetailedStatisticsActivity.this);
                    setupFilterSheet(filterFragment);
                } else {
                    filterSheet.dismissSheet();
                }
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Method defined by sheet dismised listener
     */
    @Override
    public void onDismissed(BottomSheetLayout bottomSheetLayout) {

    }

    /**
     * MapKey generated from here contains selectedFilterType+filterValue+"sort_order" if required
     * @return String
     */
    public String generateMapKey() {
        /* Map key contains the selectedFilterType and selectedFilterValue, plus sortOrder when sorting is enabled */
        String keyString = selectedFilterType + selectedFilterValue;
        if (sortEnabled) {
            keyString = keyString.concat("$" + sortOrder);
        }
        return keyString;

    }

    private void setupFilterSheet(View filterFragment) {

        Button doneBtn = (Button) filterFragment.findViewById(R.id.bottomBtn);
        // The done button and the sort group each get a listener that holds this activity.
        doneBtn.setOnClickListener(new DetailedStatisticsSheetListener(this));

        RadioGroup sortGroup = (RadioGroup) findViewById(R.id.sortOrder);
        // The saved sort id is checked before the listener is attached, so restoring the previous
        // choice does not reach the listener.
        sortGroup.check(selectedSortId);
        sortGroup.setOnCheckedChangeListener(new DetailedStatisticsSortListener(this));

        typeSpinner = (Spinner) filterFragment.findViewById(R.id.typeOfFilterSpinner);
        valueSpinner = (Spinner) filterFragment.findViewById(R.id.valuesSpinner);

        typeSpinner = (Spinner) filterFragment.findViewById(R.id.typeOfFilterSpinner);
        valueSpinner = (Spinner) filterFragment.findViewById(R.id.valuesSpinner);
        // The stored type position is applied once its adapter is attached; the stored value
        // position is applied when the value adapter is attached in onItemSelected.
        typeAdapter = new DetailedStatisticsSpinnerAdapter(this, activity,
                R.layout.simple_spinner_centered, typeNames);
        typeAdapter.setDropDownViewResource(R.layout.custom_spinner);
        typeSpinner.setAdapter(typeAdapter);
        // Restores the previous type; once laid out, the spinner reports this selection to
        // onItemSelected, which fills the value spinner.
        typeSpinner.setSelection(typePosition);
        typeSpinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.typeOfFilterSpinner:
                Log.v(logTag, "TYPE");
                parent.setSelection(position);
                // The stored type keeps its leading spaces, which the value branch's case labels
                // rely on.
                selectedFilterType = (String) parent.getSelectedItem();
                // A new type resets the value index, so a position from the old list is not
                // applied to a different list, e.g. index 3 ("120") against a club list with two
                // entries.
                if (position != typePosition) {
                    valuePosition = 0;
                }
                typePosition = position;
                // Position 2 ("Clubs") assigns no new adapter, and neither does a club lookup
                // returning null, so valueAdapter keeps the empty list set here.
                valueAdapter = new ArrayAdapter<String>(activity,
                        R.layout.simple_spinner_centered, new ArrayList<String>());
                switch (position) {
                    case 0:
                        valueAdapter = new ArrayAdapter<String>(activity,
                                R.layout.simple_spinner_centered, countOptions);
                        Log.v(logTag, "Position 0 ");
                        break;
                    case 1:
                        valueAdapter = new ArrayAdapter<String>(activity,
                                R.layout.simple_spinner_centered, timeOptions);
                        Log.v(logTag, "Position 1 ");
                        break;
                    case 3:
                        loadClubsForFilter("woods");
                        Log.v(logTag, "Position 3 ");
                        break;
                    case 4:
                        loadClubsForFilter("irons");
                        Log.v(logTag, "Position 4 ");
                        break;
                    case 5:
                        loadClubsForFilter("wedges");
                        Log.v(logTag, "Position 5 ");
                        break;
                    case 6:
                        loadClubsForFilter("hybrids");
                        break;
                    case 7:
                        loadClubsForFilter("putter");
                        Log.v(logTag, "Position 6 ");
                        break;
                }
                // An empty list gives the value spinner nothing to select, so the value is cleared
                // here instead.
                if (valueAdapter.isEmpty()) {
                    selectedFilterValue = "";
                }
                valueAdapter.setDropDownViewResource(R.layout.custom_spinner);
                valueSpinner.setAdapter(valueAdapter);
                // Restores the previous value position when the sheet is reopened with the same
                // type; the listener is attached after the adapter is set.
                valueSpinner.setSelection(valuePosition);
                valueSpinner.setOnItemSelectedListener(this);
                break;

            case R.id.valuesSpinner:
                parent.setSelection(position);
                valuePosition = position;
                // This is the displayed text; for club types it is replaced below by a short code,
                // while Swings and Time values such as "60" or "This Week" pass through unchanged.
                selectedFilterValue = (String) parent.getSelectedItem();
                int index;
                switch (selectedFilterType) {
                    case "  Wedges":
                        // Matching is exact and case-sensitive; "Sand wedge" gives index 2 and
                        // then "SW", and a name that matches none gives -1 and is kept unchanged.
                        switch (selectedFilterValue) {
                            case "Pitching wedge":
                                index = 0;
                                break;

                            case "Gap wedge":
                                index = 1;
                                break;

                            case "Sand wedge":
                                index = 2;
                                break;

                            case "Lob Wedge":
                                index = 3;
                                break;
                            default:
                                index = -1;
                        }
                        switch (index) {
                            case 0: /* Pitching wedge */
                                selectedFilterValue = "PW";
                                break;

                            case 1: /* Gap wedge */
                                selectedFilterValue = "GW";
                                break;

                            case 2: /* Sand wedge */
                                selectedFilterValue = "SW";
                                break;

                            case 3: /* Lob Wedge */
                                selectedFilterValue = "LW";
                                break;
                        }
                        break;
                    case "  Hybrids":
                        switch (selectedFilterValue) {
                            case "Pitching Wedge Hybrid":
                                selectedFilterValue = "HPW";
                                break;

                            case "Gap Wedge Hybrid":
                                selectedFilterValue = "HGW";
                                break;

                            case "Sand Wedge Hybrid":
                                selectedFilterValue = "HSW";
                                break;

                            case "Lob Wedge Hybrid":
                                selectedFilterValue = "HLW";
                                break;
                            // Numbered hybrids, e.g. "3 Hybrid" becomes "H3".
                            default:
                                selectedFilterValue = "H" + selectedFilterValue.charAt(0);
                                break;
                        }
                        break;
                    case "   Irons":
                        // Only the first character is kept, so "7 Iron" becomes "I7"; the woods
                        // branch works the same way, e.g. "3 Wood" becomes "W3".
                        selectedFilterValue = "I" + selectedFilterValue.charAt(0);
                        break;
                    case "  Woods":
                        selectedFilterValue = "W" + selectedFilterValue.charAt(0);
                        break;
                    case "  Putter":
                        selectedFilterValue = "P";
                        break;
                }
                // equals returns false while lastParameter is null, so the first value picked
                // always raises the flag.
                if (!selectedFilterValue.equals(lastParameter)) {
                    Log.v(logTag, "filterSpinner startHistogram : " + lastParameter);
                    newParameterClicked = true;
                    lastParameter = selectedFilterValue;
                }
                break;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    public String setUpGraphDescription(String metric, int countValue) {
        // Each metric has three wordings, chosen by type: a swing count for "Swings", a period for
        // "Time" ("All Time" reads "for all swings"), and a count plus the club code for club
        // types. For example, "tempo" with "Swings" and countValue 60 gives "Tempo for last 60
        // proper swings". An unknown metric leaves graphDescription unchanged, which is null
        // before the first match.
        switch (metric) {
            case "swingPathAngle":
                if (typeNames[0].equals(selectedFilterType)) {
                    graphDescription = "Swing path" + "(degrees) for last "
                            + countValue + " proper swings";
                } else if (typeNames[1].equals(selectedFilterType)) {
                    if (selectedFilterValue.equals("All Time")) {
                        graphDescription = "Swing path(degrees) for all swings";
                    } else {
                        graphDescription = "Swing path(degrees) for swings "
                                + selectedFilterValue;
                    }
                } else {
                    graphDescription = "Swing path(degrees) for last "
                            + countValue + " proper swings for "
                            + selectedFilterValue;
                }
                break;
            case "swingPlaneAngle":
                if (typeNames[0].equals(selectedFilterType)) {
                    graphDescription = "Swing Plane Angle" + "(degrees) for last "
                            + countValue + " proper swings";
                } else if (typeNames[1].equals(selectedFilterType)) {
                    if (selectedFilterValue.equals("All Time")) {
                        graphDescription = "Swing Plane Angle(degrees) for all swings";
                    } else {
                        graphDescription = "Swing Plane Angle(degrees) for swings "
                                + selectedFilterValue;
                    }
                } else {
                    graphDescription = "Swing Plane Angle(degrees) for last "
                            + countValue + " proper swings for " + selectedFilterValue;
                }
                break;
            case "impactAngle":
                if (typeNames[0].equals(selectedFilterType)) {
                    graphDescription = "Impact Angle" + "(degrees) for last "
                            + countValue + " proper swings";
                } else if (typeNames[1].equals(selectedFilterType)) {
                    if (selectedFilterValue.equals("All Time")) {
                        graphDescription = "Impact Angle(degrees) for all swings";
                    } else {
                        graphDescription = "Impact Angle(degrees) for swings "
                                + selectedFilterValue;
                    }
                } else {
                    graphDescription = "Impact Angle(degrees) for last "
                            + countValue + " proper swings for " + selectedFilterValue;
                }
                break;
            case "swingSpeed":
                if (typeNames[0].equals(selectedFilterType)) {
                    // speedUnit is joined directly after the metric name with no space.
                    graphDescription = "Swing Speed" + speedUnit + " for last "
                            + countValue + " proper swings";
                } else if (typeNames[1].equals(selectedFilterType)) {
                    if (selectedFilterValue.equals("All Time")) {
                        graphDescription = "Swing Speed" + speedUnit + " for all swings";
                    } else {
                        graphDescription = "Swing Speed" + speedUnit + " for swings "
                                + selectedFilterValue;
                    }
                } else {
                    graphDescription = "Swing Speed" + speedUnit + " for last " + countValue
                            + " proper swings " + "for " + selectedFilterValue;
                }
                break;
            case "armSpeed":
                if (typeNames[0].equals(selectedFilterType)) {
                    graphDescription = "Arm Speed" + speedUnit + " for last "
                            + countValue + " proper swings";
                } else if (typeNames[1].equals(selectedFilterType)) {
                    if (selectedFilterValue.equals("All Time")) {
                        graphDescription = "Arm Speed" + speedUnit + " for all swings";
                    } else {
                        graphDescription = "Arm Speed" + speedUnit + " for swings "
                                + selectedFilterValue;
                    }
                } else {
                    graphDescription = "Arm Speed" + speedUnit + " for last "
                            + countValue + " proper swings for " + selectedFilterValue;
                }
                break;
            case "tempo":
                if (typeNames[0].equals(selectedFilterType)) {
                    graphDescription = "Tempo for last "
                            + countValue + " proper swings";
                } else if (typeNames[1].equals(selectedFilterType)) {
                    if (selectedFilterValue.equals("All Time")) {
                        graphDescription = "Tempo for all swings";
                    } else {
                        graphDescription = "Tempo for swings "
                                + selectedFilterValue;
                    }
                } else {
                    graphDescription = "Tempo for last "
                            + countValue + " proper swings"
                            + " for " + selectedFilterValue;
                }
                break;
        }
        return graphDescription;

    }

    /**
     * Return an URL based on date filter or swing filter
     */
    public String generateHistogramURL(String metric) {
        String finalURL = "";
        String parameterName = "";
        int tempFromSwing;
        // For "Swings", the range ends at the stored swing counter and starts the chosen count
        // earlier, clamped at 0: a counter of 100 with "30" gives from_swing=70&to_swing=100, and
        // a counter of 20 gives from_swing=0.
        if (typeNames[0].equalsIgnoreCase(selectedFilterType)) {
            int toSwing = app.getCounterSwingSP();
            tempFromSwing = toSwing - Integer.parseInt(selectedFilterValue);
            int fromSwing = (tempFromSwing >= 0) ? tempFromSwing : 0;
            parameterName = "from_swing=" + fromSwing + "&to_swing=" + toSwing;
            finalURL = Util.SINGLE_STATS_URL + "/" + metric + "?" + parameterName;
        } else if (typeNames[1].equalsIgnoreCase(selectedFilterType)) {
            // For "Time", the start date comes from the chosen period and the end date is the
            // current date.
            String fromDate = CustomConverters.datePeriodCalculation(
                    selectedFilterValue);
            String toDate = CustomConverters.currentDate();
            parameterName = "from_date=" + fromDate + "&to_date=" + toDate;
            finalURL = Util.SINGLE_STATS_URL + "/" + metric + "?" + parameterName;
        } else {
            // Club types use a different base URL and send the club code, e.g. "I7", as clubName.
            parameterName = selectedFilterValue;
            finalURL = Util.DETAIL_STATS_URL + "/" + metric
                    + "?clubName=" + selectedFilterValue;
        }
        if (sortEnabled) {
            // Appending with "&" works because every branch above already adds a query string with
            // "?".
            finalURL = finalURL.concat("&sortOrder=" + ((sortOrder == 0) ? "asc" : "desc"));
        }
        return finalURL;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.v(logTag, "async onDestroy ");
        // The static filter fields and lastParameter are not cleared here; initDefaults resets the
        // type and value on the next onCreate, while lastParameter and sortOrder keep their
        // values.
        newParameterClicked = false;
        filteredDataMap = null;
    }

    /**
     * Called only from onItemSelected with a lowercase category; the lookup uses the stored email
     * and the handler chosen in onCreate, and a result replaces the empty adapter set by the
     * caller.
     */
    private void loadClubsForFilter(String clubType) {
        try {
            ArrayList<String> clubList = swingDataHandler.getClubsForFilter(
                    app.getEmailIdSP(), clubType);
            // On a null list or an exception, valueAdapter keeps the empty list set by the
            // caller.
            if (clubList != null) {
                valueAdapter = new ArrayAdapter<String>(activity,
                        R.layout.simple_spinner_centered, clubList);
            }
        } catch (Exception ex) {
            Log.e(logTag, "Club lookup failed for " + clubType, ex);
        }
    }
}
