/*
 * The base list adapter for the watch screens; subclasses only supply the row texts.
 */
package com.pellevel.golf.adapter;

import android.content.Context;
import android.support.wearable.view.WearableListView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellevel.golf.R;

/**
 * Watch list of text rows (layout wear_list_item, a WerableListItemLayout); row i shows items[i].
 */
public class WearListAdapter extends WearableListView.Adapter {
    private final LayoutInflater inflater;
    private final String[] items;

    public WearListAdapter(Context context, String[] items) {
        inflater = LayoutInflater.from(context);
        // The array is kept as given, not copied, so later changes by the caller appear when rows
        // are next bound.
        this.items = items;
    }

    @Override
    public WearableListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the list adds the row view itself.
        return new WearableListView.ViewHolder(inflater.inflate(R.layout.wear_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(WearableListView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.name)).setText(items[position]);
    }

    @Override
    public int getItemCount() {
        return items.length;
    }
}
