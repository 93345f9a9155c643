// Stand-in for Google Play services' Wearable API: data items go into WearableLink's record; assets read back their bytes.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class DataApi {

    public interface DataItemResult extends Result {
        DataItem getDataItem();
    }

    public interface GetFdForAssetResult extends Result {
        InputStream getInputStream();
    }

    /** As in Play services, a null client throws NullPointerException. */
    public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
        client.getContext();
        WearableLink.send(null, request.path, null, request.dataMap);
        // The item's host is the fixed name "local" here, while Play services uses the local
        // node's id.
        final DataItem item = new DataItem("local", request.path, request.dataMap);
        return new PendingResult<>(new DataItemResult() {
            @Override
            public DataItem getDataItem() {
                return item;
            }

            @Override
            public Status getStatus() {
                return new Status(CommonStatusCodes.SUCCESS);
            }
        });
    }

    public PendingResult<GetFdForAssetResult> getFdForAsset(GoogleApiClient client, final Asset asset) {
        return new PendingResult<>(new GetFdForAssetResult() {
            @Override
            public InputStream getInputStream() {
                // Reads the asset's bytes from memory, while Play services reads them through a
                // file descriptor.
                return new ByteArrayInputStream(asset.getData());
            }

            @Override
            public Status getStatus() {
                return new Status(CommonStatusCodes.SUCCESS);
            }
        });
    }
}
