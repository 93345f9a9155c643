// Stand-in for Google Play services' Wearable API: the peers connected through WearableLink.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.List;

/**
 * Answers at once from WearableLink's process-wide node and listener lists and ignores the client
 * argument, while Play services routes each call through the client and completes it later.
 */
public class NodeApi {

    public interface NodeListener {
        void onPeerConnected(Node peer);

        void onPeerDisconnected(Node peer);
    }

    public interface GetConnectedNodesResult extends Result {
        List<Node> getNodes();
    }

    public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
        final List<Node> nodes = WearableLink.connectedNodes();
        return new PendingResult<>(new GetConnectedNodesResult() {
            @Override
            public List<Node> getNodes() {
                return nodes;
            }

            @Override
            public Status getStatus() {
                return new Status(CommonStatusCodes.SUCCESS);
            }
        });
    }

    public PendingResult<Status> addListener(GoogleApiClient client, NodeListener listener) {
        WearableLink.listen(listener, true);
        return new PendingResult<>(new Status(CommonStatusCodes.SUCCESS));
    }

    public PendingResult<Status> removeListener(GoogleApiClient client, NodeListener listener) {
        WearableLink.listen(listener, false);
        return new PendingResult<>(new Status(CommonStatusCodes.SUCCESS));
    }
}
