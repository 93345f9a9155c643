/*
 * Shows pro users in a RecyclerView, one row per ProUserModel, with a name cut from each model's
 * title and a fixed person icon. The list passed at construction is kept by reference, and
 * updateProUserList swaps it and redraws every row.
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
import com.pellevel.golf.model.ProUserModel;

import java.util.ArrayList;

public class ProUserChoiceAdapter extends RecyclerView.Adapter<ProUserChoiceAdapter.RowViewHolder> {

    private Context context;
    private ArrayList<ProUserModel> proUsers ;

public ProUserChoiceAdapter( Context context,ArrayList<ProUserModel> proUsers)
{
    this.context=context;
    this.proUsers=proUsers;

}
    @Override
    public ProUserChoiceAdapter.RowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
     View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pro_user_selection_row, null);
     ProUserChoiceAdapter.RowViewHolder rowViewHolder = new ProUserChoiceAdapter.RowViewHolder(itemLayoutView);
     return rowViewHolder;
    }
    public class RowViewHolder extends RecyclerView.ViewHolder {

        TextView deviceName;
        ImageView deviceImg;
        public RowViewHolder(View itemView) {
            super(itemView);
            deviceName= (TextView) itemView.findViewById(R.id.device_name);
            deviceImg= (ImageView) itemView.findViewById(R.id.device_Img);
        }
    }

    @Override
    public void onBindViewHolder(ProUserChoiceAdapter.RowViewHolder holder, int position) {
        // Show only the part of the title after "with"
        String[] title=proUsers.get(position).getTitle().split("with");

        // split treats "with" as a pattern and cuts at every match, so "Lesson with Coach" gives "
        // Coach" with its leading space, and a title with two matches shows only the middle piece;
        // the title needs at least one match for index 1 to exist.
        holder.deviceName.setText(title[1]);
        holder.deviceImg.setImageResource(R.drawable.ic_person_black_48dp);
    }

    @Override
    public int getItemCount() {
        return proUsers == null ? 0 : proUsers.size();
    }
    /**
     * Replaces the held list and redraws all rows; passing null leaves the adapter showing no
     * rows, since getItemCount then returns 0.
     */
    public  void updateProUserList(ArrayList<ProUserModel> proUsers){
        this.proUsers=proUsers;
        notifyDataSetChanged();
    }
}
