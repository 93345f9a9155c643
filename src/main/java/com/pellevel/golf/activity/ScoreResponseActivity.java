/*
 * Shows one swing result received from the phone as a card. The metric code and value come from
 * intent extras, or from the saved state after recreation, and are saved again in
 * onSaveInstanceState. showResponseCard turns the code into a description and an icon, vibrates
 * for 500 ms when the profile enables haptic feedback, and adds a CardFragment with that text and
 * icon.
 */
package com.pellevel.golf.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.wearable.view.CardFragment;
import android.util.Log;

import com.pellevel.golf.R;
import com.pellevel.golf.application.PellevelWearApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Score Response Screen Shown in the Watch for score received from the Phone
 *
 */
public class ScoreResponseActivity extends Activity {
	private String paramValue, paramCode;
    private int resourceId;
    private String description;
    private static final int VIBRATE_DURATION_MS = 500;
    protected static final String TAG = ScoreResponseActivity.class.getSimpleName();
    private PellevelWearApplication app;
    private ScoreResponseActivity thisActivity;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisActivity = this;
        app = (PellevelWearApplication) getApplication();
        // A fresh start reads the extras; a recreation reads the values stored by
        // onSaveInstanceState. With no extras both stay null.
        if (savedInstanceState == null) {
    		Bundle extras = getIntent().getExtras();
    		if(extras == null) {
    			paramValue = null;
    			paramCode = null;
    		} else {
    			paramValue = extras.getString("parameter_value");
    			paramCode = extras.getString("parameter_code");
    		}
    	} else {
    		paramValue = (String) savedInstanceState.getSerializable("parameter_value");
    		paramCode = (String) savedInstanceState.getSerializable("parameter_code");
    	}
        Log.v(TAG,"score on response activity analysis "+paramValue+" param "+paramCode);
		showResponseCard();  
        
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("parameter_value", paramValue);
        outState.putSerializable("parameter_code", paramCode);
    }

    /**
     * Shows the score response card.
     */
    private void showResponseCard() {
    	 setContentView(R.layout.activity_score_response);
         final FragmentManager fragmentManager = getFragmentManager();
         final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Must run before CardFragment.create, which reads the description and resourceId it sets.
        buildResponseDescription();
        if (isHapticFeedbackEnabled())
            vibrate();
        CardFragment cardFragment = CardFragment
         			.create(getString(R.string.score_title), description,
         					resourceId);
        fragmentTransaction.add(R.id.score_response_activity, cardFragment);
        fragmentTransaction.commit();
    }
    
    // Vibrates the watch
    private void vibrate() {
        Vibrator vibrator = (Vibrator) this.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(VIBRATE_DURATION_MS);
        
    }
    
    /**
     * Method to build score response description
     */
    private void buildResponseDescription() {
		
		// paramCode must be an integer string; null or non-numeric text makes parseInt throw
		// NumberFormatException.
		int param = Integer.parseInt(paramCode);
		
        // Codes 0 to 3 choose speed, impact angle, tempo or plane angle; -1 and any other code
        // fall back to the improper-swing text and avatar icon.
        switch (param) {
        case -1:
            description = "Improper swing action detected";
            resourceId = R.drawable.avatar_image;
            break;
        case 0:
            description = "Swing Speed : "+paramValue+" mph";
            resourceId = R.drawable.swing_speed;
            break;
        case 1:
            String impactDesc = " (open)";
            // For code 1 the value must also parse as an integer: "-3" gives "Impact angle : -3
            // (closed)", while "0" or "5" gives "(open)".
            if(Integer.parseInt(paramValue) < 0) {
            	impactDesc = " (closed)";
            }
        	description = "Impact angle : "+paramValue+impactDesc;
            resourceId = R.drawable.face_angle;
            break;
        case 2:
            description = "Tempo - "+paramValue;
            resourceId = R.drawable.tempo;
            break;
        case 3:
            description = "Plane angle : "+paramValue;
            resourceId = R.drawable.plane_angle;
            break;
        default:
            description = "Improper swing action detected";
            resourceId = R.drawable.avatar_image;
            break;
        }
        Log.v(TAG, "response act desc : "+description + " ....,param "+param + " resId :"+resourceId);
	}

    /**
     * Reads "hapticFeedbackSelected" from the profile JSON; malformed JSON or a missing key is
     * caught, so the result is false and no vibration happens.
     */
    private boolean isHapticFeedbackEnabled() {
        boolean ishapticfeebackselected = false;
        try {

            JSONObject jsonObject = new JSONObject(app.getProfilePrefs());
            ishapticfeebackselected = jsonObject.getBoolean("hapticFeedbackSelected");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ishapticfeebackselected;
    }
}
