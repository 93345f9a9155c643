/*
 * Shows past purchases in a RecyclerView, one row per PurchaseHistoryModel, with a title and an
 * order number each prefixed by a string resource, and the purchase time as a local date and
 * minute. Binding reads the model at the row's position and passes its time through convertTime
 * for display.
 */
package com.pellevel.golf.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellevel.golf.R;
import com.pellevel.golf.model.PurchaseHistoryModel;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PurchaseHistoryAdapter extends RecyclerView.Adapter<PurchaseHistoryAdapter.RowViewHolder> {

    private Context context;
    private ArrayList<PurchaseHistoryModel> purchases;

    public PurchaseHistoryAdapter(Context context, ArrayList<PurchaseHistoryModel> purchases) {
        this.context = context;
        this.purchases = purchases;
    }

    @Override
    public RowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.purchase_history_row, null);
         RowViewHolder rowViewHolder = new PurchaseHistoryAdapter.RowViewHolder(itemLayoutView);
        return rowViewHolder;
    }

    public class RowViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView order;
        TextView date;
        public RowViewHolder(View itemView) {
            super(itemView);
            title= (TextView) itemView.findViewById(R.id.purchase_title);
            order= (TextView) itemView.findViewById(R.id.purchase_order);
            date=(TextView) itemView.findViewById(R.id.purchase_date_value);
        }
    }

    @Override
    public void onBindViewHolder(PurchaseHistoryAdapter.RowViewHolder holder, int position) {
      PurchaseHistoryModel productModel=purchases.get(position);
        // The resource text is joined directly to the value, so any space or separator between
        // them has to be part of the resource string itself.
        holder.title.setText(context.getResources().getString(R.string.add_on_packs)+productModel.getTitle());
        holder.order.setText(context.getResources().getString(R.string.order_no)+productModel.getOrderId());
        holder.date.setText(convertTime(productModel.getPurchaseTime()));
    }

    @Override
    public int getItemCount() {
        return purchases == null ? 0 : purchases.size();
    }

    /**
     * Treats the value as milliseconds since the epoch and formats it in the device's default time
     * zone and locale with a 24-hour clock; in UTC, a time 3,660,000 ms after midnight prints
     * 01:01 as its time part. A new formatter is built on every call.
     */
    public String convertTime(long productPurchaseTime) {
        Date date = new Date(productPurchaseTime);
        Format format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }
}
