/*
 * Lists a course's holes with hole number, handicap, par and yardage, taking the three tee values
 * from the tee box that matches the player's gender. The constructor reads the gender once from
 * the stored profile and fixes the tee type, so only a new adapter sees a later profile change.
 */
package com.pellevel.golf.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellevel.golf.R;
import com.pellevel.golf.model.HoleDataModel;
import com.pellevel.golf.model.TeeBoxDataModel;
import com.pellevel.golf.util.Util;

import java.util.ArrayList;

public class ChangeHoleAdapter extends RecyclerView.Adapter<ChangeHoleAdapter.RowViewHolder> {

    private Context context;
    private ArrayList<HoleDataModel> holes;
    private String gender, teeType;

    public ChangeHoleAdapter(Context context, ArrayList<HoleDataModel> holes) {

        this.context = context;
        this.holes = holes;

        // Gender "F" selects women's tees; "M", any other value, or no gender selects men's tees.
        gender = Util.getProfileModelFromPrefs(context).getGender();

        if(gender != null) {

            switch (gender) {

                case "M":

                    teeType = "men";
                    break;

                case "F":

                    teeType = "women";
                    break;

                default:

                    teeType = "men";
                    break;

            }
        } else {

            teeType = "men";
        }
    }

    public class RowViewHolder extends RecyclerView.ViewHolder {

        TextView holeNumText;
        TextView hcpText;
        TextView yardsText;
        TextView parText;

        public RowViewHolder(View view) {

            super(view);

            holeNumText = (TextView) view.findViewById(R.id.holeNum);
            hcpText = (TextView) view.findViewById(R.id.hcp);
            parText = (TextView) view.findViewById(R.id.par);
            yardsText = (TextView) view.findViewById(R.id.yards);


        }
    }

    @Override
    public RowViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.changehole_row, null);

        return new RowViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RowViewHolder holder, int i) {

        HoleDataModel data = holes.get(i);

        holder.holeNumText.setText("" + data.getHole_num());

        // The tee type match ignores case. If several tee boxes match, the last one wins; if none
        // match, the three fields keep whatever text the recycled row already showed.
        for(int j = 0; j<data.getTee_boxes().size(); j++) {

            // Each element is cast, so the list must hold only TeeBoxDataModel objects or binding
            // throws ClassCastException.
            if (((TeeBoxDataModel) data.getTee_boxes().get(j)).getTee_type().equalsIgnoreCase(teeType)) {

                holder.hcpText.setText("" + ((TeeBoxDataModel) data.getTee_boxes().get(j)).getHcp());
                holder.parText.setText("" + ((TeeBoxDataModel) data.getTee_boxes().get(j)).getPar());
                holder.yardsText.setText("" + ((TeeBoxDataModel) data.getTee_boxes().get(j)).getYards());
            }

        }

    }

    @Override
    public int getItemCount() {

        // A null hole list shows no rows.
        return holes==null? 0:holes.size();
    }
}
