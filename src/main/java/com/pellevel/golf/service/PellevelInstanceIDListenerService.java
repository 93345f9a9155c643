/*
 * Reacts to an instance ID token refresh by starting GcmRegistrationIntentService with a plain
 * intent that carries no extras.
 */
package com.pellevel.golf.service;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.iid.InstanceIDListenerService;

public class PellevelInstanceIDListenerService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        Log.d("Token Refreshed","true");
        Intent intent = new Intent(this, GcmRegistrationIntentService.class);
        startService(intent);
    }

}
