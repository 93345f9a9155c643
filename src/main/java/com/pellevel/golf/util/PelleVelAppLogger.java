/*
 * Starts a background logcat process that writes the device log to a file in the app's folder on
 * external storage, replacing any earlier file and any process started before.
 */
package com.pellevel.golf.util;

import android.util.Log;

import java.io.File;
import java.io.IOException;

public class PelleVelAppLogger 
{
	private final String tag = PelleVelAppLogger.class.getCanonicalName();
	private final String logDirPath = Util.SDCARD_PATH + File.separator + ".Pellevel_Golf";
	/**
	 * Static, so every logger instance shares one running logcat process; the next call destroys
	 * it before starting another.
	 */
	private static Process logcatProcess;
	
	public void generatePhoneLogcat()
	{
        File logFile = new File(logDirPath, "/pellevel_phone_logs.txt");
        if (logFile.exists()) 
        {
                logFile.delete();
                logFile = new File(logDirPath, "/pellevel_phone_logs.txt");
        }
        try 
        {
                if (logcatProcess != null)
                {
                        logcatProcess.destroy();
                }
                logcatProcess = Runtime.getRuntime().exec("logcat -f" + logFile.getPath());
                Log.v(tag, "Writing to file complete");
        } 
        catch (IOException e) 
        {
                Log.e(tag, "generatePhoneLogcat failed", e);
        }
	}
	
	

}
