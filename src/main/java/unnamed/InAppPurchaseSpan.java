package unnamed;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.pellevel.golf.activity.CoachingActivty;
import com.pellevel.golf.activity.InAppPurchaseActivity;

/**
 * Underlined link span that opens the in-app purchase screen.
 */
 public class InAppPurchaseSpan extends ClickableSpan {

    /**
     * The Coaching Activity.
     */
    final CoachingActivty activity;

    /**
     * Instantiates a new In app purchase span.
     *
     * @param coachingActivty the coaching activty
     */
    public InAppPurchaseSpan(final CoachingActivty coachingActivty){
        this.activity = coachingActivty;
    }

    @Override
    public void onClick(final View v) {
        this.activity.startActivity(new Intent(this.activity, InAppPurchaseActivity.class));
    }

    @Override
    public void updateDrawState(TextPaint ds) {// override updateDrawState
        super.updateDrawState(ds);
        ds.setUnderlineText(true); // set to false to remove underline
    }
}
