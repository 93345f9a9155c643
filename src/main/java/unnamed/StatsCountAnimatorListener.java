/*
 * Writes each frame of an integer count animation into a text view, adding a degree sign when the
 * flag is set.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.widget.TextView;

import com.pellevel.golf.activity.SingleSwingStatsView;

import java.util.Locale;

public class StatsCountAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final SingleSwingStatsView view;
    final boolean useDegreeSuffix;
    final TextView valueView;
    final Locale locale;

    public StatsCountAnimatorListener(SingleSwingStatsView view, boolean useDegreeSuffix,
                                      TextView valueView, Locale locale) {
        this.view = view;
        this.useDegreeSuffix = useDegreeSuffix;
        this.valueView = valueView;
        this.locale = locale;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, as from ValueAnimator.ofInt; a Float here
        // throws ClassCastException.
        int value = (int)animation.getAnimatedValue();
        // A frame value of 42 shows as 42° with the flag and 42 without, with digits written for
        // the given locale.
        if (useDegreeSuffix)
            valueView.setText(String.format(locale, "%d°", value));
        else
            valueView.setText(String.format(locale, "%d", value));
    }
}
