/*
 * Runs the phone side of a link with a wearable through the accessory SDK. The SDK calls back here
 * for peer discovery and connection results, and each connection's ServiceConnection.onReceive
 * parses text commands from the watch. Replies go out through sendData, which writes on the single
 * stored socket, so nothing is sent until a connection has succeeded. Local broadcasts flagged
 * responseMessage are passed on to the watch the same way. Sensor recordings arrive as file
 * transfers; each known name is saved to a fixed path, and once the gravity file completes, all
 * three sensor files are read into the shared WearProcessData.
 */
package com.pellevel.golf.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgent;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;
import com.samsung.android.sdk.accessoryfiletransfer.SAFileTransfer;
import com.samsung.android.sdk.accessoryfiletransfer.SAft;
import com.pellevel.golf.activity.BaseActivity;
import com.pellevel.golf.application.PellevelApplication;
import com.pellevel.golf.bean.SensorEventBean;
import com.pellevel.golf.helper.TokenHelper;
import com.pellevel.golf.model.ProfileModel;
import com.pellevel.golf.model.SensorDataBean;
import com.pellevel.golf.util.Util;
import com.pellevel.golf.util.WearProcessData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.StringTokenizer;

import unnamed.DeviceConnectivityTask;
import unnamed.PeerAgentStatusTask;

/*
 * SAAgent(Service Agent): Service operation part
 * SASocket : Data send/receive part.
 */
public class SamsungListenerService extends SAAgent implements
		SAFileTransfer.EventListener {

	/**
	 * Static, so one instance is shared by every service instance; onCreate creates it only while
	 * it is still null.
	 */
	public static WearProcessData wearProcessData;

	private static final String TAG = "SamsungListenerService";
	/**
	 * Channel used for every message sent to the watch.
	 */
	private static final int CHANNEL_ID = 104;

	private final IBinder binder = new LocalBinder();

	private PellevelApplication application;

	/**
	 * Passed to the SDK in the constructor so that accepted connections are created as
	 * ServiceConnection sockets.
	 */
	private static final Class<ServiceConnection> SOCKET_CLASS = ServiceConnection.class;

	/**
	 * Set only by a successful connection response and cleared by closeConnection; while null,
	 * sendData and sendGameData send nothing and return false.
	 */
	private ServiceConnection socketConnection = null;

	/**
	 * Created along with the service object; peer and connectivity status tasks are posted on it.
	 */
	Handler handler = new Handler();

	/**
	 * Refreshed from the stored token on each Get-Login-Status request and then read by
	 * sendLoginStatus.
	 */
	private boolean loggedIn = false;

	/**
	 * Set through setActivityContext and passed to the sensor-log report when that file finishes
	 * transferring.
	 */
	private BaseActivity activity;

	/**
	 * Refers to this instance and is used as the Toast context inside ServiceConnection.
	 */
	private SamsungListenerService service;

	private GoogleApiClient googleApiClient;

	private MessageReceiver messageReceiver;

	private SAFileTransfer fileTransfer = null;
	/**
	 * Column separator inside received sensor files.
	 */
	private static final String DELIMITER = "\t";
	/**
	 * Fixed local destinations: onTransferRequested saves incoming files to these paths and
	 * readSensorFile reads them back.
	 */
	private final String accelerometerFilePath = Util.SDCARD_PATH + File.separator + ".Pellevel_Golf" + File.separator + "accelero.csv";
	private final String gyroFilePath = Util.SDCARD_PATH + File.separator + ".Pellevel_Golf" + File.separator + "gyro.csv";
	private final String gravityFilePath = Util.SDCARD_PATH + File.separator + ".Pellevel_Golf" + File.separator + "gravity.csv";
	private final String sensorLogFilePath = Util.SDCARD_PATH + File.separator + ".Pellevel_Golf/pellevel_sensor_logs.csv";
	private SAFileTransfer.EventListener transferListener;
	private ArrayList<SensorDataBean> accelerometerList;
	private ArrayList<SensorDataBean> gravityList;
	private ArrayList<SensorDataBean> gyroList;

	/**
	 * Returned from onBind so that bound clients can call findPeers, sendData or
	 * setActivityContext on this service directly.
	 */
	public class LocalBinder extends Binder {
		public SamsungListenerService getService() {
			return SamsungListenerService.this;
		}
	}

	/**
	 * Returns the activity last given to setActivityContext, or null if none was set.
	 */
	public static BaseActivity getActivityContext(SamsungListenerService samsungListenerService) {
		return samsungListenerService.activity;
	}

	public SamsungListenerService() {
		super(TAG, SOCKET_CLASS);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Registered before SDK setup, so the relay receiver exists even if initialisation returns
		// early; onDestroy unregisters it.
		registerMessageReceiver();
		application = (PellevelApplication) getApplication();
		if(wearProcessData == null) {
			wearProcessData = new WearProcessData(application, this);
		}
		service = this;
		final SA mAccessory = new SA();
		final SAft SAFile = new SAft();
		try {
			// Both the accessory and file-transfer SDKs are initialised before the SAFileTransfer
			// below is built.
			mAccessory.initialize(this);
			SAFile.initialize(this);
		} catch (SsdkUnsupportedException e) {
			// try to handle SsdkUnsupportedException
			if (handleSdkException(e) == true) {
				// Returning here skips creating fileTransfer, so it stays null; handleSdkException
				// leads here for every exception type except update-recommended, which carries on.
				return;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			/*
			 * Your application can not use Samsung Accessory SDK. Your
			 * application should work smoothly without using this SDK, or you
			 * may want to notify user and close your application gracefully
			 * (release resources, stop Service threads, close UI threads, etc.)
			 */
			stopSelf();
		}
		// This service acts as both context and listener, so the transfer callbacks further down
		// are delivered here.
		fileTransfer = new SAFileTransfer(this, this);

	}

	@Override
	public void onDestroy() {
		// fileTransfer is null when SDK setup returned early.
		if (fileTransfer != null) {
			fileTransfer.close();
			fileTransfer = null;
		}
		if(messageReceiver!=null){
			LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
			messageReceiver = null;
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	protected void onFindPeerAgentResponse(SAPeerAgent peerAgent, int result) {
		// A found peer reports Connected; a disconnected device or a missing peer service reports
		// Disconnected.
		if ((result == SAAgent.PEER_AGENT_FOUND) && (peerAgent != null)) {
			Log.v(TAG,"PEER_AGENT_FOUND");
			sendConnectionStatus("Connected");
		} else if (result == SAAgent.FINDPEER_DEVICE_NOT_CONNECTED) {
			Log.v(TAG,"PEER_DEVICE_NOT_CONNECTED");
			sendConnectionStatus("Disconnected");
		} else if (result == SAAgent.FINDPEER_SERVICE_NOT_FOUND) {
			Log.v(TAG,"PEER_SERVICE_NOT_FOUND");
			sendConnectionStatus("Disconnected");
		} else {
			// Other result codes are only logged, and no status is reported.
			Log.v(TAG,"No peers have been found!!!");
		}
	}


	@Override
	protected void onServiceConnectionRequested(SAPeerAgent peerAgent) {
		if(peerAgent != null) {
			Log.v(TAG,"onServiceConnectionRequested");
			// Every request with a non-null peer is accepted; the resulting socket arrives in
			// onServiceConnectionResponse.
			acceptServiceConnectionRequest(peerAgent);
		}
	}

	@Override
	protected void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket result, int error) {
		Log.v(TAG,"onServiceConnectionResponse");
		// Only success replaces the stored socket; an existing or duplicate connection keeps
		// whichever socket is already held.
		if (error == SAAgent.CONNECTION_SUCCESS) {
			this.socketConnection = (ServiceConnection) result;
			Log.v(TAG,"CONNECTION_SUCCESS");
		} else if (error == SAAgent.CONNECTION_ALREADY_EXIST) {
			Log.v(TAG,"CONNECTION_ALREADY_EXIST");
		} else if (error == SAAgent.CONNECTION_DUPLICATE_REQUEST) {
			Log.v(TAG,"CONNECTION_DUPLICATE_REQUEST");
		} else {
			Log.v(TAG,"Service - Failure : " + error);
		}
	}

	@Override
	protected void onError(SAPeerAgent peerAgent, String errorMessage, int errorCode) {
		super.onError(peerAgent, errorMessage, errorCode);
	}

	@Override
	protected void onPeerAgentUpdated(SAPeerAgent peerAgent, int result) {
		// Deferred onto the handler; the task receives this service, the peer and the result code.
		handler.post(new PeerAgentStatusTask(this, peerAgent,result));
	}

	/**
	 * One socket per accepted connection; incoming text is dispatched by its command prefix.
	 */
	public class ServiceConnection extends SASocket {
		public ServiceConnection() {
			super(ServiceConnection.class.getName());
		}

		@Override
		public void onError(int channelId, String errorString, int error) {
		}

		@Override
		public void onReceive(int channelId, byte[] data) {
			// The first message received while no wear choice is set records this device type.
			if (application.getWearChoice() == null) {
				application.setWearChoice("Samsung Gear");
			}
			// Bytes are decoded with the platform default charset.
			final String message = new String(data);
			// Commands are matched by prefix, except inApp and noReport, which must match exactly;
			// unmatched messages are only logged.
			if (message.startsWith("Start-Test-Clicked")) {
				// nothing to do when the test starts
			} else if (message.startsWith("Stop-Test-Clicked")) {
				// The start-side call is made at stop time, and then the whole message is passed
				// to stopTest.
				wearProcessData.starTest();
				wearProcessData.stopTest(message);
			} else if(message.startsWith("Get-Login-Status")) {
				TokenHelper tokenHelper = new TokenHelper(application);
				loggedIn = tokenHelper.isTokenAvailable();
				Log.v(TAG,"token available status "+tokenHelper.isTokenAvailable()+ " and is LOGGED IN "+loggedIn);
                // When logged in, the in-app status, mode, club list, profile and preferences are
                // sent before the login reply; when logged out, only Not-Logged-In is sent.
                if(loggedIn) {
                    sendInAppStatus();
                }
				if (loggedIn) {
					sendMode();
					sendClubList();
					sendProfileData();
					sendPreferenceData();

				} 
                sendLoginStatus();
			} else if(message.startsWith("Device-Info-Data")) {
				 // Takes everything after the first colon, so 'Device-Info-Data:abc' gives 'abc';
				 // with no colon, indexOf returns -1 and the whole message is used.
				 String gearDeviceInfo = message.substring(message.indexOf(":")+1);
				wearProcessData.updateDeviceInfo(gearDeviceInfo);
			} else if (message.equals("inApp") ) {
				wearProcessData.launchInAppActivity();
			} else if (message.equals("noReport") ) {
				Toast.makeText(service, "No file to send report",Toast.LENGTH_LONG).show();
			} else if(message.startsWith("HoleChange")) {
				Intent intent = new Intent("Change-Hole");
				// The suffix must be an integer: 'HoleChange7' broadcasts hole 7, while a
				// non-numeric suffix makes parseInt throw.
				int hole = Integer.parseInt(message.substring("HoleChange".length()));
				intent.putExtra("HoleChange",hole);
				sendBroadcast(intent);
			} else if (message.startsWith("refreshYardsToGreen")) {
				double yard = wearProcessData.refreshYards(message);
				// Rounded to whole yards with English digits, so 152.6 becomes 'refreshYards153'.
				sendData("refreshYards".concat(String.format(Locale.ENGLISH, "%.0f",yard)));
			} else if(message.startsWith("Mode")){
				Log.v(TAG,"Game initiate message received");
				wearProcessData.launchGameModeActivity();
			}
			
			Log.v(TAG,"Data Received :" + message);
		}

		@Override
		protected void onServiceConnectionLost(int reason) {
			// Reports Disconnected through the same handler task used for peer discovery results.
			sendConnectionStatus("Disconnected");
		}
	}

    /**
     * Uses loggedIn as just set by Get-Login-Status; if the device info is not yet on the server,
     * it also asks the watch for it, and the answer comes back as Device-Info-Data.
     */
    private void sendLoginStatus() {
        if (loggedIn) {
            sendData("Logged-In");
            if(wearProcessData!=null && !wearProcessData.isWearDeviceInfoUpdatedOnServer()) {
                Log.v(TAG, "new device GET_DEVICE_INFO_MESSAGE samsung");
                sendData("Get-Device-Info");
            }
        } else {
            sendData("Not-Logged-In");
        }

    }

	private void sendMode(){
		// Sent as 'Mode' followed by the application's current mode string.
		sendData("Mode".concat(application.getMode()));
	}
	
	 private void sendClubList(){
	 	// The club list string is sent unchanged, and only when one exists.
	 	if (application.getClubList() != null)
			 sendData(application.getClubList());
	 }

	 private void sendInAppStatus(){
         // Remaining swings are the maximum minus the count used: a maximum of 10 with 10 used
         // leaves 0 and sends 'inAppenable', while 10 with 4 used sends 'inAppdisable'.
         if (application.getMaxAllowedSwingsFromSP() - application.getCounterSwingSP() <= 0) {
			 sendData("inApp".concat("enable"));
	} else {
			 sendData("inApp".concat("disable"));
	}
}

	private void sendPreferenceData() {
		// The preference string is sent unchanged.
		sendData(application.getPreferenceData());
	}
	
	public void findPeers() {
		Log.v(TAG,"findPeers");
		// The result arrives later in onFindPeerAgentResponse.
		findPeerAgents();
	}

	/**
	 * Returns true only when a socket exists and send does not throw IOException; the string is
	 * encoded with the platform default charset.
	 */
	public boolean sendData(String data) {
		boolean retValue = false;
		Log.v(TAG,"sendData");
		if (socketConnection != null) {
			try {
				Log.v(TAG,"Sending club list to Tizen Wear - "+data);
				socketConnection.send(CHANNEL_ID, data.getBytes());
				retValue = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return retValue;
	}

	/**
	 * Behaves exactly like sendData.
	 */
	public boolean sendGameData(String data) {
		boolean retValue = false;
		Log.v(TAG,"sendData");
		if (socketConnection != null) {
			try {
				Log.v(TAG,"Sending club list to Tizen Wear - "+data);
				socketConnection.send(CHANNEL_ID, data.getBytes());
				retValue = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return retValue;
	}

	/**
	 * Returns false when there was no socket; afterwards, sends fail until a new connection
	 * succeeds.
	 */
	public boolean closeConnection() {
		boolean retValue;
		if (socketConnection != null) {
			socketConnection.close();
			socketConnection = null;
			retValue = true;
		} else {
			retValue = false;
		}
		return retValue;
	}

	/**
	 * Returns true for every type except update-recommended, including any type not listed; only
	 * an unsupported vendor or device stops the service.
	 */
	private boolean handleSdkException(SsdkUnsupportedException e) {
		boolean shouldLetDeviceHandleIt = true;
		e.printStackTrace();
		switch (e.getType()) {
			case SsdkUnsupportedException.VENDOR_NOT_SUPPORTED:
			case SsdkUnsupportedException.DEVICE_NOT_SUPPORTED:
				/*
				 * Your application can not use Samsung Accessory SDK. You
				 * application should work smoothly without using this SDK, or
				 * you may want to notify user and close your app gracefully (release
				 * resources, stop Service threads, close UI thread, etc.)
				 */
				stopSelf();
				break;
			case SsdkUnsupportedException.LIBRARY_NOT_INSTALLED:
				Log.e(TAG, "You need to install Samsung Accessory SDK to use this application.");
				break;
			case SsdkUnsupportedException.LIBRARY_UPDATE_IS_REQUIRED:
				Log.e(TAG, "You need to update Samsung Accessory SDK to use this application.");
				break;
			case SsdkUnsupportedException.LIBRARY_UPDATE_IS_RECOMMENDED:
				shouldLetDeviceHandleIt = false;
				Log.e(TAG, "We recommend that you update your Samsung Accessory SDK before using this application.");
				break;
		}
		return shouldLetDeviceHandleIt;
	}

	private void sendConnectionStatus(String status) {
		// The status string is handed to a DeviceConnectivityTask run on the handler.
		handler.post(new DeviceConnectivityTask(this, status));
	}
	
	private void sendProfileData() {
		// Sent as 'Profile' followed by the hand type, and only when both the profile and its hand
		// type are present.
		ProfileModel profile = Util.getProfileModelFromPrefs(this);
		if(profile != null && profile.getHandType() != null) {
			sendData("Profile".concat(profile.getHandType()));
		}
	}

	public void setActivityContext(BaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * Relays replies from other parts of the app to the watch.
	 */
	class MessageReceiver extends BroadcastReceiver {
		String receiverName = "SamsungListenerMessageReceiver";

		private MessageReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {

			// The message extra must be present, because getStringExtra returns null without it
			// and equalsIgnoreCase would then be called on null.
			String sendMessage = intent.getStringExtra("message");
			if(sendMessage.equalsIgnoreCase("responseMessage")){
				sendData(intent.getStringExtra("messageData"));
			}
		}
	}

	private void registerMessageReceiver(){
		// Registered with the local broadcast manager, so only broadcasts sent within this app's
		// process reach it.
		IntentFilter filter = new IntentFilter("android.intent.action.SEND");

		messageReceiver = new MessageReceiver();
		LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, filter);
	}


	@Override
	public void onProgressChanged(int channel, int progress) {
		Log.v(TAG,"onProgressChanged : " + progress + " for transaction : "+channel);
	}

	@Override
	public void onTransferCompleted(int channel, String fileName, int errorCode) {
		if(fileName!=null) {
			// Keeps the last slash, so '/a/b/gravity.csv' becomes '/gravity.csv'; the name must
			// contain a slash, or substring(-1) throws.
			String receiveFileName = fileName.substring(fileName.lastIndexOf("/"), fileName.length());
			Log.v(TAG, "onTransferCompleted: id- " + channel + " file name: " + fileName +" receive FileName "+receiveFileName);
			// Completion of the gravity file is treated as the signal that all three sensor files
			// are ready, so all of them are read and parsed here.
			if (receiveFileName.equals("/gravity.csv")) {
				ArrayList<SensorEventBean> acclResult = readSensorFile(accelerometerFilePath);
				ArrayList<SensorEventBean> gyroResult = readSensorFile(gyroFilePath);
				ArrayList<SensorEventBean> gravityResult = readSensorFile(gravityFilePath);
				wearProcessData.parseAcclSensorList(acclResult);
				wearProcessData.parseGyroSensorList(gyroResult);
				wearProcessData.parseGravitySensorList(gravityResult);
				// Acknowledges to the watch only after all three lists have been parsed.
				sendData("File-Received");
			} else if (receiveFileName.equals("/pellevel_sensor_logs.csv")){
				Util.sendSensorLogFileReport(activity, application);
			}
		}
	}

	@Override
	public void onTransferRequested(int channel, String fileName) {
		if(fileName!=null) {
			// Requested names differ from the saved names, so for example /golf_grav.csv is stored
			// as gravity.csv; requests with other names are neither received nor rejected here.
			String receiveFileName = fileName.substring(fileName.lastIndexOf("/"), fileName.length());
			Log.v(TAG, "onTransferRequested: id- " + channel + " file name: " + fileName + " receive FileName " + receiveFileName);
			if (receiveFileName.equals("/golf_accelero.csv")) {
				fileTransfer.receive(channel, accelerometerFilePath);
			} else if (receiveFileName.equals("/golf_gyro.csv")) {
				fileTransfer.receive(channel, gyroFilePath);
			} else if (receiveFileName.equals("/golf_grav.csv")) {
				fileTransfer.receive(channel, gravityFilePath);
			} else if (receiveFileName.equals("/pellevel_sensor_logs.csv")) {
				fileTransfer.receive(channel, sensorLogFilePath);
			}
		}
	}

	@Override
	public void onCancelAllCompleted(int errorCode)
	{
		Log.v(TAG, "onCancelAllCompleted: Error Code "+errorCode);

	}



	/**
	 * Each line holds x, y and z floats plus a long timestamp, separated by tabs; a missing file
	 * yields an empty list.
	 */
	private ArrayList<SensorEventBean> readSensorFile(String filename){
		ArrayList<SensorEventBean> sensorEventList = new ArrayList<>();
		Locale locale = getResources().getConfiguration().locale;
		Log.v(TAG, "User's locale is " + locale);
		BufferedReader bufferedReader = null;
		try {
			FileReader fileReader = new FileReader(filename);
			bufferedReader = new BufferedReader(fileReader);
			String line = bufferedReader.readLine();
			// The comma check is made on the first line only and then applied to every line.
			boolean replace = false;
			// files written with a comma decimal separator are converted to dots
			if (line != null && line.indexOf(',') != -1){
				replace = true;
				Log.v(TAG, "need to replace comma with dot");
			}
			while(line != null) {
				if (replace) {
					// For example, '0,12 tab -9,81 tab 0,5 tab 1234' becomes '0.12 tab -9.81 tab
					// 0.5 tab 1234'.
					line = line.replace(",", ".");
				}
				StringTokenizer tokenizer = new StringTokenizer(line, DELIMITER);
				// Tokens after the fourth are ignored.
				Float x = Float.parseFloat(tokenizer.nextToken());
				Float y = Float.parseFloat(tokenizer.nextToken());
				Float z = Float.parseFloat(tokenizer.nextToken());
				Long timestamp = Long.parseLong(tokenizer.nextToken());
				float sensorCordinates[] = {x, y, z};
				SensorEventBean sensorEventBean = new SensorEventBean();
				sensorEventBean.setSensorCordinates(sensorCordinates);
				sensorEventBean.setTimestamp(timestamp);
				sensorEventList.add(sensorEventBean);
				line = bufferedReader.readLine();
			}
			bufferedReader.close();
		} catch (NumberFormatException e) {
			// A malformed number stops reading, and the lines parsed before it are still returned.
			Log.v(TAG,  Log.getStackTraceString(e));
		} catch(FileNotFoundException e) {
			Log.v(TAG,  Log.getStackTraceString(e));
			Log.v(TAG, " FileNotFoundException ");
		} catch (IOException e) {
			Log.v(TAG,  Log.getStackTraceString(e));
			Log.v(TAG, " IOException ");
		} finally {
			// Closing again in finally also covers exits through the catches, and closing an
			// already closed BufferedReader has no effect.
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
					Log.v(TAG,  Log.getStackTraceString(e));
				}
			}
		}
		return sensorEventList;


	}
}
