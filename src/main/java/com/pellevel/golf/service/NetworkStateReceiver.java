package com.pellevel.golf.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;

import com.pellevel.golf.application.PellevelApplication;

/**
 * This is used to check the network is available or not
 * and this class will receive broadcast from the system
 * when Network state changed
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    PellevelApplication pellevelApp;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The cast assumes the application class is PellevelApplication; any other type would
        // throw ClassCastException.
        pellevelApp = (PellevelApplication) context.getApplicationContext();
        Log.d("NetworkStateReceiver", "Network connectivity change");
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network means there is no connection.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
        if(isConnected) {
            Log.i("NetworkStateReceiver", "connected " + isConnected);
            Handler handler = pellevelApp.getMessageHandler();
            Log.i("OnReceive ", "handler " + handler);
            if (handler != null) {
                // Message 0 is sent only when connected and a handler is registered; without a
                // handler the change is only logged.
                handler.sendEmptyMessage(0);
            }
        } else{
            Log.i("NetworkStateReceiver", "not connected " + isConnected);
        }
    }

}
