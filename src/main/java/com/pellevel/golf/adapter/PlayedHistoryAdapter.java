/*
 * Shows past games as cards with the course name, holes played, total holes and total strokes,
 * each count placed into a string resource pattern. A tap on a card goes through the holder's
 * onClick to the PlayHistoryCardClickedListener given at construction, along with the card's
 * adapter position. setGameModeList swaps the list without redrawing.
 */
package com.pellevel.golf.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevel.golf.R;
import com.pellevel.golf.listener.PlayHistoryCardClickedListener;
import com.pellevel.golf.model.GameModel;

import java.util.ArrayList;
import java.util.Calendar;

public class PlayedHistoryAdapter extends RecyclerView.Adapter<PlayedHistoryAdapter.RowViewHolder> {

  private final String TAG = PlayedHistoryAdapter.class.getSimpleName();
  private Context context;
  private ArrayList<GameModel> games;
  private PlayHistoryCardClickedListener listener;

  public PlayedHistoryAdapter(Context context, ArrayList<GameModel> games,
      PlayHistoryCardClickedListener listener) {

    this.context = context;
    this.games = games;
    this.listener = listener;
  }

  /**
   * The new list is bound only after the caller triggers a notify method such as
   * notifyDataSetChanged.
   */
  public void setGameModeList(ArrayList<GameModel> updatedList) {
    this.games = updatedList;
  }

  public ArrayList<GameModel> getGameModelList() {
    return games;
  }

  @Override
  public RowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // create a new view
    View gameView = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.play_history_row, null);
    RowViewHolder vh = new RowViewHolder(gameView);
    return vh;
  }

  @Override
  public void onBindViewHolder(final RowViewHolder holder, int position) {
    GameModel model = games.get(position);

    holder.courseText.setText(model.getCourseName());

    // Each resource string needs a placeholder that accepts its count value; String.format fills
    // it using the default locale.
    String holesPlayed = String.format(
            context.getResources().getString(R.string.game_history_played_holes),
            model.getHolesPlayedCount());
    holder.holesText.setText(holesPlayed);

    String holeCount = String.format(context.getResources().getString(R.string.game_history_hole_count),
            model.getTotalHolesCount());
    holder.holeCountText.setText(holeCount);

    String totalShots = String.format(context.getResources().getString(R.string.game_history_total_strokes),
            model.getGameTotalShots());
    holder.strokesText.setText(totalShots);
  }

  @Override
  public int getItemCount() {
    // A null list counts as zero rows.
    return games == null ? 0 : games.size();
  }

  public class RowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    LinearLayout parentLayout;
    CardView historyCard;
    TextView courseText, holesText, holeCountText, yardsText, strokesText;

    public RowViewHolder(View all) {
      super(all);
      parentLayout = (LinearLayout) all.findViewById(R.id.parent);
      historyCard = (CardView) all.findViewById(R.id.played_historyCard);
      courseText = (TextView) all.findViewById(R.id.played_course);
      holesText = (TextView) all.findViewById(R.id.played_holes);
      holeCountText = (TextView) all.findViewById(R.id.played_Holes_count);
      yardsText = (TextView) all.findViewById(R.id.played_yards);
      strokesText = (TextView) all.findViewById(R.id.played_totalStrokes);

      // There is one click listener per holder, so the position is looked up at click time rather
      // than fixed at bind time.
      historyCard.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      // getAdapterPosition returns RecyclerView.NO_POSITION, which is -1, when the holder's item
      // has been removed or a full data change is pending, so the listener can receive -1.
      listener.onPlayHistoryCardClicked(getAdapterPosition());
    }
  }

  /**
   * Turns epoch milliseconds into a two-digit day, two-digit month and four-digit year joined by
   * hyphens, using a Calendar built for the configuration locale and the default time zone.
   */
  private String formatDate(long date) {
    Calendar cal = Calendar.getInstance(context.getResources().getConfiguration().locale);
    cal.setTimeInMillis(date);
    String dateString = DateFormat.format("dd-MM-yyyy", cal).toString();
    return dateString;
  }
}
