/*
 * String array adapter for a spinner on the detailed statistics screen that makes the entry at
 * index 2 unselectable and draws it grey. isEnabled blocks choosing it, while getDropDownView
 * gives it the disabled look, so both must use the same index.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.pellevel.golf.R;
import com.pellevel.golf.activity.DetailedStatisticsActivity;

/**
 * Spinner adapter whose third entry is shown disabled.
 */
public class DetailedStatisticsSpinnerAdapter extends ArrayAdapter<String> {

    /**
     * The Detailed statistics Activity.
     */
    final DetailedStatisticsActivity activity;

    public DetailedStatisticsSpinnerAdapter(final DetailedStatisticsActivity detailedStatisticsActivity , final Context context, final int layout, final String[] strArr){
        super(context, layout, strArr);
        this.activity = detailedStatisticsActivity;
    }

    @Override
    public boolean isEnabled(final int position){
        // Index 2 is the third entry; returning false keeps it from being picked in the drop-down.
        if(position ==2 )
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    @Override
    public View getDropDownView(final int position, final View convertView,final ViewGroup parent){
        final View spinnerRowView = super.getDropDownView(position, convertView, parent);
        // The cast requires the drop-down row layout to have a CheckedTextView as its root view.
        final CheckedTextView checkedTextView = (CheckedTextView) spinnerRowView;

        if(position == 2){
            checkedTextView.setEnabled(false);
            checkedTextView.setTextColor(Color.GRAY);
        }else{
            checkedTextView.setEnabled(true);
            checkedTextView.setTextColor(ContextCompat.getColor(this.activity.getApplicationContext(), R.color.dark_grey_text_color));
        }
        return spinnerRowView;
    }
}
