/*
 * Serves as a row view in a WearableListView that reacts when the row moves into or out of the
 * list's center. When the list asks for animation, the whole row fades and shifts sideways; in
 * either case the circle image is recolored and resized at once. The circle is looked up once in
 * onFinishInflate, so both proximity callbacks rely on the inflated layout holding a
 * CircledImageView with id circle.
 */
package com.pellevel.golf.listItemLayout;

import android.content.Context;
import android.graphics.Color;
import android.support.wearable.view.CircledImageView;
import android.support.wearable.view.WearableListView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.pellevel.golf.R;

public class WerableListItemLayout extends LinearLayout
  implements WearableListView.OnCenterProximityListener
{

  private static final float centerAlpha = 1;
  private static final float nonCenterAlpha = 0.4f;
  private static final float centerTranslationX = 20f;
  private static final float nonCenterTranslationX = 0f;
  private final int nonCenterColor = Color.parseColor("#434343");
  private final int centerColor = Color.parseColor("#434343");
  /**
   * Both radii are read from dimension resources when the view is constructed and kept as floats
   * of whole pixel sizes.
   */
  private float nonCenterRadius = getResources().getDimensionPixelSize(R.dimen.ui_non_focused_circle_radius);
  private float centerRadius = getResources().getDimensionPixelSize(R.dimen.ui_focused_circle_radius);
  private CircledImageView circledImage;

  public WerableListItemLayout(Context context)
  {
    this(context, null);
  }

  public WerableListItemLayout(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public WerableListItemLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  protected void onFinishInflate()
  {
    super.onFinishInflate();
    circledImage = ((CircledImageView)findViewById(R.id.circle));
  }

  public void onCenterPosition(boolean paramBoolean)
  {
    // Only alpha and translation are animated, and only when requested; the circle color and
    // radius below change immediately either way.
    if (paramBoolean)
      animate().alpha(centerAlpha).translationX(centerTranslationX).start();

    circledImage.setCircleColor(this.centerColor);
    circledImage.setCircleRadius(this.centerRadius);
  }

  public void onNonCenterPosition(boolean paramBoolean)
  {
    if (paramBoolean) {
      animate().alpha(nonCenterAlpha).translationX(nonCenterTranslationX).start();
    }
    circledImage.setCircleColor(this.nonCenterColor);
    circledImage.setCircleRadius(this.nonCenterRadius);
  }
}
