package com.pellevel.golf.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.pellevel.golf.R;
import com.pellevel.golf.application.PellevelApplication;
import com.pellevel.golf.fragment.FragmentDashBoard;
import com.pellevel.golf.fragment.FragmentDrawer;
import com.pellevel.golf.helper.TokenHelper;
import com.pellevel.golf.service.GcmRegistrationIntentService;
import com.pellevel.golf.util.DrawerConstants;
import com.pellevel.golf.util.PelleVelAppLogger;
import com.pellevel.golf.util.SendMessage;
import com.pellevel.golf.util.SettingsActivity;
import com.pellevel.golf.util.Util;

import java.io.File;

import unnamed.DashboardCoachingClickListener;

/**
 * Home screen: the dashboard cards in the body and the navigation drawer, whose rows open the
 * other screens. It also relays dashboard requests to the selected watch.
 */
public class DashboardActivity extends BaseActivity implements FragmentDrawer.FragmentDrawerListener {

    /**
     * Request code of the Google Fit resolution started by FragmentDashBoard on this activity.
     */
    private static final int REQUEST_RESOLVE_CODE = 9000;
    private static DashboardActivity activeInstance;
    private PellevelApplication app;
    private FragmentDrawer drawerFragment;
    private FragmentDashBoard dashBoardFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        activeInstance = this;
        app = (PellevelApplication) getApplication();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The drawer fragment comes from the layout, so its view already exists for setUp.
        drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        drawerFragment.setDrawerListener(this);

        dashBoardFragment = new FragmentDashBoard();
        getSupportFragmentManager().beginTransaction().replace(R.id.container_body, dashBoardFragment).commit();

        // Registers this device for push messages with the signed-in user's profile.
        if (new TokenHelper(this).isTokenAvailable()) {
            startService(new Intent(this, GcmRegistrationIntentService.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activeInstance == this) {
            activeInstance = null;
        }
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        String title = ((TextView) view.findViewById(R.id.rowText)).getText().toString();
        switch (title) {
            case DrawerConstants.CLUB_SELECTION:
                startActivity(new Intent(this, ClubListActivity.class));
                break;
            case DrawerConstants.EDIT_PROFILE:
                // Without the loginFragment extra GolfApp shows the profile.
                startActivity(new Intent(this, GolfApp.class));
                break;
            case DrawerConstants.STATISTICS:
                startActivity(new Intent(this, DetailedStatisticsActivity.class));
                break;
            case DrawerConstants.ADD_ON_PACKS:
                startActivity(new Intent(this, InAppPurchaseActivity.class));
                break;
            case DrawerConstants.REPORT_ISSUES:
                new PelleVelAppLogger().generatePhoneLogcat();
                Intent mail = PelleVelWebViewActivity.newEmailIntent(this,
                        getString(R.string.report_email), DrawerConstants.REPORT_ISSUES, "", "");
                mail.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Util.SDCARD_PATH + File.separator
                        + ".Pellevel_Golf", "pellevel_phone_logs.txt")));
                startActivity(Intent.createChooser(mail, "Send mail..."));
                break;
            case DrawerConstants.PREFERENCES:
                launchSettings(this);
                break;
            case DrawerConstants.ABOUT_US:
                // Without the webViewURL extra the viewer shows the About Us page.
                startActivity(new Intent(this, PelleVelWebViewActivity.class));
                break;
            case DrawerConstants.LOGOUT:
                logOffUser();
                break;
            case DrawerConstants.LOGIN:
                Intent loginIntent = new Intent(this, GolfApp.class);
                loginIntent.putExtra("loginFragment", true);
                startActivity(loginIntent);
                break;
            case DrawerConstants.COACH:
                new DashboardCoachingClickListener(this).onClick(view);
                break;
            default:
                // Dashboard: already shown.
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Fit sign-in resolution is started on this activity, but the dashboard handles it.
        if (requestCode == REQUEST_RESOLVE_CODE && dashBoardFragment != null) {
            dashBoardFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Asks the watch for its device info, as the listener services do, while the signed-in user's
     * watch info is not yet stored on the server. The answer arrives as "Device-Info-Data".
     */
    public void sendForDeviceUpdateToWear() {
        if (app.getWearChoice() == null || !new TokenHelper(this).isTokenAvailable()
                || getSharedPreferences("wearChoice", MODE_PRIVATE).getBoolean("wearInfoPref", false)) {
            return;
        }
        if (app.getWearChoice().equalsIgnoreCase("Android Wear")) {
            if (googleApiClient != null) {
                new SendMessage("Get-Device-Info", "Get-Device-Info", googleApiClient);
            }
        } else if (app.getWearChoice().equalsIgnoreCase("Samsung Gear")) {
            if (mConsumerService != null) {
                mConsumerService.sendData("Get-Device-Info");
            }
        }
    }

    /**
     * Tells the watch that the swing allowance is used up, so it offers the in-app packs.
     */
    public void sendInAppMsgToWear() {
        if (app.getWearChoice() == null) {
            return;
        }
        if (app.getWearChoice().equalsIgnoreCase("Android Wear")) {
            if (googleApiClient != null) {
                new SendMessage("inApp", "enable", googleApiClient);
            }
        } else if (app.getWearChoice().equalsIgnoreCase("Samsung Gear")) {
            if (mConsumerService != null) {
                mConsumerService.sendData("inApp".concat("enable"));
            }
        }
    }

    /**
     * Shows the S Health calorie total (in kcal, as text) on the dashboard.
     */
    public void drawStepCount(String calories) {
        if (dashBoardFragment != null) {
            dashBoardFragment.computeTotalCalorieForSHealth(Float.parseFloat(calories));
        }
    }

    public static void launchSettings(DashboardActivity activity) {
        activity.startActivity(new Intent(activity, SettingsActivity.class));
    }

    public static DashboardActivity getActiveInstance() {
        return activeInstance;
    }

    public static DashboardActivity getInstance() {
        return activeInstance;
    }

    public static FragmentDrawer getDrawer(DashboardActivity activity) {
        return activity.drawerFragment;
    }
}
