/*
 * Sorts the score screen's swing stats by descending swing number; arguments other than
 * UserGolfStat fail the casts.
 */
package unnamed;

import com.pellevel.golf.activity.ScoreRecyclerActivity;
import com.pellevel.golf.model.UserGolfStat;

import java.util.Comparator;

public class ScoreRecyclerSwingNoComparator implements Comparator {
    final ScoreRecyclerActivity activity;

    public ScoreRecyclerSwingNoComparator(ScoreRecyclerActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareSwingNo((UserGolfStat) o1, (UserGolfStat) o2);
    }

    public int compareSwingNo(UserGolfStat one, UserGolfStat other) {
        // Swings 2 and 9 give 9 - 2 = 7, a positive result, so swing 2 is placed after swing 9.
        return other.getSwingNo() - one.getSwingNo();
    }
}
