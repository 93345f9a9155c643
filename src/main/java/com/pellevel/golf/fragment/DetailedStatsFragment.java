/*
 * Shows a line chart of one swing metric's history, chosen by the "param" argument, with data
 * loaded from a server histogram endpoint. onCreateView binds the views, picks the metric and
 * calls loadGraph. loadGraph either draws values already cached in the host activity's
 * filteredDataMap or starts HistogramTask. The task fetches JSON off the main thread, turns it
 * into a float array, draws it and stores it in the shared cache under the metric name plus the
 * activity's map key. Pausing cancels a running task and flags the fragment so that onResume
 * reloads.
 */
package com.pellevel.golf.fragment;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.pellevel.golf.R;
import com.pellevel.golf.activity.DetailedStatisticsActivity;
import com.pellevel.golf.model.UserGolfStat;
import com.pellevel.golf.util.GraphDisplay;
import com.pellevel.golf.util.NetworkRequestCallUtil;
import com.pellevel.golf.util.Util;
import com.pellevel.golf.util.JpctUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DetailedStatsDismissListener;

public class DetailedStatsFragment extends Fragment{

	private LineChart chart;
	
	private GraphDisplay graphDisplay;
	
	private ProgressBar spinner;
	
	private TextView emptyText;
	
	private TextView statusText;
	
	private static final String logTag = UserGolfStat.class.getSimpleName();
	
	private DetailedStatisticsActivity activity;
	
 	private String paramName;
	
	private Util.graphTitles graphTitle;
	
	private String graphDescription;

	private Typeface typeface;

	private static String currentKey=null;

	/**
	 * Non-null only while a histogram request is in flight. loadGraph starts a new request only
	 * when this is null, and cancellation or a delivered result clears it.
	 */
	private AsyncTask<String, Void, String> histogramTask;
	
	private boolean paramClicked;

	/**
	 * Set when onPause cancels a running request, so that the next onResume calls loadGraph again.
	 */
	private boolean reloadOnResume;
	
	private int[] chartColors = new int[] { Color.rgb(137, 230, 81),
			Color.rgb(0, 102, 48),Color.rgb(246, 146, 30), Color.rgb(153, 31, 35)};
	
	private Map<String, float[]> dataCache=null;
	
	private static String cacheKey;

	private float[] histogramValues;
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	
		View rootView = inflater.inflate(R.layout.fragment_detailed_stats, container,
				false);
		
		activity = (DetailedStatisticsActivity) getActivity();
		
		dataCache = new HashMap<String,float[]>();
		
		chart = (LineChart) rootView.findViewById(R.id.graph);
		
		//Creating Progress bar
		spinner = (ProgressBar)rootView.findViewById(R.id.spinner);
				
		//Text view when there is no data for graph
		emptyText = (TextView) rootView.findViewById(R.id.noGraphData);
		
		statusText = (TextView) rootView.findViewById(R.id.graphview_text)	;
		
		Bundle paramList = getArguments();
		// The arguments carry "param" from 0 to 5. The metric name and title must be set before
		// loadGraph builds the cache key from them.
		selectChartMode(paramList.getInt("param"));
		loadGraph();
		return rootView;
	}

	/**
	 * Only 0 to 5 are mapped to a JSON field name and a graph title. The chosen title's code then
	 * indexes Util.menuTitles for the status label.
	 */
	private void selectChartMode(int target) {
		switch (target) {
		case 0:
			paramName = "armSpeed";
			graphTitle = Util.graphTitles.ARMSPEED;
			break;
		case 1:
			paramName = "impactAngle";
			graphTitle = Util.graphTitles.IMPACTANGLE;
			break;
		case 2:
			paramName = "tempo";
			graphTitle = Util.graphTitles.TEMPO;
			break;
		case 3:
			paramName = "swingPlaneAngle";
			graphTitle = Util.graphTitles.SWINGPLANEANGLE;
			break;
		case 4:
			paramName = "swingPathAngle";
			graphTitle = Util.graphTitles.SWINGPATHANGLE;
			break;
		case 5:
			paramName = "swingSpeed";
			graphTitle = Util.graphTitles.SWINGSPEED;
			break;
		}
		statusText.setText(Util.menuTitles[graphTitle.getCode()]);
	}

	private void showNoData(){	
		spinner.setVisibility(View.INVISIBLE);
		chart.setVisibility(View.INVISIBLE);
		emptyText.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Cancels with interruption only when a task exists and has not finished.
	 */
	private void cancelRequest() {
		if ((histogramTask != null)&&(histogramTask.getStatus() != AsyncTask.Status.FINISHED)) {
			Log.v(logTag, "async cancel async task ");
			histogramTask.cancel(true);
		} else {
			Log.v(logTag, "async cancel ==null or finished ");			
		}
	}
	
	/**
	 * The key is the metric name followed by the activity's generateMapKey result. The same metric
	 * under a different activity key is therefore cached separately.
	 */
	private String buildCacheKey(){
		return paramName.concat(activity.generateMapKey());
	}
	
	/**
	 * Acts only while the activity is alive. On a cache miss it starts a request only when none is
	 * running and the device is connected. Otherwise it shows the network dialog, whose button
	 * uses DetailedStatsDismissListener.
	 */
	private void loadGraph() {
		if (activity!=null&&!activity.isFinishing()){
			String mapKey  = buildCacheKey();
			String histogramURL = activity.generateHistogramURL(paramName);
			currentKey=cacheKey;
			if (getDataFromCachedMap(mapKey) == null) {
				Log.v(logTag, "cache miss" + mapKey);
				if (histogramTask == null)	{
					if (Util.isConnected(getActivity()))
					{
						histogramTask = new HistogramTask();
						// THREAD_POOL_EXECUTOR lets this request run alongside other AsyncTasks
						// instead of queuing on the default serial executor.
						histogramTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {histogramURL});
					}
					else {
						AlertDialog.Builder alertDialogue = Util.showErrorDialogue("Data Network Disabled", "Kindly enable data-network or wifi to proceed further", getActivity());
						alertDialogue.setPositiveButton(
								getResources().getString(R.string.ok),
								new DetailedStatsDismissListener(
										DetailedStatsFragment.this));
						alertDialogue.setCancelable(true);
						alertDialogue.show();
					}
				}
			} else {
				Log.v(logTag, "cache hit"+mapKey);
				drawGraph(getDataFromCachedMap(mapKey));
			}
		}
		
	}

	private String requestHistogram(String histogramURL) {
		Log.v(logTag, "Histogram url :" + histogramURL);
		String responseStr = NetworkRequestCallUtil.executeGetRequestToURLConnection(histogramURL, this.getActivity());
		return responseStr;
	}

	/**
	 * Stores into the activity's map only when the key is absent, so the first array cached for a
	 * key is kept.
	 */
	public void addDataToCachedMap(String keyMap, float[] filteredDataValues) {
		if (getDataFromCachedMap(keyMap) == null) {
			Log.v(logTag, "cache adding data to map at" + keyMap
					+ ", datasetLength " + filteredDataValues.length);
			activity.filteredDataMap.put(keyMap, filteredDataValues);

		}
	}

	public float[] getDataFromCachedMap(String keyMap) {
		return activity.filteredDataMap.get(keyMap);

	}
	
	/**
	 * An empty array shows the no-data view. Otherwise GraphDisplay builds the chart with the
	 * first chart color and the point count, passed to getData together with 100.0f.
	 */
	private void drawGraph(float[] histogramValues){
		if (activity != null && !activity.isFinishing())
			graphDescription = activity.setUpGraphDescription(paramName,histogramValues.length);
		Log.v(logTag, "" + "feeded params " + graphTitle.name() + " desc " + graphDescription);
		if(histogramValues.length != 0){
			spinner.setVisibility(View.INVISIBLE);
			chart.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.INVISIBLE);
			if (activity!=null&&!activity.isFinishing())
			{
			graphDisplay = new GraphDisplay(histogramValues, graphTitle, graphDescription,Util.isTablet(activity),typeface);
			Log.v(logTag, "Graph data length" + histogramValues.length);
			LineData data = graphDisplay.getData(histogramValues.length, 100.0f);
			graphDisplay.setupChart(chart, data, chartColors[0]);
			}
		}
		else{
			Log.v(logTag, "Graph data length" + histogramValues.length);
			showNoData();
		}
	}

	
	
	@Override
	public void onResume() {
		super.onResume();
		if (reloadOnResume) {
			reloadOnResume = false;
			loadGraph();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		
		if (histogramTask != null) {
			
			// cancel(true) may interrupt the request thread. onCancelled also clears the task, and
			// reloadOnResume makes onResume start a fresh load.
			histogramTask.cancel(true);
			histogramTask = null;
			reloadOnResume = true;
		}

	}
	
	
	class HistogramTask extends AsyncTask<String, Void, String> {

		private HistogramTask() {
		}

		@Override
		protected void onPreExecute() {
			emptyText.setVisibility(View.INVISIBLE);
			spinner.setVisibility(View.VISIBLE);
			chart.setVisibility(View.INVISIBLE);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... urls) {
			String result = null;
			// A task cancelled before it runs returns null without making a network call.
			if (!isCancelled()) {
				result = requestHistogram(urls[0]);
			}
			return result;

		}
		
		// called after the task has been cancelled
		@Override
		protected void onCancelled() {
			super.onCancelled();
			histogramTask = null;
			Log.v(logTag, "async oncancelled");
			if (paramClicked) {
				Log.v(logTag, "async newParaClicked starting ");
				paramClicked = false;
			}
		}

		@Override
		protected void onPostExecute(String resultStr) {
				
			handleResult(resultStr);
			
		}

		/**
		 * A null result shows no data, and a result that Util.isErrorCode recognises opens the
		 * HTTP error dialog. Anything else is parsed as a JSON array of objects that hold a
		 * paramName field.
		 */
		private void handleResult(String resultStr)	{
			Log.v(logTag, "returned " + resultStr);
			histogramTask = null;
			if (resultStr != null)
			{
				if (!Util.isErrorCode(resultStr))
				{
					spinner.setVisibility(View.INVISIBLE);
					chart.setVisibility(View.VISIBLE);
					try {
						JSONArray jsonArr = new JSONArray(resultStr);
						float scaleValue = 1.0f;
						// short histories are padded to 30 points
						if (jsonArr.length()!=0&&jsonArr.length()<30) {
							// For example, 12 entries give a 30-element array whose last 18 values
							// stay 0. An empty JSON array gives length 0, so drawGraph shows no
							// data.
							histogramValues = new float[30];
						}
						else{
							histogramValues = new float[jsonArr.length()];
						}
						
						// Swing speed and arm speed are divided by JpctUtil.KM2MILES when the
						// profile's getMetricUnits is true; every other metric keeps a scale of 1.
						if((paramName.equalsIgnoreCase("swingSpeed") || paramName.equalsIgnoreCase("armSpeed")) && (Util.getProfileModelFromPrefs(getActivity())).getMetricUnits()){
							scaleValue = JpctUtil.KM2MILES;
						}

						for (int i = 0; i < jsonArr.length(); i++) {
							JSONObject jobject = jsonArr.getJSONObject(i);
							// Each value is read as a double, turned into a string and parsed
							// back, then narrowed to float and divided by the scale. A missing
							// field throws JSONException, which shows no data.
							histogramValues[i] = (float) Double.
									parseDouble(jobject.getDouble(paramName)+"")
									/scaleValue
									;
						}
						drawGraph(histogramValues);
						// The cache is filled after drawing, and only while the activity is alive,
						// so a later loadGraph for the same key skips the network.
						if (activity!=null && !activity.isFinishing())
							addDataToCachedMap(buildCacheKey(), histogramValues);
					} catch (JSONException e) {
						showNoData();
						e.printStackTrace();
					}
				}
				else {
					spinner.setVisibility(View.INVISIBLE);
					Util.httpResponseCodeErrorHandlingDialog(resultStr, getActivity());
				}
			}
			else {
				spinner.setVisibility(View.INVISIBLE);
				showNoData();
			}
		}
	}

}
