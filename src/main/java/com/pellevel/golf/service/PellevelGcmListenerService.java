/*
 * Turns incoming push messages into status-bar notifications. onMessageReceived reads the nested
 * notification bundle and saves an unread count when the message is coach feedback. It then passes
 * the title, body, click action and full payload to showNotification. The click action picks what
 * a tap opens: the app's store page for NEW_VERSION, or else an activity whose class is named by
 * the action, with the payload's simple values copied in as extras.
 */
package com.pellevel.golf.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.pellevel.golf.R;
import com.pellevel.golf.util.Util;

public class PellevelGcmListenerService extends GcmListenerService {

    private static final String TAG = PellevelGcmListenerService.class.getSimpleName();
    /**
     * Every notification is posted under this one ID, so a new message replaces any notification
     * from this service that is still showing.
     */
    public static final int notifyID = 9999;
    /**
     * Compared case-insensitively with click_action to decide whether an unread coach-feedback
     * item is recorded.
     */
    private static final String COACH_FEEDBACK_ACTIVITY = "com.pellevel.golf.activity.CoachFeedbackActivity";

    @Override
    public void onMessageReceived(String from, Bundle data) {
        Log.v("Message Received", data.toString());
        //NOTIFICATION PAYLOAD
        Bundle notification = data.getBundle("notification");
        // A message without a notification bundle produces neither a notification nor an unread
        // count.
        if (notification == null) {
            return;
        }
        String title = notification.getString("title");
        String message = notification.getString("body");
        String action = notification.getString("click_action");
        Log.d(TAG,"title "+title);
        Log.d(TAG,"body "+message);
        Log.d(TAG,"action "+action);
        // The count is saved before showNotification runs, so it is kept even when no notification
        // ends up being posted.
        if (COACH_FEEDBACK_ACTIVITY.equalsIgnoreCase(action)) {
            Util.saveUnreadCountForGCMClickAction(this);
        }
        showNotification(title, message, action, data);
    }

    private void showNotification(String title, String message, String action, Bundle data) {
        Intent intent = null;
        // NEW_VERSION sends the tap to the app's store listing through a market URI.
        if ("NEW_VERSION".equals(action)) {
            try {
                intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.pellevel.golf"));
            } catch (ActivityNotFoundException anfe) {
                intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=com.pellevel.golf"));
            }

        } else if (action != null) {
            // Any other non-null action is taken as a fully qualified class name; a null action
            // leaves intent null, so nothing is shown.
            Bundle bundle;
            try {
                Class<?> notifyClass = Class.forName(action);
                intent = new Intent(this, notifyClass);
                bundle = new Bundle();
                // Only Integer, String, Boolean, Float, Double and Character values are copied, so
                // other types, such as the nested notification bundle, are dropped, and
                // collapse_key is skipped outright.
                for (String key : data.keySet()) {
                    if (key.equals("collapse_key")) continue;
                    if (data.get(key) instanceof Integer) {
                        bundle.putInt(key, data.getInt(key));
                    }
                    if (data.get(key) instanceof String) {
                        bundle.putString(key, data.getString(key));
                    }
                    if (data.get(key) instanceof Boolean) {
                        bundle.putBoolean(key, data.getBoolean(key));
                    }
                    if (data.get(key) instanceof Float) {
                        bundle.putFloat(key, data.getFloat(key));
                    }
                    if (data.get(key) instanceof Double) {
                        bundle.putDouble(key, data.getDouble(key));
                    }
                    if (data.get(key) instanceof Character) {
                        bundle.putChar(key, data.getChar(key));
                    }
                }
                intent.putExtras(bundle);
                Log.d(TAG, "put bundle as:" + bundle.toString());
            } catch (ClassNotFoundException e) {
                // An unknown class name leaves intent null, so no notification is posted for this
                // message.
                e.printStackTrace();
            }

        }
        if(intent != null) {
            // If the target activity is already in the task, the activities above it are cleared
            // and it receives this intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The request code is the current time cut down to an int, so it varies between
            // messages and each message gets its own PendingIntent instead of reusing an earlier
            // one with stale extras; FLAG_ONE_SHOT lets it fire only once.
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(this, (int) System.currentTimeMillis() /* Request code */, intent,
                            PendingIntent.FLAG_ONE_SHOT);

            Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.pellevel_logo)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(pendingIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.notify(notifyID /* ID of notification */, notificationBuilder.build());
        }
    }
}
