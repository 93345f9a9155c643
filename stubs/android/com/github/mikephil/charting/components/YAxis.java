// Stand-in for MPAndroidChart's YAxis: accepts its styling; draws nothing.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public void setLabelCount(int count, boolean force) {
    }

    public void setStartAtZero(boolean enabled) {
    }
}
