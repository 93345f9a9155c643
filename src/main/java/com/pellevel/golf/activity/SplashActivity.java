/*
 * Picks the first screen at launch: the dashboard if an intro-shown flag is stored as true,
 * otherwise the intro screen in app-intro mode. The splash is closed in both cases, so back never
 * returns to it.
 */
package com.pellevel.golf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pellevel.golf.helper.TokenHelper;
import com.pellevel.golf.util.Util;

public class SplashActivity extends AppCompatActivity {

    private String screenName = SplashActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Util.sendGoogleAnalyticsTrackerInfo(this, screenName);
        routeToNextScreen();
    }

    private void routeToNextScreen(){

        // Constructed only for its side effects; the instance is not kept.
        new TokenHelper(this);

        if(isIntroShown() == true){

            startActivity(new Intent(SplashActivity.this, DashboardActivity.class));
            finish();

        } else{

            Intent intent = new Intent(SplashActivity.this, IntroScreenActivity.class);
            intent.putExtra("introType", "appIntro");
            startActivity(intent);
            finish();
        }
    }

    /**
     * A missing preferences file or key counts as not shown, so a first launch gets the intro. The
     * preferences object is also stored in the shared Util.settings field.
     */
    private boolean isIntroShown(){

        Util.settings = this.getApplicationContext().getSharedPreferences("introflag", 0);

        // retrieving stored data
        if ((Util.settings != null) && ( Util.settings.contains("introflagdata"))) {

            return Util.settings.getBoolean("introflagdata", false);
        }

        return false;
    }
}
