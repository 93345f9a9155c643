/*
 * Configures an MPAndroidChart line chart that shows two series one after the other on a shared
 * x-axis. The constructor stores the values array, legend size and typeface. getData builds the
 * tick labels and two styled LineDataSets. setupChart applies styling to a chart, attaches a
 * LineData such as the one getData returns, and starts an animation.
 */
package com.pellevel.golf.util;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;

public class PuttGraphDisplay {

    private final String logTag = GraphDisplay.class.getSimpleName();

    private LineChart lineChart;
    private int lineColors[] = new int[] { Color.rgb(0x89, 0xe6, 0x51), Color.rgb(0x00, 0x66, 0x30), Color.rgb(0xf6, 0x92, 0x1e), Color.rgb(0x99, 0x1f, 0x23)};

    /**
     * Tick labels filled by buildXAxisLabels; getData reads one entry per element of values, so
     * this array must be at least that long.
     */
    protected String[] x_index_all_custom;
    private Typeface typeface;
    private Util.graphTitles titles;
    private boolean largeLegend;
    private float[] values;
    private TextView hintView;
    private int[] dataSetSizes;
    private int highlightIndex = 0;


    /**
     * Applies display settings, attaches the data and starts a 3.5 second x-axis animation.
     */
    public void setupChart(LineChart chart, LineData data, int configuration, String mChartTitle, String mChartDescription) {

        chart.setDrawBorders(false);

        chart.setDescription("");
        chart.setDrawGridBackground(false);
        chart.setGridBackgroundColor(Color.parseColor("#70000000"));
        chart.setBorderWidth(1.25f);
        chart.setTouchEnabled(false);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setPinchZoom(false);
        chart.setDescriptionTypeface(typeface);

        chart.setData(data);
        // Called after setData because it refers to x-index highlightIndex (0) of the first data
        // set.
        chart.highlightValue(highlightIndex, 0);

        data.setDrawValues(false);
        chart.setNoDataText(mChartTitle);
        chart.setNoDataTextDescription(mChartDescription);
        Legend l = chart.getLegend();
        l.setForm(Legend.LegendForm.CIRCLE);
        // A large legend gets bigger circles and 14-point text; otherwise only the circle shrinks.
        if (largeLegend) {
            l.setFormSize(9f); // set the size of the legend forms/shapes
            l.setTextSize(14f);
        } else {
            l.setFormSize(6f); // set the size of the legend forms/shapes
        }
        l.setTextColor(Color.BLACK);
        l.setTypeface(typeface);
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTypeface(typeface);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // No labels are skipped; labels meant to be hidden are already empty strings from
        // buildXAxisLabels.
        xAxis.setLabelsToSkip(0);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        rightAxis.setDrawLabels(false);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTypeface(typeface);
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setLabelCount(4, false);
        leftAxis.setDrawGridLines(true);
        // Four left-axis labels, not forced, with a range that need not start at zero, so it fits
        // the data.
        leftAxis.setStartAtZero(false);
        chart.animateX(3500);
    }

    public PuttGraphDisplay(float []values, Util.graphTitles titles, boolean largeLegend, Typeface mTf) {
        this.values = values;
        this.titles= titles;
        this.largeLegend = largeLegend;
        this.typeface = mTf;
    }

    /**
     * Builds two series on one x-axis. length sets how many tick labels are generated and values
     * how many are used. xAxisValues are plotted at x-indices 0 to n-1, and otherValues continue
     * from n: for 5 and 3 values, the second line covers 5, 6 and 7.
     */
    public LineData getData(float []xAxisValues, float []otherValues, int length, float range, int color1, int color2, String title1, String title2) {
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();

        if (length != 0) {
            buildXAxisLabels(length);
        }

        if(values != null) {
            for (int i = 0; i < values.length; i++) {
                // x vals are dummy
                xVals.add(x_index_all_custom[i]);
            }
        }
        if(xAxisValues != null) {
            for (int i = 0; i < xAxisValues.length; i++) {
                yVals.add(new Entry(xAxisValues[i], i));
            }
        }

        if(otherValues != null) {
            for (int i = 0; i < otherValues.length; i++) {
                // The offset puts the second line after the first rather than over it; xAxisValues
                // must be non-null whenever otherValues is.
                yVals1.add(new Entry(otherValues[i], xAxisValues.length+i));
            }
        }

        LineDataSet set1 = new LineDataSet(yVals, title1);
        set1.setDrawCubic(true);
        set1.setLineWidth(2f);
        set1.setCircleSize(0f);
        set1.setCubicIntensity(0.1f);

        set1.setColor(color1);
        dataSetSizes = new int[xAxisValues.length];
        set1.setCircleColor(color1);
        set1.setHighLightColor(Color.GREEN);

        LineDataSet set2 = new LineDataSet(yVals1, title2);
        set2.setDrawCubic(true);
        set2.setLineWidth(2f);
        set2.setCircleSize(0f);
        set2.setCubicIntensity(0.1f);

        set2.setColor(color2);
        dataSetSizes = new int[otherValues.length];
        set2.setCircleColor(color2);
        set2.setHighLightColor(Color.GREEN);

        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1);
        dataSets.add(set2);

        // create a data object with the datasets
        LineData data = new LineData(xVals, dataSets);

        return data;
    }

    /**
     * Gives every xoffset-th position its 1-based number and leaves the rest empty. For 14 values
     * xoffset is 14/6 = 2, giving "1", "", "3", "" and so on; under 6 values every position is
     * labelled, and integer division keeps 11 values at an offset of 1.
     */
    private void buildXAxisLabels(int x_values_length) {
        x_index_all_custom = new String[x_values_length];
        int xoffset = 1;
        if(x_values_length >= 6) {
            xoffset = x_values_length/6;
        }
        Log.v(logTag, "xoffset "+ xoffset + " data set " + x_values_length);
        int i;
        for(i=0; i<x_values_length; i++) {
            if(i%xoffset==0) {
                x_index_all_custom[i] = String.valueOf(i+1);
            } else {
                x_index_all_custom[i] = "";
            }
        }
    }
}
