// Stand-in for the Samsung Accessory SDK's SAAgent: a service that finds Gear peers and holds their connections; no Gear is around until a run connects one (SAPeerAgent.connect).
package com.samsung.android.sdk.accessory;

import android.app.Service;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class SAAgent extends Service {
    public static final int PEER_AGENT_FOUND = 0;
    public static final int FINDPEER_DEVICE_NOT_CONNECTED = 1;
    public static final int FINDPEER_SERVICE_NOT_FOUND = 2;
    public static final int CONNECTION_SUCCESS = 0;
    public static final int CONNECTION_ALREADY_EXIST = 1;
    public static final int CONNECTION_DUPLICATE_REQUEST = 2;
    public static final int CONNECTION_FAILURE_NETWORK = 3;

    private final Class<? extends SASocket> socketClass;
    final List<SAPeerAgent> peers = new CopyOnWriteArrayList<>();

    protected SAAgent(String name, Class<? extends SASocket> socketClass) {
        this.socketClass = socketClass;
    }

    /** Answers on the main thread with the first connected peer, or FINDPEER_DEVICE_NOT_CONNECTED. */
    protected void findPeerAgents() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (peers.isEmpty()) {
                    onFindPeerAgentResponse(null, FINDPEER_DEVICE_NOT_CONNECTED);
                } else {
                    onFindPeerAgentResponse(peers.get(0), PEER_AGENT_FOUND);
                }
            }
        });
    }

    void connectionRequestedBy(SAPeerAgent peer) {
        onServiceConnectionRequested(peer);
    }

    /** Opens a socket of the agent's socket class to the peer and reports it. */
    protected void acceptServiceConnectionRequest(SAPeerAgent peer) {
        if (peers.contains(peer)) {
            onServiceConnectionResponse(peer, null, CONNECTION_ALREADY_EXIST);
            return;
        }
        SASocket socket;
        try {
            Constructor<?> c = socketClass.getDeclaredConstructors()[0];
            c.setAccessible(true);
            // an inner socket class takes the agent as its enclosing instance
            socket = (SASocket) (c.getParameterTypes().length == 1 ? c.newInstance(this) : c.newInstance());
        } catch (Exception e) {
            onServiceConnectionResponse(peer, null, CONNECTION_FAILURE_NETWORK);
            return;
        }
        socket.peer = peer;
        peer.agent = this;
        peer.socket = socket;
        peers.add(peer);
        onServiceConnectionResponse(peer, socket, CONNECTION_SUCCESS);
    }

    protected void onFindPeerAgentResponse(SAPeerAgent peerAgent, int result) {
    }

    protected void onServiceConnectionRequested(SAPeerAgent peerAgent) {
        acceptServiceConnectionRequest(peerAgent);
    }

    protected void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket socket, int result) {
    }

    protected void onError(SAPeerAgent peerAgent, String errorMessage, int errorCode) {
    }

    protected void onPeerAgentUpdated(SAPeerAgent peerAgent, int result) {
    }
}
