/*
 * Builds and runs HTTP requests with HttpURLConnection and turns responses into strings. The
 * create methods open a POST or PUT connection, add a stored token when asked, write a JSON body
 * and return the connection; the exchange completes only when the caller asks for the response
 * code or a stream. The execute methods run a whole GET or DELETE and return either a body or the
 * status code as text. The remaining methods read response bodies for these paths and for callers,
 * and each method catches its own I/O errors and returns a partial, null or empty result.
 */
package com.pellevel.golf.util;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.stream.JsonWriter;
import com.pellevel.golf.helper.TokenHelper;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class NetworkRequestCallUtil {

	private static final String LOG_TAG = NetworkRequestCallUtil.class.getSimpleName();

	public static final String HTTP_DESC_GENERIC = "Network Error Occured";
	public static final String HTTP_DESC_UNAUTHORIZED = "Session Expired! Kindly login again";

	/**
	 * Status codes matched against getResponseCode; 200 and 202 are the codes whose body is read
	 * from the normal input stream in getResponseFromHttpURLConnection.
	 */
	public static final int HTTP_RESPONSE_SUCCESS = 200;
	public static final int HTTP_RESPONSE_SUCCESS_ACCEPTED = 202;
	public static final int HTTP_RESPONSE_UNAUTHORIZED = 401;
	public static final int HTTP_RESPONSE_CONFLICT = 409;
	public static final int HTTP_RESPONSE_SUCCESS_NO_CONTENT = 204;
	public static final String CONTENT_ENCODER_NAME_GZIP = "Content-Encoding";
	public static final String CONTENT_ENCODER_VALUE_GZIP = "gzip";

	/**
	 * Opens a POST and writes a string body, so the caller only has to read the response.
	 * jsonMessage must be non-null; an empty string still opens the output stream and sends an
	 * empty body.
	 */
	public static HttpURLConnection createHttpsPostURLConnection(String path, Context context, String jsonMessage, boolean sendBearerToken) 
	{
		HttpURLConnection urlConnection = null;

		try 
		{
			URL url = new URL(path);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("POST");
			urlConnection.setRequestProperty("Content-Type", "application/json");
			if (sendBearerToken) {
				TokenHelper tokenHelper = new TokenHelper(context);
				String tokenFromSP = tokenHelper.getTokenFromSP();
				// The stored token is sent as the value of a header named Bearer.
				urlConnection.setRequestProperty("Bearer", tokenFromSP);
			}
			// Must be set before getOutputStream, which will not write a body on a connection
			// without output enabled.
			urlConnection.setDoOutput(true);

			// The JSON is written as UTF-8 bytes.
			DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
			if (!jsonMessage.isEmpty()) 
			{
				wr.write(jsonMessage.getBytes("UTF-8"));
			}

			wr.flush();
			// Closing the body stream does not read the reply; the caller's getResponseCode or
			// getInputStream finishes the exchange.
			wr.close();
		} 
		catch (MalformedURLException e) 
		{
			// On failure the connection is still returned as far as it was set up, or null if the
			// URL could not be parsed, so callers must handle both.
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}

		return urlConnection;
	}

	/**
	 * Same as the string POST but serialises jsonMessage with Gson straight into the request
	 * stream; the Type argument lets generic objects such as lists keep their element type.
	 */
	public static HttpURLConnection createHttpsPostURLConnection(String path, Context context, Object jsonMessage, Type type, boolean sendBearerToken) 
	{
		HttpURLConnection urlConnection = null;

		try 
		{
			URL url = new URL(path);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("POST");
			urlConnection.setRequestProperty("Content-Type", "application/json");
			if (sendBearerToken) {
				TokenHelper tokenHelper = new TokenHelper(context);
				String tokenFromSP = tokenHelper.getTokenFromSP();
				urlConnection.setRequestProperty("Bearer", tokenFromSP);
			}
			urlConnection.setDoOutput(true);

			JsonWriter writer = new JsonWriter(new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8"));
			Gson gson = new Gson();
			gson.toJson(jsonMessage, type, writer);
			writer.close();

		} 
		catch (MalformedURLException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}

		return urlConnection;
	}

	/**
	 * PUT counterpart of the string POST, with the same empty-body and failure behaviour.
	 */
	public static HttpURLConnection createHttpsPutURLConnection(String path, Context context, String jsonMessage, boolean sendBearerToken) 
	{
		HttpURLConnection urlConnection = null;

		try 
		{
			URL url = new URL(path);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("PUT");
			urlConnection.setRequestProperty("Content-Type", "application/json");
			if (sendBearerToken) {
				TokenHelper tokenHelper = new TokenHelper(context);
				String tokenFromSP = tokenHelper.getTokenFromSP();
				urlConnection.setRequestProperty("Bearer", tokenFromSP);
			}
			urlConnection.setDoOutput(true);

			DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
			if (!jsonMessage.isEmpty()) 
			{
				wr.write(jsonMessage.getBytes("UTF-8"));
			}

			wr.flush();
			wr.close();
		} 
		catch (MalformedURLException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}

		return urlConnection;
	}

	/**
	 * Runs a GET with the token and returns the body for 200, the status code as text for any
	 * other code (for example "401"), or null if an exception was thrown.
	 */
	public static String executeGetRequestToURLConnection(String path, Context context)
	{
		String result = null;
		HttpURLConnection urlConnection;
		try 
		{

			URL url = new URL(path);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("GET");

			TokenHelper tokenHelper = new TokenHelper(context);
			String tokenFromSP = tokenHelper.getTokenFromSP();
			urlConnection.setRequestProperty("Bearer", tokenFromSP);
			// getResponseCode sends the request and blocks until the status line arrives, so this
			// must not run on the UI thread.
			int responseCode = urlConnection.getResponseCode();
			if (responseCode == HTTP_RESPONSE_SUCCESS) 
			{
				String contentEncoding = urlConnection.getContentEncoding();
				// A body labelled gzip is inflated and decoded as UTF-8; the stream and connection
				// are released even if reading fails.
				if (isGzipEncoding(contentEncoding)) 
				{
					GZIPInputStream inputStream = new GZIPInputStream(urlConnection.getInputStream());
					try {
						result = getUnzippedResult(inputStream);
					} finally {
						inputStream.close();
						urlConnection.disconnect();
					}
				} 
				else 
				{
					Log.v(LOG_TAG, "not Gzip encoded");
					result = getResponseFromHttpURLConnection(responseCode, urlConnection);
				}
			} 
			else 
			{
				result = String.valueOf(responseCode);
			}

			Log.v(LOG_TAG, "\nSending 'GET' request to URL : " + path);
			Log.v(LOG_TAG, "Response Code : " + responseCode);

		}
		catch (MalformedURLException e1) 
		{
			e1.printStackTrace();
		}
		catch (ProtocolException e) 
		{
			e.printStackTrace();
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * GET variant without gzip handling: the body is read in the platform default charset and
	 * joined without line breaks, and non-200 codes again come back as text.
	 */
	public static String executeGetRequestToURLConnectionForApiSwing(String path, Context context)
	{
		String result = null;
		HttpURLConnection urlConnection;
		try 
		{

			URL url = new URL(path);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("GET");

			TokenHelper tokenHelper = new TokenHelper(context);
			String tokenFromSP = tokenHelper.getTokenFromSP();
			urlConnection.setRequestProperty("Bearer", tokenFromSP);

			int responseCode = urlConnection.getResponseCode();
			if (responseCode == HTTP_RESPONSE_SUCCESS) 
			{

				InputStreamReader inputStreamReader = new InputStreamReader(urlConnection.getInputStream());
				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
				String inputLine;
				StringBuffer stringBuffer = new StringBuffer();
				try {
					while ((inputLine = bufferedReader.readLine()) != null) {
						stringBuffer.append(inputLine);
					}
				} finally {
					bufferedReader.close();
				}

				result = stringBuffer.toString();

			} 
			else 
			{
				result = String.valueOf(responseCode);
			}

			Log.v(LOG_TAG, "\nSending 'GET' request to URL : " + path);
			Log.v(LOG_TAG, "Response Code : " + responseCode);

		}
		catch (MalformedURLException e1) 
		{
			e1.printStackTrace();
		}
		catch (ProtocolException e) 
		{
			e.printStackTrace();
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Runs a DELETE with the token and returns only the status code as text; the body is not read,
	 * and an exception leaves the empty string.
	 */
	public static String executeDeleteRequestToURLConnection(String path, Context context)
	{
		String result = "";
		HttpURLConnection urlConnection;
		try 
		{

			URL url = new URL(path);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("DELETE");

			TokenHelper tokenHelper = new TokenHelper(context);
			String tokenFromSP = tokenHelper.getTokenFromSP();
			urlConnection.setRequestProperty("Bearer", tokenFromSP);

			int responseCode = urlConnection.getResponseCode();
			result = String.valueOf(responseCode);

			Log.v(LOG_TAG, "Sending 'DELETE' request to URL : " + path);
			Log.v(LOG_TAG, "Response Code : " + responseCode);

		}
		catch (MalformedURLException e1) 
		{
			e1.printStackTrace();
		}
		catch (ProtocolException e) 
		{
			e.printStackTrace();
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Reads the whole body as one string: 200 and 202 read the input stream, and any other code,
	 * including 204, reads the error stream. readLine drops line terminators, so "a\nb" becomes
	 * "ab". If there is no stream to read, the exception is logged and "" is returned.
	 */
	public static String getResponseFromHttpURLConnection(int rCode, HttpURLConnection urlConnection) 
	{
		String response = "";
		InputStreamReader inputStreamReader = null;
		BufferedReader bufferedReader = null;
		StringBuffer sb = null;
		String inputLine = "";
		try 
		{
			if (rCode == HTTP_RESPONSE_SUCCESS || rCode == HTTP_RESPONSE_SUCCESS_ACCEPTED) 
			{
				inputStreamReader = new InputStreamReader(urlConnection.getInputStream());
			}
			else 
			{
				inputStreamReader = new InputStreamReader(urlConnection.getErrorStream());
			}

			bufferedReader = new BufferedReader(inputStreamReader);
			sb = new StringBuffer();
			while ((inputLine = bufferedReader.readLine()) != null) 
			{
				sb.append(inputLine);
			}

			bufferedReader.close();

			response = sb.toString();
		}
		catch (IOException e) 
		{
			Log.d(LOG_TAG, Log.getStackTraceString(e));
		}
		catch (Exception e) 
		{
			Log.d(LOG_TAG, Log.getStackTraceString(e));
		}
		finally
		{
			if (bufferedReader != null)
			{
				try
				{
					bufferedReader.close();
				}
				catch (IOException e)
				{
					Log.d(LOG_TAG, Log.getStackTraceString(e));
				}
			}
		}

		return response;
	}

	/**
	 * Inflates a gzip stream fully into memory and decodes it as UTF-8, returning null on a read
	 * error; the caller still closes the stream.
	 */
	public static String getUnzippedResult(GZIPInputStream gzipInputStream)
	{

		String result = null;

		try 
		{
			byte[] resultByte = readStreamBytes(gzipInputStream);
			result = new String(resultByte, "UTF-8");
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Reads to end of stream, growing the result by exactly each chunk. For 2500 bytes arriving as
	 * 1024, 1024 and 452, the array grows to 1024, 2048 and then 2500 bytes.
	 */
	private static byte[] readStreamBytes(final InputStream responseStream) throws IOException
	{
		byte[] resultBytes = new byte[0];
		byte[] tempBytes = new byte[1024];

		int readLength;

		while ((readLength = responseStream.read(tempBytes, 0, tempBytes.length)) > -1)
		{
			byte[] tempResultBytes = new byte[resultBytes.length + readLength];

			System.arraycopy(resultBytes, 0, tempResultBytes, 0, resultBytes.length);
			System.arraycopy(tempBytes, 0, tempResultBytes, resultBytes.length, readLength);

			resultBytes = tempResultBytes;
		}

		return resultBytes;
	}

	private static boolean isGzipEncoding(String contentEncoding) 
	{
		// Null-safe and case-insensitive, so "GZIP" matches, but only as the whole value: "gzip,
		// br" does not.
		return (contentEncoding != null && CONTENT_ENCODER_VALUE_GZIP.equalsIgnoreCase(contentEncoding));
	}

}
