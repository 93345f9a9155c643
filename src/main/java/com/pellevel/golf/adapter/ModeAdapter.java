package com.pellevel.golf.adapter;

import android.content.Context;

/**
 * The watch's modes, in the order ModeSelectionActivity reads them: 0 data capture, 1 gaming.
 */
public class ModeAdapter extends WearListAdapter {

    public ModeAdapter(Context context) {
        super(context, new String[]{"Data Capture", "Gaming"});
    }
}
