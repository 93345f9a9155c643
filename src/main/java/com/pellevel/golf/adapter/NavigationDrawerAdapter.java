/*
 * Binds drawer menu entries to rows with a title, a half-transparent icon background, an optional
 * separator and an optional badge. Whether a token exists is read once from TokenHelper when the
 * adapter is built. The unread count is read again on every bind, so updateItemsList redraws the
 * rows to pick up new counts without changing the list.
 */
package com.pellevel.golf.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevel.golf.R;
import com.pellevel.golf.helper.TokenHelper;
import com.pellevel.golf.model.DrawerModel;
import com.pellevel.golf.util.Util;

import java.util.Collections;
import java.util.List;

public class NavigationDrawerAdapter extends RecyclerView.Adapter<NavigationDrawerAdapter.MyViewHolder> {
    private Context context;
    List<DrawerModel> drawerItems = Collections.emptyList();
    private LayoutInflater inflater;
    private boolean tokenAvailable = false;

    public NavigationDrawerAdapter(Context context, List<DrawerModel> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        drawerItems = data;
        TokenHelper helper = new TokenHelper(context);
        // Token state is fixed at construction; a token gained or lost later changes the separator
        // only in a newly built adapter.
        if (helper.isTokenAvailable()) {
            tokenAvailable = true;
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View scoreCardView = inflater.inflate(R.layout.drawer_row, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(scoreCardView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        DrawerModel drawerModel = drawerItems.get(position);
        holder.titleText.setText(drawerModel.getTitle());
        holder.iconImage.setBackgroundResource(drawerModel.getImageResource());
        // Alpha 128 out of 255 draws the icon background at about half opacity.
        holder.iconImage.getBackground().setAlpha(128);

        // The separator shows only on the row at index 5, and only when a token was found; without
        // a token no row has it.
        if (tokenAvailable && position == 5) {
            holder.separatorText.setVisibility(View.VISIBLE);
        } else {
            holder.separatorText.setVisibility(View.GONE);
        }

        // Show the badge on the Coaching row while there are unread notifications
        if (Util.getUnreadCountForGCMClickAction(context) > 0 &&
                holder.titleText.getText().toString().equalsIgnoreCase("Coaching")) {
            // Matches on the text just set, ignoring case, so a title of "COACHING" also gets the
            // badge; both branches set visibility because holders are reused.
            holder.badgeImage.setVisibility(View.VISIBLE);
        } else {
            holder.badgeImage.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return drawerItems.size();
    }

    public void updateItemsList() {
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iconImage, badgeImage;
        TextView titleText, separatorText;

        public MyViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.rowText);
            iconImage = (ImageView) itemView.findViewById(R.id.rowIcon);
            badgeImage = (ImageView) itemView.findViewById(R.id.redViewIcon);
            separatorText = (TextView) itemView.findViewById(R.id.separatorView);
        }
    }
}
