/*
 * Lists purchased coaching items, each row with a title, a purchase time and the same coach image.
 * When a row is bound, convertTime turns its stored purchase time into display text.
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
import com.pellevel.golf.model.CoachModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CoachingAdapter extends RecyclerView.Adapter<CoachingAdapter.RowViewHolder> {

    private Context context;
    private ArrayList<CoachModel> coaches;

    public CoachingAdapter(Context context, ArrayList<CoachModel> coaches) {

        this.context = context;
        this.coaches = coaches;
    }

    public class RowViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        TextView purchaseTimeText;
        ImageView coachImage;

        public RowViewHolder(View view){

            super(view);

            titleText = (TextView) view.findViewById(R.id.coach_title);
            purchaseTimeText = (TextView) view.findViewById(R.id.purchase_time);
            coachImage = (ImageView) view.findViewById(R.id.coach_img);

        }
    }

    @Override
    public RowViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.coaching_user_row, null);

        return new RowViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RowViewHolder holder, int i) {

        CoachModel data = coaches.get(i);

        holder.titleText.setText(data.getTitle());
        holder.purchaseTimeText.setText(convertTime(data.getPurchaseTime()));
        // Every row gets the same drawable, whatever the coach.
        holder.coachImage.setImageResource(R.drawable.user_coach);
    }

    @Override
    public int getItemCount() {

        // A null list shows no rows.
        return coaches==null? 0:coaches.size();
    }

    /**
     * Treats the value as milliseconds since the epoch and formats it in the device's default time
     * zone; for example, 0 gives 1970-01-01 00:00 where the default zone is UTC. A new formatter
     * is built on each call.
     */
    public String convertTime(long time){
        Date date = new Date(time);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return dateFormat.format(date);
    }
}
