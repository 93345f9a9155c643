// Stand-in for Google Play services' Wearable API: messages go into WearableLink's record.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class MessageApi {
    /** WearableStatusCodes.TARGET_NODE_NOT_CONNECTED */
    private static final int TARGET_NODE_NOT_CONNECTED = 4000;

    public interface SendMessageResult extends Result {
    }

    /** Succeeds, and is recorded, only when nodeId is a connected node. */
    public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
        final Status status = new Status(WearableLink.send(nodeId, path, data, null)
                ? CommonStatusCodes.SUCCESS : TARGET_NODE_NOT_CONNECTED);
        return new PendingResult<>(new SendMessageResult() {
            @Override
            public Status getStatus() {
                return status;
            }
        });
    }
}
