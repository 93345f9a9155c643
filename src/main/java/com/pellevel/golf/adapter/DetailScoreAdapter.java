/*
 * Shows a list of UserGolfStat swings as score cards in a RecyclerView, and marks cards as
 * activated from a separate set of selected positions. onBindViewHolder draws a normal card when
 * the rounded slam score is zero or more. It draws a red improper-swing card with an error message
 * for the listed negative codes. Card and play-icon taps go to listener objects built with each
 * holder and this adapter; they reach private state through the static access methods. sortList
 * appends a stat and re-sorts the whole list before redrawing.
 */
package com.pellevel.golf.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevel.golf.R;
import com.pellevel.golf.jpct.HandMotionActivity;
import com.pellevel.golf.model.UserGolfStat;
import com.pellevel.golf.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.DetailScoreDeleteClickListener;
import unnamed.DetailScoreStatsClickListener;
import unnamed.DetailScoreSwingNoComparator;

public class DetailScoreAdapter extends RecyclerView.Adapter<DetailScoreAdapter.StatsViewHolder> {

  private List<UserGolfStat> stats = Collections.emptyList();
  private Context context;
  /**
   * Copy of the entries given to the constructor; removeData, sortList and setStats change only
   * stats, so this keeps the starting set.
   */
  private ArrayList<UserGolfStat> statsCopy;
  /**
   * Holds only true entries keyed by adapter position, because toggleSelection deletes a key
   * instead of storing false; size() therefore equals the number of selected cards.
   */
  private SparseBooleanArray selectedItems;
  private String TAG = DetailScoreAdapter.class.getSimpleName();
  private final int offset = 0;

  // Accessors used by the click listeners and the comparator
  public static List accessStats(DetailScoreAdapter adapter) {
    return adapter.stats;
  }

  /**
   * Gives listener classes a way to call the private startSwingActivity for a position.
   */
  public static void accessStartSwingActivity(DetailScoreAdapter adapter, int position) {
    adapter.startSwingActivity(position);
  }

  public static Context accessContext(DetailScoreAdapter adapter) {
    return adapter.context;
  }

  // Provide a suitable constructor (depends on the kind of dataset)
  public DetailScoreAdapter(Context context, ArrayList<UserGolfStat> stats) {
    this.context = context;
    // The caller's list is kept by reference, not copied, so removals here and additions in
    // sortList also change the caller's list.
    this.stats = stats;
    statsCopy = new ArrayList<>();
    statsCopy.addAll(stats);
    selectedItems = new SparseBooleanArray();
  }

  /**
   * Removes from the shared list and animates only that row; rows after it move up by one, while
   * keys in selectedItems keep their old numbers.
   */
  public void removeData(int position) {
    stats.remove(position);
    notifyItemRemoved(position);
  }

  public UserGolfStat getItem(int position) {
    return stats.get(position);
  }

  /**
   * Flips one position and rebinds only that row so onBindViewHolder sets its activated state;
   * toggling 3 twice leaves no key 3 and a count of 0.
   */
  public void toggleSelection(int pos) {
    if (selectedItems.get(pos, false)) {
      selectedItems.delete(pos);
    } else {
      selectedItems.put(pos, true);
    }
    notifyItemChanged(pos);
  }

  public void clearSelections() {
    selectedItems.clear();
    // Every row is rebound because any of them may have been activated.
    notifyDataSetChanged();
  }

  public int getSelectedItemCount() {
    return selectedItems.size();
  }

  /**
   * Keys come back in ascending position order, since SparseBooleanArray keeps its keys sorted.
   */
  public List<Integer> getSelectedItems() {
    List<Integer> items = new ArrayList<>(selectedItems.size());
    for (int i = 0; i < selectedItems.size(); i++) {
      items.add(selectedItems.keyAt(i));
    }
    return items;
  }

  public List<UserGolfStat> getStats() {
    return stats;
  }

  /**
   * Replaces the list reference only; rows show the new list after the next notify call.
   */
  public void setStats(ArrayList<UserGolfStat> stats) {
    this.stats = stats;
  }

  // Provide a reference to the views for each data item
  public class StatsViewHolder extends RecyclerView.ViewHolder {
    TextView clubText, swingText;
    ImageView mainImage, clubImage, improperImage;
    public ImageView playImage;
    CardView scoreCard;

    StatsViewHolder(View v) {
      super(v);
      clubText = (TextView) v.findViewById(R.id.clubTv);
      playImage = (ImageView) v.findViewById(R.id.playImg);
      swingText = (TextView) v.findViewById(R.id.swingTV);
      mainImage = (ImageView) v.findViewById(R.id.mainImg);
      clubImage = (ImageView) v.findViewById(R.id.clubImg);
      improperImage = (ImageView) v.findViewById(R.id.improperImg);
      scoreCard = (CardView) v.findViewById(R.id.scoreCard);

      // Listeners are attached once per holder, not on every bind; each one gets this holder and
      // the outer adapter.
      scoreCard.setOnClickListener(
          new DetailScoreStatsClickListener(this, DetailScoreAdapter.this));
      playImage.setOnClickListener(
          new DetailScoreDeleteClickListener(this, DetailScoreAdapter.this));
    }
  }

  // Create new views (invoked by the layout manager)
  @Override
  public StatsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // create a new view
    View scoreCardView = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.fragment_score_card, parent, false);

    StatsViewHolder vh = new StatsViewHolder(scoreCardView);

    return vh;
  }

  // Replace the contents of a view (invoked by the layout manager)
  @Override
  public void onBindViewHolder(final StatsViewHolder holder, int position) {

    // Selection is looked up by position on every bind, so a recycled holder does not keep an
    // activation from its earlier row.
    holder.itemView.setActivated(selectedItems.get(position, false));

    // - get element from your dataset at this position
    // - replace the contents of the view with that element
    final UserGolfStat item = stats.get(position);
    String clubName;
    int slamScore;
    // Math.round maps the float score to the nearest int, and halves round up. Both 0.4 and -0.4
    // give 0 and a normal card, while -0.6 gives -1 and the improper-swing card.
    slamScore = Math.round(item.getSlamScore());
    if (slamScore >= 0) {
      // Swing numbers below 10 get a leading zero: swing 7 shows as the swing label followed by "
      // 07", and swing 12 as " 12".
      if (item.getSwingNo() < 10) {
        holder.swingText.setText(context.getResources().getString(R.string.swing) + " 0" + item.getSwingNo());
      } else {
        holder.swingText.setText(context.getResources().getString(R.string.swing) + " " + item.getSwingNo());
      }

      holder.playImage.setVisibility(View.VISIBLE);
      holder.improperImage.setVisibility(View.GONE);
      clubName = item.getClubName();
      if (clubName != null) {
        if (clubName.startsWith("W")) {
          holder.mainImage.setImageResource(R.drawable.detail_stats_wood);
        } else if (clubName.startsWith("I")) {
          holder.mainImage.setImageResource(R.drawable.detail_stats_iron);
        } else if (clubName.startsWith("H")) {
          holder.mainImage.setImageResource(R.drawable.detail_stats_hybrid);
        } else if (clubName.startsWith("P")) {
          holder.mainImage.setImageResource(R.drawable.detail_stats_putt);
        } else {
          holder.mainImage.setImageResource(R.drawable.detail_stats_wedge);
        }
      } else {
        // A missing club name is shown as I7, with the iron image.
        clubName = "I7";
        holder.mainImage.setImageResource(R.drawable.detail_stats_iron);
      }
      // Text color and icon visibility are set in both branches because holders are reused between
      // normal and improper rows.
      holder.swingText.setTextColor(ContextCompat.getColor(context, R.color.black_text_color));
      holder.clubText.setText(Util.clubName(clubName));
    } else {
      holder.playImage.setVisibility(View.GONE);
      holder.improperImage.setVisibility(View.VISIBLE);
      holder.mainImage.setImageResource(R.drawable.detail_stats_flag_red);
      holder.swingText.setTextColor(ContextCompat.getColor(context, R.color.red_color));

      // Negative scores are error codes for improper swings
      if (slamScore == -1) {
        holder.swingText.setText(context.getResources().getString(R.string.improper_swing_action, item.getSwingNo()));
        holder.clubText.setText(R.string.improper_swing_desc);
      } else if (slamScore == -3) {
        holder.swingText.setText(context.getResources().getString(R.string.improper_sensor_malfunction));
        holder.clubText.setText(R.string.improper_moto_desc);
      } else if (slamScore == -4) {
        holder.swingText.setText(context.getResources().getString(R.string.improper_sensor_malfunction));
        holder.clubText.setText(R.string.improper_sensor_values_desc);
      } else if (slamScore == -2) {
        holder.swingText.setText(context.getResources().getString(R.string.improper_swing_action, item.getSwingNo()));
        holder.clubText.setText(R.string.improper_swing_no_impact_desc);
      } else if (slamScore == -5) {
        holder.swingText.setText(context.getResources().getString(R.string.improper_putt_action, item.getSwingNo()));
        holder.clubText.setText(R.string.improper_putt_desc);
      }
    }
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
  }

  // Return the size of your dataset (invoked by the layout manager)
  @Override
  public int getItemCount() {
    return stats.size();
  }

  /**
   * Sends the position argument as the swingNo extra with sample_swing false, calls
   * Util.showProgressDialog, then starts HandMotionActivity from the adapter's context.
   */
  private void startSwingActivity(int position) {
    Intent intent = new Intent(context, HandMotionActivity.class);
    Log.i(TAG, "Swing No " + position);
    intent.putExtra("swingNo", position);
    intent.putExtra("sample_swing", false);
    Util.showProgressDialog(context, "Loading...");
    context.startActivity(intent);
  }

  /**
   * Appends the stat, then sorts the whole list with the comparator built around this adapter. It
   * redraws all rows because any position may have moved.
   */
  public void sortList(UserGolfStat userStat) {
    stats.add(userStat);

    Collections.sort(stats, new DetailScoreSwingNoComparator(DetailScoreAdapter.this));
    notifyDataSetChanged();
  }
}
