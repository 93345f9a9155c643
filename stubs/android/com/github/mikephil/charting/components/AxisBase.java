// Stand-in for MPAndroidChart's AxisBase: the styling shared by the X and Y axes; draws nothing.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public abstract class AxisBase {

    public void setEnabled(boolean enabled) {
    }

    public void setTypeface(Typeface t) {
    }

    public void setTextColor(int color) {
    }

    public void setDrawAxisLine(boolean enabled) {
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public void setDrawLabels(boolean enabled) {
    }
}
