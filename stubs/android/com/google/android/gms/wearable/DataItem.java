// Stand-in for Google Play services' Wearable API: a data item, addressed wear://<node>/<path>.
package com.google.android.gms.wearable;

import android.net.Uri;

public final class DataItem {
    private final Uri uri;
    final DataMap dataMap;

    DataItem(String nodeId, String path, DataMap dataMap) {
        this.uri = new Uri.Builder().scheme("wear").authority(nodeId).path(path).build();
        this.dataMap = dataMap;
    }

    public Uri getUri() {
        return uri;
    }
}
