/*
 * Hosts either a login fragment or a profile fragment in one container, chosen once in onCreate
 * from the boolean loginFragment extra; without that extra the profile fragment is shown. It uses
 * the framework FragmentManager, not the support one. onActivityResult relays results to the login
 * fragment by its tag.
 */
package com.pellevel.golf.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

import com.pellevel.golf.R;
import com.pellevel.golf.fragment.Login;
import com.pellevel.golf.fragment.ProfileFragment;

public class GolfApp extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * False unless the intent carries loginFragment set to true.
     */
    private boolean showLogin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.golf_app);
        if(this.getIntent().hasExtra("loginFragment")) {

            Bundle extras = this.getIntent().getExtras();
            boolean isShowLogin = extras.getBoolean("loginFragment");
            if (isShowLogin) {
                showLogin = true;
            } else {
                showLogin = false;
            }
        }
        Log.v("GolfApp", "Login Fragment"+showLogin);

        // Uses replace rather than add, so only one of the two fragments ever sits in
        // golfAppLayout.
        if(showLogin) {
            Login login = new Login();
            FragmentTransaction transaction1 = getFragmentManager().beginTransaction();
            transaction1.replace(R.id.golfAppLayout, login, "Loginfragment");
            transaction1.commit();
        } else {
            if (this.getIntent().hasExtra("dashboard")) {
            }
            ProfileFragment profile = new ProfileFragment();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.golfAppLayout, profile, "Profilefragment");
            transaction.commit();
        }
   }

    @Override
    public void onBackPressed() {
         // Pops back-stack entries first. When none remain, the default back handling runs, and
         // finish() is also called while the profile is shown.
         if(getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
             super.onBackPressed();
             if (!showLogin) {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Looks up by the Loginfragment tag, which returns null when the profile fragment was
        // shown instead.
        getFragmentManager().findFragmentByTag("Loginfragment").onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }
}
