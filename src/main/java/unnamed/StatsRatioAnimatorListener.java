/*
 * Writes each frame of a float animation into a text view as a ratio to one with one decimal
 * place.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.widget.TextView;

import com.pellevel.golf.activity.SingleSwingStatsView;

import java.util.Locale;

public class StatsRatioAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final SingleSwingStatsView view;
    final TextView ratioView;
    final Locale locale;

    public StatsRatioAnimatorListener(SingleSwingStatsView view, TextView ratioView, Locale locale) {
        this.view = view;
        this.ratioView = ratioView;
        this.locale = locale;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float)animation.getAnimatedValue();
        // The animator must yield Float values. A value of 2.46 shows as 2.5:1, and a locale that
        // uses a decimal comma shows 2,5:1.
        ratioView.setText(String.format(locale, "%.1f:1", value));
    }
}
