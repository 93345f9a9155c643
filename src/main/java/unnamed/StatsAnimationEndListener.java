/*
 * Animator listener for the single swing stats screen that acts only when the animation ends, then
 * sets the swing time text with the given locale.
 */
package unnamed;

import android.animation.Animator;

import com.pellevel.golf.activity.SingleSwingStatsView;

import java.util.Locale;

public class StatsAnimationEndListener implements Animator.AnimatorListener {
    final SingleSwingStatsView view;
    final Locale locale;

    public StatsAnimationEndListener(SingleSwingStatsView view, Locale locale) {
        this.view = view;
        this.locale = locale;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Android also calls onAnimationEnd after a cancel, so the text is set either way.
        view.setSwingTimeText(locale);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
