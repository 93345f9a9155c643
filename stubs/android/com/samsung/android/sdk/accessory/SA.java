// Stand-in for the Samsung Accessory SDK's SA: initialization succeeds (a phone with the accessory framework and no Gear paired).
package com.samsung.android.sdk.accessory;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class SA {
    public void initialize(Context context) throws SsdkUnsupportedException {
    }
}
