/*
 * Orders swing stats by swing number, highest first; arguments that are not UserGolfStat fail the
 * casts.
 */
package unnamed;

import com.pellevel.golf.adapter.DetailScoreAdapter;
import com.pellevel.golf.model.UserGolfStat;

import java.util.Comparator;

public class DetailScoreSwingNoComparator implements Comparator {
    final DetailScoreAdapter adapter;

    public DetailScoreSwingNoComparator(DetailScoreAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareSwingNo((UserGolfStat) o1, (UserGolfStat) o2);
    }

    public int compareSwingNo(UserGolfStat one, UserGolfStat other) {
        // Swings 3 and 7 give 7 - 3 = 4, a positive result, so swing 3 sorts after swing 7.
        return other.getSwingNo() - one.getSwingNo();
    }
}
