/*
 * Receives messages and data items from a paired wearable through Google Play services and routes
 * each one by its path. onCreate builds and connects a single GoogleApiClient with the Wearable
 * and location APIs, hands it to the application object, and creates the static WearProcessData if
 * it does not exist yet. onMessageReceived answers a login-status request without any token check.
 * Every other path needs a stored token, and the service shows a login notification instead when
 * there is none. onDataChanged writes the sensor and wear log assets to files and then reports
 * them. Node lookups block on await(), so the senders that use them run on background threads.
 */
package com.pellevel.golf.service;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.pellevel.golf.application.PellevelApplication;
import com.pellevel.golf.helper.TokenHelper;
import com.pellevel.golf.model.ProfileModel;
import com.pellevel.golf.util.CustomConverters;
import com.pellevel.golf.util.SendMessage;
import com.pellevel.golf.util.Util;
import com.pellevel.golf.util.WearProcessData;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import unnamed.RefreshYardsSendTask;
import unnamed.SendMessageResultCallback;

public class WearListenerService extends WearableListenerService implements GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener, NodeApi.NodeListener {

  /**
   * The tag is taken from the base WearableListenerService class, so log lines carry that name
   * rather than this subclass's name.
   */
  private static final String logTag = WearableListenerService.class.getSimpleName();

  /**
   * Created in onCreate and also handed to the application; the send helpers and LoginStatusTask
   * all use this one client.
   */
  private GoogleApiClient googleApiClient;
  private PellevelApplication application;
  /**
   * Set only when a "Get-Login-Status" message arrives. LoginStatusTask reads it later on a worker
   * thread to choose between "Logged-In" and "Not-Logged-In".
   */
  private boolean loggedIn = false;

  /**
   * Lets LoginStatusTask reach the client of the enclosing service instance.
   */
  public static GoogleApiClient getGoogleApiClient(WearListenerService wearListenerService) {
    return wearListenerService.googleApiClient;
  }

  public static String getLogTag() {
    return logTag;
  }

  /**
   * Static and created only while it is still null, so it outlives a single service instance. It
   * keeps a reference to the service instance that created it.
   */
  public static WearProcessData wearProcessData;

  @Override public void onCreate() {
    super.onCreate();

    // The service registers itself for both connection callbacks and connection failures on this
    // client.
    googleApiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API)
        .addConnectionCallbacks(this)
        .addApi(LocationServices.API)
        .addOnConnectionFailedListener(this)
        .build();

    // connect() returns at once; onConnected registers the node listener only after the connection
    // succeeds.
    googleApiClient.connect();
    application = ((PellevelApplication) this.getApplication());
    application.setmGoogleApiClient(googleApiClient);
    if (wearProcessData == null) wearProcessData = new WearProcessData(application, this);
  }

  @Override public int onStartCommand(Intent intent, int flags, int startId) {

    Log.v(logTag, "Insert Marker triggered from Phone");
    // Sets the default "Android Wear" only when no choice is stored, so an existing choice is
    // kept.
    if (application.getWearChoice() == null) {
      application.setWearChoice("Android Wear");
    }
    return super.onStartCommand(intent, flags, startId);
  }

  @Override public void onMessageReceived(MessageEvent messageEvent) {
    super.onMessageReceived(messageEvent);

    if (messageEvent.getPath().equalsIgnoreCase("Location")) {

      String latitude = new String(messageEvent.getData(), StandardCharsets.UTF_8);
    }

    Log.d(getClass().getSimpleName(), messageEvent.getPath() + ": " + messageEvent.getData());

    // This path is handled before the token check, so a watch can learn the login state even when
    // the user is signed out.
    if (messageEvent.getPath().equals("Get-Login-Status")) {

      Log.v(logTag, "Login Status Requested");
      TokenHelper tokenHelper = new TokenHelper(application);
      // The result is stored before LoginStatusTask starts, so the task reports the state found by
      // this request.
      loggedIn = tokenHelper.isTokenAvailable();

      Log.v(logTag,
          "token available status " + tokenHelper.isTokenAvailable()
              + " and is LOGGED IN "
              + loggedIn);

      // The club list, profile and preferences are started before the status task. ClubListTask
      // and LoginStatusTask share the thread-pool executor, so their messages may arrive in either
      // order.
      if (loggedIn) {
        sendClubList();
        sendProfile();
        sendPreferences();
      }
      // It must run off the main thread because getConnectedNodeIds blocks on await(), and Play
      // services rejects await() on the main thread.
      new LoginStatusTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

      if (loggedIn) {
        sendInAppStatus();
      }
    } else {
      // none of the following is executed if the user is not signed in;
      // a notification is shown instead

      TokenHelper tokenHelper = new TokenHelper(application);
      // Every path handled below requires a token. Without one the message is dropped and a login
      // notification is shown.
      if (!tokenHelper.isTokenAvailable()) {
        wearProcessData.showNotificationForLogin();
        return;
      }

      // Each sensor payload is a Java-serialized ArrayList. An empty payload deserializes to null,
      // and that null is passed to the parser. Any exception is logged and the batch is discarded.
      ArrayList mSensorList = null;
      if (messageEvent.getPath().equals("sensor-gyroscope")) {
        Log.i(logTag, "message received sensor-data-gyro");
        try {
          mSensorList = (ArrayList) CustomConverters.deserialize(messageEvent.getData());
          wearProcessData.parseGyroSensorList(mSensorList);
        } catch (ClassNotFoundException e) {
          Log.d(logTag, Log.getStackTraceString(e));
        } catch (IOException e) {
          Log.d(logTag, Log.getStackTraceString(e));
        } catch (Exception e) {
          Log.d(logTag, Log.getStackTraceString(e));
        }
      } else if (messageEvent.getPath().equals("sensor-accelerometer")) {
        try {
          mSensorList = (ArrayList) CustomConverters.deserialize(messageEvent.getData());
          wearProcessData.parseAcclSensorList(mSensorList);
        } catch (ClassNotFoundException e) {
          Log.d(logTag, Log.getStackTraceString(e));
        } catch (IOException e) {
          Log.d(logTag, Log.getStackTraceString(e));
        } catch (Exception e) {
          Log.d(logTag, Log.getStackTraceString(e));
        }
      } else if (messageEvent.getPath().equals("sensor-gravity")) {
        Log.v(logTag, "message received " + " sensor-data-gravity " + System.currentTimeMillis());
        try {
          mSensorList = (ArrayList) CustomConverters.deserialize(messageEvent.getData());
          wearProcessData.parseGravitySensorList(mSensorList);
        } catch (ClassNotFoundException e) {
          Log.d(logTag, Log.getStackTraceString(e));
        } catch (IOException e) {
          Log.d(logTag, Log.getStackTraceString(e));
        } catch (Exception e) {
          Log.d(logTag, Log.getStackTraceString(e));
        }
      } else if (messageEvent.getPath().startsWith("Start-Test-Clicked")) {
        // nothing to do when a test is started
      } else if (messageEvent.getPath().startsWith("Stop-Test-Clicked")) {
        // starTest runs before stopTest; stopTest receives the full path, suffix included.
        wearProcessData.starTest();
        // Skips the 17-character prefix plus one separator character, so "Stop-Test-Clicked/7I"
        // gives "7I". The result is only logged.
        String clubPath = messageEvent.getPath().substring(18);
        Log.i(logTag, "Message --- > Stop-Test-Clicked " + clubPath);

        wearProcessData.stopTest(messageEvent.getPath());
      } else if (messageEvent.getPath().equals("Device-Info-Data")) {
        Log.v(logTag, "updating device info on server");
        // The device info text is decoded as UTF-8 before it is sent on.
        String data = new String(messageEvent.getData(), Charset.forName("UTF-8"));
        wearProcessData.updateDeviceInfo(data);
      } else if (messageEvent.getPath().equals("inApp")) {
        wearProcessData.launchInAppActivity();
      } else if (messageEvent.getPath().startsWith("refreshYardsToGreen")) {
        // The hole payload is decoded with the platform default charset. The yardage work runs on
        // a new thread so this callback returns quickly.
        byte[] holeByte = messageEvent.getData();
        String holeString = new String(holeByte);
        new Thread(new RefreshYardsSendTask(this, holeString)).start();
      } else if (messageEvent.getPath().equals("HoleChange")) {
        byte[] holeByte = messageEvent.getData();
        // A payload that is not a number makes parseInt throw NumberFormatException out of this
        // callback.
        String holeString = new String(holeByte);
        Log.d(logTag, "Selected Hole:" + holeString);
        // Receivers listening for the "Change-Hole" action get the hole number as the int extra
        // "HoleChange".
        Intent intent = new Intent("Change-Hole");
        intent.putExtra("HoleChange", Integer.parseInt(holeString));
        sendBroadcast(intent);
      } else if (messageEvent.getPath().equals("Mode")) {
        Log.v(logTag, "Game initiate message received");
        wearProcessData.launchGameModeActivity();
      }
    }
  }

  @Override public void onPeerConnected(Node node) {

  }

  @Override public void onPeerDisconnected(Node node) {

  }

  @Override public void onConnected(Bundle bundle) {
    // The node listener is registered only once the client is connected.
    Wearable.NodeApi.addListener(googleApiClient, this);
  }

  @Override public void onDestroy() {
    // The listener is removed before super.onDestroy so the service is no longer attached to the
    // client.
    Wearable.NodeApi.removeListener(googleApiClient, this);
    super.onDestroy();
  }

  @Override public void onConnectionFailed(ConnectionResult connectionResult) {

  }

  @Override public void onConnectionSuspended(int i) {

  }

  /**
   * Blocks until the node list returns and collects the ids in a set, which drops duplicates. With
   * no watch connected the set is empty and the callers send nothing.
   */
  private Collection<String> getConnectedNodeIds() {
    HashSet<String> connectedNodeIds = new HashSet<>();

    // block until we process the result
    for (Node node : Wearable.NodeApi.getConnectedNodes(googleApiClient).await().getNodes()) {
      connectedNodeIds.add(node.getId());
    }
    return connectedNodeIds;
  }

  private void sendClubList() {
    // Nothing is sent when no club list is cached.
    if (application.getClubList() != null) {
      new ClubListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, application.getClubList());
    }
  }

  private void sendPreferences() {
    if (application.getPreferenceData() != null) {
      // Sent on the path "Prefes", which is the exact string the receiver must match.
      new SendMessage("Prefes", application.getPreferenceData(), googleApiClient);
    }
  }

  /**
   * Sends one status message to each connected node. A logged-in user also triggers a
   * "Get-Device-Info" request while the device info is not yet stored on the server. Every message
   * carries a null payload.
   */
  class LoginStatusTask extends AsyncTask<Void, Void, Void> {

    @Override protected Void doInBackground(Void... args) {
      Collection<String> nodes = getConnectedNodeIds();
      for (String nodeId : nodes) {
        if (loggedIn) {
          Wearable.MessageApi.sendMessage(getGoogleApiClient(WearListenerService.this), nodeId,
              "Logged-In", null);
          // wearProcessData is static, so it is checked for null before use.
          if (wearProcessData != null && !wearProcessData.isWearDeviceInfoUpdatedOnServer()) {
            Log.v(getLogTag(), "new device GET_DEVICE_INFO_MESSAGE android");
            Wearable.MessageApi.sendMessage(getGoogleApiClient(WearListenerService.this), nodeId,
                "Get-Device-Info", null);
          }
        } else {
          Wearable.MessageApi.sendMessage(getGoogleApiClient(WearListenerService.this), nodeId,
              "Not-Logged-In", null);
        }
      }
      return null;
    }
  }

  /**
   * Runs sendClubListMessage off the main thread; params[0] is the cached club list string.
   */
  class ClubListTask extends AsyncTask<String, Void, Void> {

    private ClubListTask() {
    }

    @Override protected Void doInBackground(String... params) {
      sendClubListMessage(params[0]);
      return null;
    }

    @Override protected void onPostExecute(Void aVoid) {
      super.onPostExecute(aVoid);
      Log.v(getLogTag(), "Wearable Aync task finished");
    }
  }


  private void sendClubListMessage(String string) {
    String message = string;
    // Encoded with the platform default charset.
    byte[] bytes = message.getBytes();
    for (String nodeId : getConnectedNodeIds()) {
      Log.i(logTag, "Message --- > Club List " + string);
      // Each node gets its own "Club-list" message, and SendMessageResultCallback handles each
      // result.
      Wearable.MessageApi.sendMessage(googleApiClient, nodeId, "Club-list", bytes)
          .setResultCallback(new SendMessageResultCallback(this));
    }
  }

  private void sendInAppStatus() {
    // Remaining swings are the maximum minus the count used. With a maximum of 30 and 30 used, 0
    // remain and "enable" is sent. With 12 used, 18 remain and "disable" is sent.
    if (application.getMaxAllowedSwingsFromSP() - application.getCounterSwingSP() <= 0) {
      new SendMessage("inApp", "enable", googleApiClient);
    } else {
      new SendMessage("inApp", "disable", googleApiClient);
    }
  }

  private void sendProfile() {
    ProfileModel profileModel = Util.getProfileModelFromPrefs(this);
    // The profile is sent only when a hand type is stored.
    if (profileModel != null && profileModel.getHandType() != null) {
      new SendMessage("Profile", profileModel.getHandType(), googleApiClient);
    }
  }

  @Override public void onDataChanged(DataEventBuffer dataEvents) {

    for (DataEvent event : dataEvents) {
      // Only changed items are handled, so deleted items are ignored. Only the "/SensorLogs" path
      // is acted on.
      if (event.getType() == DataEvent.TYPE_CHANGED) {
        String path = event.getDataItem().getUri().getPath();
        if (path.equals("/SensorLogs")) {
          final DataMapItem dataMapItem = DataMapItem.fromDataItem(event.getDataItem());
          Asset assetLog = dataMapItem.getDataMap().getAsset("SensorLogFiles");
          Asset assetWear = dataMapItem.getDataMap().getAsset("WearLogFiles");
          // A missing asset makes saveAssetToFile throw IllegalArgumentException, which stops the
          // report for this event.
          saveAssetToFile(assetLog, "/pellevel_sensor_logs.csv");
          saveAssetToFile(assetWear, "/pellevel_wear_logs.txt");
          // The report is sent even when a save returned early without writing its file.
          Util.sendSensorLogFileReport(this, application);
        }
      }
    }
  }

  private void saveAssetToFile(final Asset asset, final String fileName) {

    if (asset == null) {
      throw new IllegalArgumentException("Asset must be non-null");
    }
    // Waits at most 3000 ms for a connection. On failure the method returns without writing
    // anything.
    ConnectionResult result =
        googleApiClient.blockingConnect(3000, TimeUnit.MILLISECONDS);
    if (!result.isSuccess()) {
      return;
    }
    // convert asset into a file descriptor and block until it's ready
    DataApi.GetFdForAssetResult fdforAssetResult =
        Wearable.DataApi.getFdForAsset(googleApiClient, asset).await();

    InputStream assetInputStream = fdforAssetResult.getInputStream();

    if (assetInputStream == null) {
      Log.w(logTag, "Requested an unknown Asset.");
      return;
    }
    OutputStream out = null;
    try {
      // fileName starts with "/", giving SDCARD_PATH/.Pellevel_Golf/pellevel_sensor_logs.csv, for
      // example. The FileOutputStream is not in append mode, so an existing file is overwritten.
      out = new BufferedOutputStream(new FileOutputStream(
          Util.SDCARD_PATH + File.separator + ".Pellevel_Golf" + fileName));

      // Copies the asset in chunks of up to 1 MiB and flushes after each chunk.
      byte[] buff = new byte[1024 * 1024];// 1 MiB
      int len;
      while ((len = assetInputStream.read(buff)) != -1) {
        out.write(buff, 0, len);
        out.flush();
      }
      out.close();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (out != null) {
        try {
          out.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      try {
        assetInputStream.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }
}
