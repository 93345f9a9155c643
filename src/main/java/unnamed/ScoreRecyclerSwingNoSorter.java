/*
 * Comparator that puts the score screen's swing stats in descending swing number order; it casts
 * both arguments to UserGolfStat.
 */
package unnamed;

import com.pellevel.golf.activity.ScoreRecyclerActivity;
import com.pellevel.golf.model.UserGolfStat;

import java.util.Comparator;

public class ScoreRecyclerSwingNoSorter implements Comparator {
    final ScoreRecyclerActivity activity;

    public ScoreRecyclerSwingNoSorter(ScoreRecyclerActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareSwingNo((UserGolfStat) o1, (UserGolfStat) o2);
    }

    public int compareSwingNo(UserGolfStat one, UserGolfStat other) {
        // Swings 5 and 1 give 1 - 5 = -4, a negative result, so swing 5 comes before swing 1.
        return other.getSwingNo() - one.getSwingNo();
    }
}
