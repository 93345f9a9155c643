/*
 * Sends a string over the Wearable message API to every connected node. Creating an instance with
 * a non-null message starts the send at once on the AsyncTask thread pool; a null message sends
 * nothing.
 */
package com.pellevel.golf.util;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import java.util.Collection;
import java.util.HashSet;

import unnamed.SendMessageResultCallback;

public class SendMessage {
	private String path;
	private String tag = "SendMessage";
	private GoogleApiClient apiClient;
	
	
	public static String getTag(SendMessage obj) {
		return obj.tag;
	}

	public SendMessage(String path, String message, GoogleApiClient client) {
		this.path = path;
		apiClient = client;
		if (message != null) { 
			new SendMessageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, message);
		}
	}
	class SendMessageTask extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... args) {
			return sendMessageInBackground(args);
		}
		
		@Override 
		protected void onPostExecute(Void result) {
			onFinished(result);
		}
		/**
		 * Only logs completion; no result is passed back to the creator.
		 */
		protected void onFinished(Void result) {
			super.onPostExecute(result);
			
			Log.v(getTag(SendMessage.this), "Wearable Aync task finished");
		}
		/**
		 * Sends only the first argument.
		 */
		protected Void sendMessageInBackground(String... args){
			sendToNodes(args[0]);
			return null;
		}
	}
	

	/**
	 * The message is encoded with the platform default charset, and each send result goes to a
	 * SendMessageResultCallback.
	 */
	private void sendToNodes(String message) {
		byte[] msg = message.getBytes();
		for (String nodeId : getConnectedNodeIds()) {
			Log.i(tag, "Message --- > " + message);
			final PendingResult <MessageApi.SendMessageResult> pending = 
				Wearable.MessageApi.sendMessage(apiClient, nodeId, path, msg);
			pending.setResultCallback(new SendMessageResultCallback(null));
		}
	}

	/**
	 * await blocks until the node list returns, which is why sending runs in doInBackground; the
	 * set keeps each node id once.
	 */
	private Collection <String> getConnectedNodeIds()
	{
		final HashSet <String> results = new HashSet <String> ();
		final NodeApi.GetConnectedNodesResult nodes =
			Wearable.NodeApi.getConnectedNodes(apiClient).await();
		for (final Node node : nodes.getNodes()) {
			results.add(node.getId());
		}

		return results;
	}


}
