// Stand-in for MPAndroidChart's Legend: accepts its styling; draws nothing.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

/**
 * Every setter has an empty body; the library keeps this styling and draws the legend.
 */
public class Legend {
    public enum LegendForm { SQUARE, CIRCLE, LINE }

    public enum LegendPosition { BELOW_CHART_LEFT, BELOW_CHART_RIGHT, BELOW_CHART_CENTER }

    public void setForm(LegendForm form) {
    }

    public void setFormSize(float size) {
    }

    public void setTextSize(float size) {
    }

    public void setTextColor(int color) {
    }

    public void setTypeface(Typeface t) {
    }

    public void setPosition(LegendPosition position) {
    }
}
