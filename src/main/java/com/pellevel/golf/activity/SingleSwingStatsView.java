/*
 * Shows the measured results of one golf swing and animates each number counting up from zero.
 * onCreate takes the stats from the intent's parcel, or for a sample swing loads them from the
 * sample database, and reads the unit preference from the stored profile. It then sends putter
 * swings (club "P") to populatePuttStats and all others to populateStats. Both populate methods
 * call animateIntValue and animateFloatValue, whose ValueAnimators drive listener objects that
 * receive each frame's value for a text view. The floating button opens HandMotionActivity for the
 * same swing, and back and Up both leave through finishView.
 */
package com.pellevel.golf.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.pellevel.golf.R;
import com.pellevel.golf.application.PellevelApplication;
import com.pellevel.golf.database.SampleSwingDatabaseHandler;
import com.pellevel.golf.jpct.HandMotionActivity;
import com.pellevel.golf.model.ProfileModel;
import com.pellevel.golf.model.UserGolfStat;
import com.pellevel.golf.util.Util;
import com.pellevel.golf.util.JpctUtil;

import java.util.Locale;

import unnamed.StatsCountAnimatorListener;
import unnamed.StatsRatioAnimatorListener;
import unnamed.StatsAnimationEndListener;

/**
 * This activity is used to display user's swing analysis for a particular club.
 * This activity will animate the stats received for a single swing
 */
public class SingleSwingStatsView extends AppCompatActivity implements View.OnClickListener{
    private static final String TAG = SingleSwingStatsView.class.getSimpleName();
    private Toolbar toolbar;
    private TextView swingSpeed, impactAngle, tempo, swingPlane, swingPath, armSpeed;
    private TextView swingSpeedExtra, impactAngleExtra, tempoExtra, swingPathExtra, armSpeedExtra;
    private FloatingActionButton animationButton;
    private final int baseValue = 0;
    /**
     * Stays null when the intent has neither stats nor the sample flag, and then no stat view is
     * filled in.
     */
    private UserGolfStat stats = null;
    private String clubName;
    private boolean isSampleSwing;
    private SampleSwingDatabaseHandler sampleDb;
    private PellevelApplication app;
    /**
     * Selects the kmph labels and conversion; it defaults to true when no profile is stored.
     */
    private boolean useMetric;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_swing_stats_view);
        Util.sendGoogleAnalyticsTrackerInfo(this, TAG);
        app = (PellevelApplication) this.getApplication();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        animationButton = (FloatingActionButton) findViewById(R.id.animationFAB);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // If the extra is missing, isSampleSwing stays false.
        if(getIntent().hasExtra("sample_swing"))
            isSampleSwing = getIntent().getExtras().getBoolean("sample_swing");

        // Parcelled stats take priority; the sample database is only read when they are absent and
        // the sample flag is set.
        if(getIntent().hasExtra("stats")){
            stats = getIntent().getParcelableExtra("stats");
        }
        else if(isSampleSwing) {
            sampleDb = app.getSampleSWingDatabaseHandler();
            stats = loadSampleStats();
       }
        ProfileModel profile = Util.getProfileModelFromPrefs(this);
        if(profile != null) {
            useMetric = profile.getMetricUnits();
        }
        else
            useMetric = true;
        swingSpeed = (TextView)findViewById(R.id.statSwingSpeed);
        swingSpeedExtra = (TextView)findViewById(R.id.statSwingSpeedExtra);
        impactAngle = (TextView)findViewById(R.id.statImpactAngle);
        impactAngleExtra = (TextView)findViewById(R.id.statImpactAngleExtra);
        tempo = (TextView)findViewById(R.id.statTempo);
        tempoExtra = (TextView)findViewById(R.id.statTempoExtra);
        swingPlane = (TextView)findViewById(R.id.statSwingPlane);
        swingPath = (TextView)findViewById(R.id.statSwingPath);
        swingPathExtra = (TextView)findViewById(R.id.statSwingPathExtra);
        armSpeed = (TextView)findViewById(R.id.statArmSpeed);
        armSpeedExtra = (TextView)findViewById(R.id.statArmSpeedExtra);

        animationButton.setOnClickListener(this);

        if(stats != null) {
            clubName = stats.getClubName();
            // A null club name falls back to "I7", which is not "P", so such swings take the full
            // stats path.
            if(clubName == null)
                clubName = "I7";
            if (clubName.equals("P")){
                populatePuttStats(stats);
            }
            else
                populateStats(stats);
        }

    }


    /**
     * This function initiates the animation for any value being animated
     * @param start the value where the animation begins
     * @param end the value where the animation ends
     * @param view The text view whose text value is animated
     * @param locale The locale defining the conversion of digits
     * @param degrees is the value being animated a degree value
     */
    private void animateIntValue(int start, int end, TextView view, Locale locale, boolean degrees){
        //animate the values received from golf stats
        ValueAnimator text_animator = ValueAnimator.ofInt(start, end);
        // Every value animates over 600 ms. The listener receives each intermediate value along
        // with the degrees flag, the view and the locale.
        text_animator.setDuration(600);
        StatsCountAnimatorListener statsAnimateListener = new StatsCountAnimatorListener(this, degrees, view,
                locale);
        text_animator.addUpdateListener(statsAnimateListener);
        text_animator.start();
    }

    /**
     * This function initiates the animation for any value being animated
     * @param start the value where the animation begins
     * @param end the value where the animation ends
     * @param view The text view whose text value is animated
     * @param locale The locale defining the conversion of digits
     */
    private void animateFloatValue(float start, float end, TextView view, Locale locale) {
        //animate the values received from golf stats
        ValueAnimator text_animator = ValueAnimator.ofFloat(start, end);
        text_animator.setDuration(600);
        StatsRatioAnimatorListener statsAnimateListener = new StatsRatioAnimatorListener(this, view,
                locale);
        text_animator.addUpdateListener(statsAnimateListener);
        text_animator.start();
        // Only float animations get an end listener, built with this activity and the same locale.
        text_animator.addListener(new StatsAnimationEndListener(this, locale));
    }


    /**
     * This function displays the back swing time to the down swing time proportion
     * @param locale The locale used to format the times
     */
    public void setSwingTimeText(Locale locale){
        // Writes the two times only when stats exist and neither time equals -500.0f; otherwise
        // the text is left untouched. For example, 0.8 and 0.27 show as "0.8s : 0.3s", since %.1f
        // rounds.
        if ((stats != null && (!(stats.getBackSwingTime() == -500.0f
                || stats.getDownSwingTime() == -500.0f)))) {
            tempoExtra.setText(String.format(locale, "%.1fs : %.1fs", stats.getBackSwingTime(),
                    stats.getDownSwingTime()));
        }
    }

    /**
     * This function populates the stats of the completed swing
     * @param stats The stats for the current swing
     */
    private void populateStats(UserGolfStat stats){
        Locale locale = getResources().getConfiguration().locale;
        // The rounded slam score gates the whole display: -0.4 rounds to 0 and passes, while -0.6
        // rounds to -1 and leaves every view unfilled.
        if(Math.round(stats.getSlamScore())>=0){
            // Sample swings get a title without a swing number.
            if(isSampleSwing)
                setTitle(String.format(locale, "Sample Swing, %s", Util.clubName(clubName)));
            else{
                setTitle(String.format(locale, "Swing %d, %s", stats.getSwingNo(), Util.clubName(clubName)));
            }
            int swing_speed ;
            if(useMetric) {
                // Metric display divides the stored speed by 0.62, so 62 becomes 100 under the
                // kmph label; otherwise the value is only rounded and labelled mph.
                swing_speed = Math.round(stats.getSwingSpeed() / JpctUtil.KM2MILES);
                swingSpeedExtra.setText(getResources().getString(R.string.kmph));}
            else {
                swing_speed = Math.round(stats.getSwingSpeed());
                swingSpeedExtra.setText(getResources().getString(R.string.mph));
            }
            animateIntValue(0, swing_speed, swingSpeed, locale, false);
            int swingPlaneAngle = Math.round(stats.getSwingPlaneAngle());
            // A rounded plane angle of -500 skips the animation and leaves that view's existing
            // text.
            if(swingPlaneAngle != -500)
                animateIntValue(0, swingPlaneAngle, swingPlane, locale, true);

            // The impact angle is always animated, and its sign alone picks the label: -2 reads
            // closed, and 0 or more reads open.
            animateIntValue(0, Math.round(stats.getImpactAngle()), impactAngle, locale, true);
            if(stats.getImpactAngle() < 0)
                impactAngleExtra.setText(getResources().getString(R.string.closed));
            else
                impactAngleExtra.setText(getResources().getString(R.string.open));
            // For example, 3.27 becomes 32.7, is truncated to 32, and ends as 3.2. The cast
            // truncates toward zero, so -1.27 becomes -1.2 rather than -1.3.
            float decimal_tempo = ((int)(stats.getTempo() * 10))/10.0f;      // truncate tempo value to
            // one decimal place by scaling it with 10
            // and dividing by 10 after cutting off the fraction.
            animateFloatValue(0, decimal_tempo, tempo, locale);
            // Unlike the other angles, this one is truncated by an int cast rather than rounded,
            // so -3.9 shows as -3. The label still tests the unrounded angle, so -0.4 animates to
            // 0 yet reads outside-in.
            int swingPath = (int)stats.getSwingPathAngle();
            if(swingPath != -500) {
                animateIntValue(0, swingPath, SingleSwingStatsView.this.swingPath, locale, true);
                if(stats.getSwingPathAngle() < 0)
                    swingPathExtra.setText(getResources().getString(R.string.outsideIn));
                else
                    swingPathExtra.setText(getResources().getString(R.string.insideOut));
            }
            // This check truncates too, so any value above -501 and up to -500 becomes -500 and
            // hides the arm speed.
            if((int)stats.getArmSpeed() != -500) {
                int arm_speed;
                if(useMetric){
                    // Same conversion as swing speed: 31 becomes 50 under the kmph label.
                    arm_speed= Math.round(stats.getArmSpeed()/JpctUtil.KM2MILES);
                    armSpeedExtra.setText(getResources().getString(R.string.kmph));
                }
                else{
                    arm_speed = Math.round(stats.getArmSpeed());
                        armSpeedExtra.setText(getResources().getString(R.string.mph));}
                animateIntValue(0, arm_speed, armSpeed, locale, false);
            }
        }
    }

    /**
     * This function populates the stats for the swing when club type is P(Putter)
     * @param stats The stats for the current swing
     */
    private void populatePuttStats(UserGolfStat stats){
        // Putter swings never read the speed, plane, impact or path fields, and their unit labels
        // are hidden. The title always carries the swing number, even for a sample swing.
        Locale locale = getResources().getConfiguration().locale;
        if(Math.round(stats.getSlamScore())>=0){
            setTitle(String.format(locale, "Swing %d, %s", stats.getSwingNo(), Util.clubName(clubName)));
            swingSpeedExtra.setVisibility(View.INVISIBLE);
            impactAngleExtra.setVisibility(View.INVISIBLE);
            swingPathExtra.setVisibility(View.INVISIBLE);

            float decimal_tempo = ((int)(stats.getTempo() * 10))/10.0f;      // truncate tempo value to
            // one decimal place by scaling it with 10
            // and dividing by 10 after cutting off the fraction.
            animateFloatValue(0, decimal_tempo, tempo, locale);
            // Same -500 test and unit conversion as the full stats path.
            if((int)stats.getArmSpeed() != -500) {
                int arm_speed;
                if(useMetric) {
                    arm_speed = Math.round(stats.getArmSpeed() / JpctUtil.KM2MILES);
                    armSpeedExtra.setText(getResources().getString(R.string.kmph));
                }
                else{
                    arm_speed = Math.round(stats.getArmSpeed());
                    armSpeedExtra.setText(getResources().getString(R.string.mph));
                }
                animateIntValue(0, arm_speed, armSpeed, locale, false);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_single_swing_stats_view, menu);
        // Returning true shows the inflated menu, which supplies the help item handled below.
        return true;
    }

    /**
     * This function is invoked when the user clicks on the animate button.
     * This will open the hand motion activity for the current swing
     * @param swingNo The swing number whose hand motion to be shown
     */
    private void openHandMotion(int swingNo){
        // The next screen receives the swing number and the sample flag, and the progress dialog
        // is shown before the launch.
        Intent handMotionIntent = new Intent(this, HandMotionActivity.class);
        handMotionIntent.putExtra("swingNo", swingNo);
        handMotionIntent.putExtra("sample_swing", isSampleSwing);
        Util.showProgressDialog(this, "Loading...");
        startActivity(handMotionIntent);

    }

    /**
     * This function retrieves the stats for demo swing from sample swing database
     * @return The stats for demo swing
     */
    private UserGolfStat loadSampleStats(){

        // If the lookup throws, this empty stat is returned and the exception is only printed;
        // otherwise whatever the handler returns replaces it.
        UserGolfStat user_stats = new UserGolfStat();

        try{
            // Always reads entry 1 for one fixed sample account.
            user_stats = sampleDb.retrieveStatisticsData("sample.swing@example.com",
                    1);

            Log.v("Sample", "fetch sample " + user_stats.getSlamScore());
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return user_stats;
    }

    /**
     * Handle the menu item tapped in option menu
     * @param item The menu item tapped by the user
     * @return true if this item is handled, else false
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home and help are handled here and report true; other items go to the superclass, whose
        // answer is returned.
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finishView();
                break;
            case R.id.help:
                // Help opens the in-app web view activity with a fixed stats page address in the
                // webViewURL extra.
                Intent intent = new Intent(SingleSwingStatsView.this, PelleVelWebViewActivity.class);
                intent.putExtra("webViewURL", "https://golf.example/GolfApp/resources/stats" +
                        ".html");
                startActivity(intent);
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // Back takes the same transition-aware exit as Up, rather than the default finish.
        finishView();
    }

    /**
     * This function will trigger finish view
     */
    private void finishView() {
        // Plays any exit transition before finishing the activity; with no transition it simply
        // finishes.
        supportFinishAfterTransition();
    }

    /**
     * This function will be called when the user clicks on the FAB
     * @param view The FAB clicked by the user
     */
    @Override
    public void onClick(View view) {
        // Opens hand motion for the swing whose stats are on screen, and does nothing when no
        // stats were received.
        if(stats != null)
            openHandMotion(stats.getSwingNo());
    }
}
