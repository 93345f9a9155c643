/*
 * Shows a list of strings as comparison rows whose styling depends only on row position. Each
 * holder records the label's inflated colors, text transformation and visibility, plus the image's
 * visibility. Every bind restores those values before applying the position rules, so styling from
 * one position never carries into a recycled row at another.
 */
package com.pellevel.golf.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.text.method.TransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevel.golf.R;

import java.util.ArrayList;

public class ProComapreStatsAdapter extends RecyclerView.Adapter<ProComapreStatsAdapter.RowViewHolder> {

  private ArrayList<String> items;
  private Context context;


  public ProComapreStatsAdapter(Context context, ArrayList<String> items) {
    this.context = context;
    this.items = items;
  }

  @Override
  public RowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // create a new view
    View courseView = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.pro_compare_stats_row, null);
    RowViewHolder vh = new RowViewHolder(courseView);
    return vh;
  }

  @Override
  public void onBindViewHolder(final RowViewHolder holder, final int position) {

    String deviceName = items.get(position);

    holder.labelText.setText(deviceName);
    // Holders are reused, so restore the label and image to their inflated state before styling.
    holder.labelText.setVisibility(holder.defaultLabelVisibility);
    holder.labelText.setTextColor(holder.defaultLabelColors);
    holder.labelText.setTransformationMethod(holder.defaultLabelTransformation);
    holder.compareImage.setVisibility(holder.defaultImageVisibility);
    // Positions 0 to 4 hide the label. Position 0 also hides the image and 1 shows it, while 2 to
    // 4 keep the image's inflated visibility. Position 5 is orange and 10 blue, both upper-cased.
    switch (position) {
      case 0:
        holder.labelText.setVisibility(View.GONE);
        holder.compareImage.setVisibility(View.GONE);
        break;
      case 1:
        holder.labelText.setVisibility(View.GONE);
        holder.compareImage.setVisibility(View.VISIBLE);
        break;
      case 2:
        holder.labelText.setVisibility(View.GONE);
        break;
      case 3:
        holder.labelText.setVisibility(View.GONE);
        break;
      case 4:
        holder.labelText.setVisibility(View.GONE);
        break;
      case 5:
        holder.labelText.setTextColor(context.getResources().getColor(R.color.orange_name));
        // setAllCaps installs a caps transformation method, which is why each bind first restores
        // defaultLabelTransformation.
        holder.labelText.setAllCaps(true);
        break;
      case 10:
        holder.labelText.setTextColor(context.getResources().getColor(R.color.blue_name));
        holder.labelText.setAllCaps(true);
        break;
    }

    // Every row after index 4 hides the image, whatever the switch set; row 7, for example, shows
    // the label in its inflated color and no image.
    if (position > 4) {
      holder.compareImage.setVisibility(View.GONE);
    }
  }

  @Override
  public int getItemCount() {
    // A null list counts as zero rows.
    return items == null ? 0 : items.size();
  }


  public class RowViewHolder extends RecyclerView.ViewHolder {
    TextView labelText;
    ImageView compareImage;
    RelativeLayout rowLayout;
    ColorStateList defaultLabelColors;
    TransformationMethod defaultLabelTransformation;
    int defaultLabelVisibility;
    int defaultImageVisibility;


    public RowViewHolder(View view) {
      super(view);
      labelText = (TextView) view.findViewById(R.id.compareTxt);
      compareImage = (ImageView) view.findViewById(R.id.compareImg);
      rowLayout = (RelativeLayout) view.findViewById(R.id.layout);
      // Read right after inflation, before any bind, so these hold the layout's own values.
      defaultLabelColors = labelText.getTextColors();
      defaultLabelTransformation = labelText.getTransformationMethod();
      defaultLabelVisibility = labelText.getVisibility();
      defaultImageVisibility = compareImage.getVisibility();
    }
  }
}
