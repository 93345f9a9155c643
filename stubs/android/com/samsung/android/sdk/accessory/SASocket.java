// Stand-in for the Samsung Accessory SDK's SASocket: one service connection to a Gear peer.
package com.samsung.android.sdk.accessory;

import java.io.IOException;

public abstract class SASocket {
    SAPeerAgent peer;

    protected SASocket(String name) {
    }

    public abstract void onError(int channelId, String errorMessage, int errorCode);

    public abstract void onReceive(int channelId, byte[] data);

    protected abstract void onServiceConnectionLost(int reason);

    public void send(int channelId, byte[] data) throws IOException {
        if (peer == null) {
            throw new IOException("connection closed");
        }
        // The channel is ignored, and the bytes go straight into the peer's received list as text.
        peer.received.add(new String(data));
    }

    public void close() {
        if (peer != null) {
            peer.agent.peers.remove(peer);
            peer.socket = null;
            peer = null;
        }
    }
}
