/*
 * Runs when a calendar day is picked on the score screen and stores that date. If the day matches
 * an entry in the activity's event days, it hides the calendar, titles the list with the date and
 * requests fresh stats.
 */
package unnamed;

import android.view.View;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.pellevel.golf.activity.ScoreRecyclerActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ScoreDateSelectedListener implements OnDateSelectedListener {
    final ScoreRecyclerActivity activity;

    public ScoreDateSelectedListener(ScoreRecyclerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget,
                               CalendarDay date, boolean selected) {
        // The first pattern gives day-month-year with two-digit day and month for the stored
        // parameter. The second gives a short month name for the header; both use the default
        // locale.
        DateFormat selectedDateParam = new SimpleDateFormat("dd-MM-yyyy");
        DateFormat userDate = new SimpleDateFormat("MMM dd, yyyy");
        // The date is read back from the calendar view rather than taken from the callback
        // argument.
        CalendarDay selectedDate = ScoreRecyclerActivity.getCalendarView(activity).getSelectedDate();
        ScoreRecyclerActivity.setSelectedDate(activity,
                (selectedDateParam.format(selectedDate.getDate())));
        for (int i = 0; i < ScoreRecyclerActivity.getEventDays(activity).size(); i++) {
            // Days match only on exact millisecond time. Each match clears the stats and calls
            // requestStatsFromServer with 1, so a duplicated event day repeats the request.
            if (selectedDate.getDate().getTime() == ((CalendarDay) ScoreRecyclerActivity.getEventDays(activity).get(i)).getDate().getTime()) {
                ScoreRecyclerActivity.getCalendarLayout(activity).setVisibility(View.GONE);
                ScoreRecyclerActivity.getStatsHeader(activity).setText(userDate.format(selectedDate.getDate()) + "");
                ScoreRecyclerActivity.setGolfStats(activity, new ArrayList<>());
                ScoreRecyclerActivity.requestStatsFromServer(activity, 1);
            }

        }
        // The selection is always cleared, whether or not a day matched.
        ScoreRecyclerActivity.getCalendarView(activity).clearSelection(); // clears previous selection
    }
}
