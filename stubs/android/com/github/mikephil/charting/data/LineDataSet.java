// Stand-in for MPAndroidChart's LineDataSet: keeps its entries and label; styling is accepted and dropped.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Only the entries and label are kept; the styling setters have empty bodies, while the library's
 * LineDataSet applies them when drawing.
 */
public class LineDataSet {
    private final List<Entry> yVals;
    private final String label;

    public LineDataSet(List<Entry> yVals, String label) {
        this.yVals = yVals;
        this.label = label;
    }

    public List<Entry> getYVals() {
        return yVals;
    }

    public String getLabel() {
        return label;
    }

    public void setDrawCubic(boolean enabled) {
    }

    public void setCubicIntensity(float intensity) {
    }

    public void setLineWidth(float width) {
    }

    public void setCircleSize(float size) {
    }

    public void setColor(int color) {
    }

    public void setCircleColor(int color) {
    }

    public void setCircleColors(int[] colors) {
    }

    public void setHighLightColor(int color) {
    }
}
