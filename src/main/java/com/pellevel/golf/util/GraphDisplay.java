/*
 * Turns one metric's series of float values into a styled MPAndroidChart line chart. Callers build
 * a GraphDisplay with the values and metric, call getData with a label count to get a LineData,
 * then pass that data to setupChart together with the chart view. getData fills the x labels
 * through fillXLabels and colors each point through assignPointColors, both working from the
 * values array held since construction. setupChart then applies axis, legend and animation
 * settings, using the stored typeface and largeLegend flag.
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

/**
 * This class provides basic support for the graphs
 *
 */
public class GraphDisplay {


    private float[] values;
    private LineChart lineChart;
    private Util.graphTitles graphTitle;
    private String dataLabel;
    private int highlightIndex = 0;
    private int puttStartIndex;
    private int puttEndIndex;
    private Typeface typeface;
    private boolean largeLegend;
    private final String tag = GraphDisplay.class.getSimpleName();

    private TextView titleView;

    private int[] pointColors;
    /**
     * assignPointColors picks from indices 1 to 3 of this palette, by how each value compares with
     * its metric's thresholds.
     */
    private int[] colorPalette = new int[]{
            Color.rgb(0x89, 0xE6, 0x51),
            Color.rgb(0x00, 0x66, 0x30),
            Color.rgb(0xF6, 0x92, 0x1E),
            Color.rgb(0x99, 0x1F, 0x23)
    };


    // X axis labels; only every n-th index gets a visible label
    protected String[] x_index_all_custom;


    /**
     * The values array is kept by reference, so changes made to it before getData show up in the
     * chart.
     */
    public GraphDisplay(float[] values, Util.graphTitles graphTitle, String dataLabel, boolean largeLegend, Typeface typeface) {
        this.graphTitle = graphTitle;
        this.dataLabel = dataLabel;
        this.values = values;
        this.largeLegend = largeLegend;
        this.typeface = typeface;
    }

    public void setIndicesForPuttGraph(int start, int end) {
        this.puttStartIndex = start;
        this.puttEndIndex = end;
    }

    /**
     * Expects lineData from getData; the data must be attached before the legend is read below,
     * because the legend is built from the data sets.
     */
    public void setupChart(LineChart lineChart, LineData lineData, int colorIndex) {
        lineChart.setDrawBorders(false);
        lineChart.setDescription("");

        lineChart.setDrawGridBackground(false);
        lineChart.setGridBackgroundColor(0x70000000);
        lineChart.setBorderWidth(1.25f);

        // disable touch gestures
        lineChart.setTouchEnabled(false);

        // enable scaling and dragging
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);

        lineChart.setPinchZoom(false);

        lineChart.setDescriptionTypeface(typeface);

        lineChart.setData(lineData);

        // Highlights the entry at x index highlightIndex in data set 0, the only set getData
        // creates.
        lineChart.highlightValue(highlightIndex, 0);
        // Hides the number drawn at each point, so only the line and its colored circles show.
        lineData.setDrawValues(false);
        lineChart.setNoDataText("Nothing to show here");

        lineChart.setNoDataTextDescription("No data found for this filter");

        // get the legend (only possible after setting data)
        Legend l = lineChart.getLegend();
        l.setForm(Legend.LegendForm.CIRCLE);
        // A large legend enlarges both the circle and the text, while the small form shrinks only
        // the circle and leaves the text at the library's default size.
        if (largeLegend){
            l.setFormSize(9f);
            l.setTextSize(14f);
        }else {
            l.setFormSize(6f);
        }


        l.setTextColor(Color.BLACK);
        l.setTypeface(typeface);
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);

        XAxis xAxis = lineChart.getXAxis();

        xAxis.setTypeface(typeface);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Skipping no labels draws every x label, so the blank strings from fillXLabels are what
        // thin the axis out.
        xAxis.setLabelsToSkip(0);


        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);
        rightAxis.setDrawLabels(false);

        YAxis yAxis = lineChart.getAxisLeft();
        yAxis.setTypeface(typeface);
        yAxis.setTextColor(Color.BLACK);
        yAxis.setDrawAxisLine(false);
        // Asks for about four y labels without forcing that exact count, so the library may round
        // to neater steps.
        yAxis.setLabelCount(4, false);
        yAxis.setDrawGridLines(true);


        // Lets the y axis fit the data range instead of starting at zero, so small differences
        // between values stay visible.
        yAxis.setStartAtZero(false);


        lineChart.animateX(3500);

    }


    /**
     * Gives each value one circle color from two thresholds per metric, index 1 and index 3 of its
     * constant array. Values at or above [1] get one end of the palette, values at or above [3]
     * get the middle color, and the rest get the other end. A null values array gives an empty
     * color array.
     */
    private void assignPointColors() {
        pointColors = new int[values == null ? 0 : values.length];
        for (int i = 0; values != null && i < values.length; i++) {
            // Only the six titles below assign colors; for any other title every entry keeps the
            // int default 0.
            if (graphTitle.equals(Util.graphTitles.TEMPO)) {
                if (values[i] >= PellevelScoreConstants.TEMPO_VALUES[1]) {
                    pointColors[i] = colorPalette[1];
                } else if (values[i] >= PellevelScoreConstants.TEMPO_VALUES[3]) {
                    pointColors[i] = colorPalette[2];
                } else {
                    pointColors[i] = colorPalette[3];
                }
            } else if (graphTitle.equals(Util.graphTitles.IMPACTANGLE)) {
                // Impact angle reverses the palette: values at or above [1] get colorPalette[3],
                // and values below [3] get colorPalette[1].
                if (values[i] >= PellevelScoreConstants.IMPACT_ANGLE_VALUES[1]) {
                    pointColors[i] = colorPalette[3];
                } else if (values[i] >= PellevelScoreConstants.IMPACT_ANGLE_VALUES[3]) {
                    pointColors[i] = colorPalette[2];
                } else {
                    pointColors[i] = colorPalette[1];
                }

            } else if (graphTitle.equals(Util.graphTitles.SWINGSPEED)) {
                if (values[i] >= PellevelScoreConstants.SWING_SPEED_VALUES[1]) {
                    pointColors[i] = colorPalette[1];
                } else if (values[i] >= PellevelScoreConstants.SWING_SPEED_VALUES[3]) {
                    pointColors[i] = colorPalette[2];
                } else {
                    pointColors[i] = colorPalette[3];
                }

            } else if (graphTitle.equals(Util.graphTitles.SWINGPLANEANGLE)) {
                if (values[i] >= PellevelScoreConstants.SWING_PLANE_ANGLE_VALUES[1]) {
                    pointColors[i] = colorPalette[1];
                } else if (values[i] >= PellevelScoreConstants.SWING_PLANE_ANGLE_VALUES[3]) {
                    pointColors[i] = colorPalette[2];
                } else {
                    pointColors[i] = colorPalette[3];
                }

            } else if (graphTitle.equals(Util.graphTitles.SWINGPATHANGLE)) {
                if (values[i] >= PellevelScoreConstants.SWING_PATH_ANGLE_VALUES[1]) {
                    pointColors[i] = colorPalette[1];
                } else if (values[i] >= PellevelScoreConstants.SWING_PATH_ANGLE_VALUES[3]) {
                    pointColors[i] = colorPalette[2];
                } else {
                    pointColors[i] = colorPalette[3];
                }

            } else if (graphTitle.equals(Util.graphTitles.ARMSPEED)) {
                if (values[i] >= PellevelScoreConstants.ARM_SPEED_VALUES[1]) {
                    pointColors[i] = colorPalette[1];
                } else if (values[i] >= PellevelScoreConstants.ARM_SPEED_VALUES[3]) {
                    pointColors[i] = colorPalette[2];
                } else {
                    pointColors[i] = colorPalette[3];
                }
            }

        }


    }

    /**
     * Builds one data set whose x labels come from fillXLabels and whose y entries are the values
     * paired with their indices. count must be at least values.length whenever values is non-null,
     * because each value reads its label by index. When count is 0, the labels are left as they
     * were.
     */
    public LineData getData(int count, float range) {

        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<Entry> yVals = new ArrayList<>();


        if (count != 0) {
            fillXLabels(count);
        }

        // A null values array leaves both the x and y lists empty.
        if (this.values != null) {
            for (int i = 0; i < values.length; i++) {
                xVals.add(x_index_all_custom[i]);
            }
            for (int i = 0; i < values.length; i++) {
                // Entry takes the y value first and the x index second, so values[i] is plotted at
                // x = i.
                yVals.add(new Entry(values[i], i));
            }

        }


        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(yVals, dataLabel);
        set1.setDrawCubic(false);
        set1.setLineWidth(2f);
        set1.setCircleSize(2f);
        set1.setCubicIntensity(0.1f);

        set1.setColor(0xff00ff00);

        // Computes one circle color per value in entry order, so each color lines up with its
        // point.
        assignPointColors();
        set1.setCircleColors(pointColors);
        set1.setHighLightColor(0xff00ff00);

        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1);

        LineData data = new LineData(xVals, dataSets);


        return data;
    }

    /**
     * Fills x_index_all_custom with count labels numbered from 1, leaving all but every offset-th
     * slot blank. Once count reaches 6, offset is count / 6 with integer division. For count 20
     * that gives offset 3, so slots 0, 3, 6 … 18 read "1", "4", "7" … "19" and the rest are blank.
     * For count 5, offset stays 1 and every point is labeled.
     */
    private void fillXLabels(int count) {

        this.x_index_all_custom = new String[count];

        //default
        int offset = 1;
        if (count >= 6) {// threshold to reduce the amount of labels on the xAxis
            offset = count / 6;
        }
        Log.v(tag, "xoffset " + offset + " data set " + count);

        for (int i = 0; i < count; i++) {

            // offset is never zero here, because count / 6 is at least 1 once count is 6 or more.
            if (i % offset == 0) {
                x_index_all_custom[i] = String.valueOf(i+1);
            } else {
                x_index_all_custom[i] = "";
            }

        }
    }
}
