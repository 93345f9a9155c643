/*
 * Shows a set of intro slides chosen by the introType extra. When the user skips or finishes, it
 * records in the introflag shared preferences that this set was seen and opens the dashboard. Each
 * set uses its own layout and passes IntroScreenLoader a distinct index from 0 to 10.
 */
package com.pellevel.golf.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.github.paolorotolo.appintro.AppIntro;
import com.pellevel.golf.R;
import com.pellevel.golf.util.IntroScreenLoader;
import com.pellevel.golf.util.Util;

public class IntroScreenActivity extends AppIntro {
    private String introType;

    @Override
    public void init(Bundle savedInstanceState) {
        // Without the extra, or with a null value, no slides are added; any unrecognized type gets
        // the same three slides as appIntro.
        if(getIntent().hasExtra("introType")){
            introType = getIntent().getExtras().getString("introType");

            if(introType!=null){
                switch (introType){

                    case "appIntro" :

                        addSlide(IntroScreenLoader.newInstance(R.layout.fragment_intro_screen,0));
                        addSlide(IntroScreenLoader.newInstance(R.layout.fragment_intro_screen,1));
                        addSlide(IntroScreenLoader.newInstance(R.layout.fragment_intro_screen,2));
                        break;

                    case "watchStartStop":
                        addSlide(IntroScreenLoader.newInstance(R.layout.fragment_watch_intro,3));
                        addSlide(IntroScreenLoader.newInstance(R.layout.fragment_watch_intro,4));
                        addSlide(IntroScreenLoader.newInstance(R.layout.fragment_watch_intro,5));
                        addSlide(IntroScreenLoader.newInstance(R.layout.fragment_watch_intro,6));
                        break;

                    case "watchAutoStartStop":
                        addSlide(IntroScreenLoader.newInstance(R.layout.fragment_watch_intro,7));
                        addSlide(IntroScreenLoader.newInstance(R.layout.fragment_watch_intro,8));
                        addSlide(IntroScreenLoader.newInstance(R.layout.fragment_watch_intro,9));
                        addSlide(IntroScreenLoader.newInstance(R.layout.fragment_watch_intro,10));
                        break;

                    default:
                        addSlide(IntroScreenLoader.newInstance(R.layout.fragment_intro_screen,0));
                        addSlide(IntroScreenLoader.newInstance(R.layout.fragment_intro_screen,1));
                        addSlide(IntroScreenLoader.newInstance(R.layout.fragment_intro_screen,2));
                        break;


                }
            }
        }
    }

    /**
     * Skip and done both record the flag and leave the screen in the same way.
     */
    @Override
    public void onSkipPressed() {
        // This method is called when skip button is pressed.
        markIntroSeen();
    }
    private void openDashboard(){
        Intent exploreIntent = new Intent(this, DashboardActivity.class);
        // With CLEAR_TOP, a dashboard already in the task has the activities above it closed;
        // finish also removes this intro so back does not return to it.
        exploreIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(exploreIntent);
        finish();
    }
    @Override
    public void onDonePressed() {
        // This method is called when done button is pressed.
        markIntroSeen();
    }
    /**
     * Each type sets its own flag key; a type outside the three cases writes no flag but still
     * applies the editor and opens the dashboard, and apply saves in the background.
     */
    private void markIntroSeen(){
        SharedPreferences.Editor editor = Util.createSharedPreference(this, "introflag");

        switch (introType){
            case "appIntro"     : editor.putBoolean("introflagdata", true);
                                  break;
            case "watchStartStop": editor.putBoolean("watchflagdata",true);
                                   break;
            case "watchAutoStartStop":editor.putBoolean("watchAutoStartStopflagdata",true);
                                      break;
            }
        editor.apply();

        openDashboard();

    }

}
