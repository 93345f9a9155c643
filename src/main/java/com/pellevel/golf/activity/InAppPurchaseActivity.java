/*
 * Lists in-app add-on packs and drives their purchase. onCreate starts the billing helper setup
 * and, when online, fetches product ids from the server on a background task; the ids go to the
 * helper's inventory query once setup has succeeded. The static accessors let code holding an
 * instance read and set the purchase state and call postPurchaseSku, which posts the purchase data
 * to the server. The HTTP status of that post picks the next step: a pro purchase shows a success
 * dialog and stores the user's purchased products, any other purchase shows a snackbar and
 * refreshes the allowed swing count, and a failure offers a retry or a report email. The four
 * request tasks are kept in fields so onStop can cancel them.
 */
package com.pellevel.golf.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.pellevel.golf.R;
import com.pellevel.golf.adapter.ProductListAdapter;
import com.pellevel.golf.application.PellevelApplication;
import com.pellevel.golf.inapp.IabHelper;
import com.pellevel.golf.inapp.Inventory;
import com.pellevel.golf.model.ProUserModel;
import com.pellevel.golf.model.ProductModel;
import com.pellevel.golf.util.DividerItemDecoration;
import com.pellevel.golf.util.NetworkRequestCallUtil;
import com.pellevel.golf.util.SendMessage;
import com.pellevel.golf.util.Util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.InAppPurchaseDialogListener;
import unnamed.InAppSetupFinishedListener;
import unnamed.InAppQueryInventoryListener;
import unnamed.InAppPurchaseFinishedListener;
import unnamed.InAppConsumeFinishedListener;
import unnamed.InAppPurchaseDismissListener;
import unnamed.InAppPurchaseReportEmailListener;

public class InAppPurchaseActivity extends BaseActivity {

	public static String TAG = "InAppPurchaseActivity";

	private RecyclerView recyclerView;
	private CoordinatorLayout coordinatorLayout;
	private ProductListAdapter adapter;
	private TextView noDataText;
	private LinearLayout loadingLayout;
	private ArrayList<String> productIds;
	private IabHelper iabHelper;
	/**
	 * Written through setIabSetupDone; parseProducts starts the inventory query only if this is
	 * already true when the product list arrives.
	 */
	private boolean iabSetupDone;
	private String sku;
	private String orderId;
	private String proPackTitle;
	private int maxSwingsAllowed;
	/**
	 * Set by postPurchase on a background thread and read later by onPurchaseResponse; if
	 * getResponseCode throws, it keeps its previous value, which is 0 before the first post.
	 */
	private int httpStatusCode;
	/**
	 * Purchase payload sent as the POST body by postPurchase and appended to the report email
	 * body.
	 */
	private String purchaseData =null;
	/**
	 * Chooses the branch in onPurchaseResponse after a 200 reply; the pro branch also needs
	 * proPackTitle to be non-null, or it does nothing.
	 */
	private boolean proPurchase;
	private ArrayList<ProductModel> products;
	private PellevelApplication app;
	private Inventory inventory;
	private Context context;
	private LinearLayoutManager layoutManager;
	private Dialog proPackDialog;
	/**
	 * Each running request is kept here so onStop can cancel it and drop the reference.
	 */
	private AsyncTask<String, Void, String> requestProducts, requestMaxSwing,postPurchaseSku,proUserDetails;
	private final int requestCode = 1001;
	private static GoogleApiClient googleApiClient;

	/**
	 * Built during construction with this activity, so the listener exists before onCreate starts
	 * the billing setup and the product fetch.
	 */
	IabHelper.QueryInventoryFinishedListener queryInventoryListener = new InAppQueryInventoryListener(this);

	public IabHelper.OnIabPurchaseFinishedListener purchaseListener = new InAppPurchaseFinishedListener(this);

	public IabHelper.OnConsumeFinishedListener consumeListener = new InAppConsumeFinishedListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inapp_purchase);

		context = this;
		app = (PellevelApplication) getApplication();
		// Static, so every instance shares it; each onCreate replaces it with the application's
		// client, which notifyWear uses for wear messages.
		googleApiClient = app.getmGoogleApiClient();

		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.add_on_packs);
		recyclerView = (RecyclerView) findViewById(R.id.inapp_recycler_view);
		coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);
		loadingLayout = (LinearLayout) findViewById(R.id.showLoadingDialog);
		noDataText = (TextView) findViewById(R.id.nodata_txt);
		// set a LinearLayoutManager with default vertical orientation
		layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);

		DividerItemDecoration itemDecoration = new DividerItemDecoration(
				this, LinearLayoutManager.VERTICAL);
		recyclerView.addItemDecoration(itemDecoration);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		// Setup is started first but finishes asynchronously, so the product fetch may complete
		// before or after it; see parseProducts.
		setUpInappPurchase();
		loadProducts();
	}

	private void loadProducts() {
		if (context != null) {
			// When offline, the no-data text and an error dialog are shown instead and no request
			// is made.
			if (Util.isConnected(context)) {
				loadingLayout.setVisibility(View.VISIBLE);
				// Runs on the thread pool executor so it is not queued behind other AsyncTasks on
				// the default serial executor; ProductsTask.onPostExecute hides the loading layout
				// again.
				requestProducts = new ProductsTask().executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR,
						Util.GET_PRODUCTS_URL);

			} else {
				noDataText.setVisibility(View.VISIBLE);
				loadingLayout.setVisibility(View.GONE);
				AlertDialog.Builder builder = Util.showErrorDialogue(
						"Data Network Disabled","Kindly enable data-network or wifi to proceed further",context);
				builder.setPositiveButton(
						getResources().getString(R.string.dialog_ok), new InAppPurchaseDialogListener(this));
				builder.show();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onStop, which sets the state back to false.
		app.setActivityVisibleState(true);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.inapp_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		boolean retVal = false;
		switch (id) {
			// The history item opens PurchaseHistory; every other item goes to the superclass, and
			// its result is returned.
			case R.id.history:
				Intent history = new Intent(InAppPurchaseActivity.this,
						PurchaseHistory.class);
				startActivity(history);
				retVal = true;
				break;
			default:
				retVal = super.onOptionsItemSelected(item);
				break;
		}
		return retVal;

	}

	// Initialize Inapp Purchase
	public void setUpInappPurchase() {
		iabHelper = new IabHelper(InAppPurchaseActivity.this, Util.funcA());
		// The outcome reaches an InAppSetupFinishedListener created with this activity rather than
		// coming back as a return value.
		iabHelper.startSetup(new InAppSetupFinishedListener(this));

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The helper is released once and the field is nulled, so a repeated destroy skips it.
		if (iabHelper != null) {
			iabHelper.dispose();
			iabHelper = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

		// The helper is offered the result first; only results it does not handle fall through to
		// the default activity handling.
		if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}else{
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}
	}

	// Parse InAppPurchase
	private void parseProducts(String response) {
		Log.v(TAG, "Products" + response);
		// Example: {"productsList":["a","b"]} gives productIds [a, b], which are passed to
		// queryInventoryAsync if setup is done; a null or empty response shows the no-data text
		// instead.
		if (response != null && !response.isEmpty()) {
			try {
				// A fresh list is built on each call, so earlier ids are not carried over; a
				// missing productsList key throws JSONException, which is only printed.
				productIds = new ArrayList<>();
				JSONObject object = new JSONObject(response);
				JSONArray jsonArray = object.getJSONArray("productsList");
				for (int i = 0, length = jsonArray.length(); i < length; i++) {
					productIds.add((String) jsonArray.get(i));
				}
				if (productIds != null && productIds.size() > 0 && iabSetupDone) {

					iabHelper.queryInventoryAsync(true,productIds,queryInventoryListener);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			noDataText.setVisibility(View.VISIBLE);
		}
	}

	// Request Server for In App Products
	private String requestProducts(String url) {
		String response = NetworkRequestCallUtil.executeGetRequestToURLConnection(url, context);
		return response;
	}

	// Post InApp Purchases
	private void requestPostSku() {
		if (Util.isConnected(context)) {
			postPurchaseSku = new PostPurchaseTask()
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							Util.POST_SKU_URL);
		}
	}

	// Sending POST Request
	private String postPurchase(String url) {
		// The POST body is purchaseData; the response code goes into the shared httpStatusCode
		// field before the body is read.
		HttpURLConnection con = NetworkRequestCallUtil.createHttpsPostURLConnection(url, context, purchaseData, true);
		try {
			httpStatusCode = con.getResponseCode();
			Log.v(TAG, "PostPurchase POST req " + url);
			Log.v(TAG, "PostPurchase Status Code " + httpStatusCode);
		} catch (IOException e) {
			e.printStackTrace();
		}
		String response = NetworkRequestCallUtil.getResponseFromHttpURLConnection(httpStatusCode,con);
		return response;
	}

	private void handlePurchaseResponse(String response) {
		try {
			if (response != null && !response.isEmpty()) {
				JSONObject object = new JSONObject(response);
				if (object != null) {
					if (object.has("code")) {

					} else {

					}
				}
			}
		} catch (Exception e) {
			Log.d(TAG, Log.getStackTraceString(e));
		}

	}

	/**
	 * Runs on the UI thread after the post. Example: status 200 with proPurchase true and title
	 * "Gold" shows the pro dialog for "Gold" and fetches the purchased-products list; 200 with
	 * proPurchase false shows the success snackbar and refreshes the swing count; any other
	 * status, including 0 when no code was read, shows the payment error dialog.
	 */
	private void onPurchaseResponse() {
		Util.dismissProgressDialog();
		if (httpStatusCode == 200) {
			if (proPurchase) {
				if (proPackTitle != null) {
					showProPackDialog(proPackTitle);
					fetchProUserDetails();
				}
			} else {
				Log.i(TAG, "Time to Consume");
				Snackbar.make(coordinatorLayout, getResources().getString(R.string.payment_success), Snackbar.LENGTH_LONG).show();
				fetchMaxSwing();
			}

		} else {
			Log.i("PaymentResponse", "Status is Faliure");
			showPaymentError();
			return;
		}
	}

	// Updating Max_Swing
	private void fetchMaxSwing() {
		// Nothing is requested when offline, and no message is shown.
		if (Util.isConnected(context)) {
			requestMaxSwing = new MaxSwingTask()
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							Util.GET_MAX_SWING_URL);
		}
	}

	// Request fetching Max Swing
	private String httpGetMaxSwing(String url) {
		String response = NetworkRequestCallUtil.executeGetRequestToURLConnection(url, context);
		return response;
	}


	private class MaxSwingTask extends
			AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			Log.v(TAG, "In do in background : URL is " + params[0]);
			return httpGetMaxSwing(params[0]);
		}

		@Override
		protected void onPostExecute(String response) {
			// The progress dialog is dismissed and the wear device is notified before the error
			// check, so both happen whatever the reply.
			Util.dismissProgressDialog();
			notifyWear();
			Log.i("Received ", " " + response);

			boolean isError = Util.isErrorCode(response);
			if (isError) {
				return;
			}

			// The reference is cleared only on a non-error reply.
			requestMaxSwing = null;

			JSONObject object;
			try {
				object = new JSONObject(response);
				// Example: {"maxSwingsAllowed":50} stores 50 through the application; a missing
				// key throws JSONException and nothing is saved.
				int maxSwings = object.getInt("maxSwingsAllowed");
				app.saveMaximumAllowedSwingsSP(maxSwings);

			} catch (JSONException e) {
				Log.d(TAG, Log.getStackTraceString(e));
			} catch (Exception e) {
				Log.d(TAG, Log.getStackTraceString(e));
			}

		}

	}

	private class ProductsTask extends
			AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			Log.i("Preferences", "doInBackground");
			return requestProducts(params[0]);
		}

		@Override
		protected void onPostExecute(String response) {
			// The loading layout is hidden before the error check, so it also goes away on
			// failure; an error reply gets a dialog and is not parsed.
			getLoadingLayout(InAppPurchaseActivity.this).setVisibility(View.GONE);

			boolean isError = Util.isErrorCode(response);
			if (isError) {
				Util.httpResponseCodeErrorHandlingDialog(response,getContext(InAppPurchaseActivity.this ));
				return;
			}
			parseProducts(response);

		}

	}

	private class PostPurchaseTask extends
			AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			Log.i("PostPurchase", "doInBackground");
			return postPurchase(params[0]);
		}

		@Override
		protected void onPostExecute(String response) {
			// The status-driven UI step runs first, reading httpStatusCode set during
			// doInBackground; the reply body is parsed after it.
			onPurchaseResponse();
			handlePurchaseResponse(response);
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		app.setActivityVisibleState(false);
		// A task cancelled here does not run its onPostExecute, so no result is applied after the
		// screen stops; any of the four may already be null.
		if (requestProducts != null) {
			requestProducts.cancel(true);
			requestProducts = null;
		}
		if (requestMaxSwing != null) {
			requestMaxSwing.cancel(true);
			requestMaxSwing = null;
		}
		if (postPurchaseSku != null) {
			postPurchaseSku.cancel(true);
			postPurchaseSku = null;
		}
		if (proUserDetails != null) {
			proUserDetails.cancel(true);
			proUserDetails = null;
		}

	}

	/**
	 * The wear choice is matched ignoring case. Android Wear sends inApp and disable through a
	 * SendMessage built with googleApiClient, Samsung Gear sends the joined string inAppdisable
	 * through mConsumerService, and any other or null choice sends nothing.
	 */
	private void notifyWear() {
		if (app.getWearChoice() != null) {
			if (app.getWearChoice().equalsIgnoreCase("Android Wear")) {
				if (googleApiClient != null) {

					new SendMessage("inApp", "disable",
							googleApiClient);
				}
			} else if (app.getWearChoice().equalsIgnoreCase("Samsung Gear")) {
				if (mConsumerService != null) {
					mConsumerService
							.sendData("inApp" + "disable");
				}
			}

		}
	}

	/**
	 * Builds a new untitled dialog on each call, with a transparent window background and the
	 * DialogAnimation style, then shows it; the success string is formatted with the pack title.
	 */
	public void showProPackDialog(String title) {
		proPackDialog = new Dialog(this);
		proPackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		proPackDialog.setContentView(R.layout.pro_compare_custom_alert);
		proPackDialog.setCancelable(false);
		proPackDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		TextView titleTxt = (TextView) proPackDialog.findViewById(R.id.title);
		TextView footer = (TextView) proPackDialog.findViewById(R.id.footer);
		titleTxt.setText(getResources().getString(
				R.string.pro_purchase_success_msg, title));
		footer.setText(getResources()
				.getString(
						R.string.pro_compare_dialogue_footer));

		proPackDialog.setCanceledOnTouchOutside(true);
		proPackDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		proPackDialog.show();
	}

	private void showPaymentError() {
		AlertDialog.Builder builder = Util.showErrorDialogue(getResources().getString(R.string.payment_report_tittle),getResources().getString(R.string.payment_report_desc),context);
		builder.setPositiveButton(
				getResources().getString(R.string.try_again), new InAppPurchaseDismissListener(this));
		builder.setNegativeButton(getResources().getString(R.string.report),new InAppPurchaseReportEmailListener(this));
		builder.setCancelable(false);
		builder.show();
	}
	/**
	 * Builds a plain-text send intent addressed to the report address, with the stored user email
	 * in the subject and the order id and raw purchase data in the body; the chooser lets the user
	 * pick a mail app, and an ActivityNotFoundException is only logged.
	 */
	private void sendReportEmail() {


		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_EMAIL  , new String[]{getString(R.string.report_email)});
		i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.payment_report_subject)+" ["+app.getEmailIdSP()+"]");
		i.putExtra(Intent.EXTRA_TEXT   , getString(R.string.payment_report_body)+" ("+ orderId+") " +getString(R.string.payment_report_body1)+purchaseData);
		try {
			startActivity(Intent.createChooser(i, "Send mail..."));
		} catch (ActivityNotFoundException ex) {
			Log.d(TAG,"There is no email client installed.");
		}
	}

	private void fetchProUserDetails() {
		// Runs only when connected; saveProUserDetails stores the task's result.
		if (Util.isConnected(context)) {
			proUserDetails = new ProUserDetailsTask()
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							Util.GET_PRO_USER_DETAILS_URL);
		}
	}

	private class ProUserDetailsTask extends
			AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			Log.i("Preferences", "doInBackground");
			return httpGetProUser(params[0]);
		}

		@Override
		protected void onPostExecute(String response) {
			Util.dismissProgressDialog();
			// An error reply is dropped after the progress dialog is dismissed, leaving any stored
			// pro-user list unchanged.
			boolean isError = Util.isErrorCode(response);
			if (isError) {
				return;
			}

			saveProUserDetails(response);

		}

	}

	/**
	 * Each entry of productsPurchased must have title, productId, orderId and purchaseTime; one
	 * missing key throws, and nothing is saved. Example: two valid entries become two ProUserModel
	 * objects, which Gson serializes to a JSON array string stored through the application. An
	 * empty array stores nothing, so an earlier list stays.
	 */
	private void saveProUserDetails(String response) {
		Log.v(TAG, "Products" + response);
		if (response != null && !response.isEmpty()) {
			try {

				JSONObject object = new JSONObject(response);
				JSONArray jsonArray = object.getJSONArray("productsPurchased");
				ArrayList<ProUserModel> proUserlistArrayList = new ArrayList<>();

				if (jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						ProUserModel model = new ProUserModel();
						model.setTitle(jsonObject.getString("title"));
						model.setProductId(jsonObject.getString("productId"));
						model.setOrderId(jsonObject.getString("orderId"));
						model.setPurchaseTime((long) jsonObject.getLong("purchaseTime"));
						proUserlistArrayList.add(model);

					}
					Gson gson = new Gson();
					String proUserListString = gson.toJson(proUserlistArrayList);
					app.saveProUserinSP(proUserListString);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	private String httpGetProUser(String url) {
		String response = NetworkRequestCallUtil.executeGetRequestToURLConnection(url, context);

		return response;
	}

	/**
	 * These static methods give code holding an instance access to its private fields; each setter
	 * stores the value and returns it unchanged, while postPurchaseSku and sendReportEmail forward
	 * to the private methods of the same purpose.
	 */
	public static ArrayList setProducts(InAppPurchaseActivity inAppPurchaseActivity, ArrayList  inventoryProducts) {
		inAppPurchaseActivity.products = inventoryProducts;
		return inventoryProducts;
	}

	public static boolean setIabSetupDone(InAppPurchaseActivity inAppPurchaseActivity, boolean success) {
		inAppPurchaseActivity.iabSetupDone = success;
		return success;
	}



	public static ArrayList<String> getProductIds(InAppPurchaseActivity inAppPurchaseActivity) {
		return inAppPurchaseActivity.productIds;
	}


	public static Inventory setInventory(InAppPurchaseActivity inAppPurchaseActivity, Inventory inventory) {
		inAppPurchaseActivity.inventory = inventory;
		return inventory;
	}



	public static Context getContext(InAppPurchaseActivity inAppPurchaseActivity) {
		return inAppPurchaseActivity.context;
	}




	public static String setSku(InAppPurchaseActivity inAppPurchaseActivity, String sku) {
		inAppPurchaseActivity.sku = sku;
		return sku;
	}

	public static String setPurchaseData(InAppPurchaseActivity inAppPurchaseActivity, String purchase) {
		inAppPurchaseActivity.purchaseData = purchase;
		return purchase;
	}

	public static LinearLayout getLoadingLayout(InAppPurchaseActivity inAppPurchaseActivity) {
		return inAppPurchaseActivity.loadingLayout;
	}

	public static ProductListAdapter setAdapter(InAppPurchaseActivity inAppPurchaseActivity, ProductListAdapter productAdapter) {
		inAppPurchaseActivity.adapter = productAdapter;
		return productAdapter;
	}

	public static String setOrderId(InAppPurchaseActivity inAppPurchaseActivity, String orderId) {
		inAppPurchaseActivity.orderId = orderId;
		return orderId;
	}

	public static String setProPackTitle(InAppPurchaseActivity inAppPurchaseActivity, String title) {
		inAppPurchaseActivity.proPackTitle = title;
		return title;
	}

	public static boolean setProPurchase(InAppPurchaseActivity inAppPurchaseActivity, boolean proPurchase) {
		inAppPurchaseActivity.proPurchase = proPurchase;
		return proPurchase;
	}

	public static ProductListAdapter getAdapter(InAppPurchaseActivity inAppPurchaseActivity) {
		return inAppPurchaseActivity.adapter;
	}

	public static ArrayList<ProductModel> getProducts(InAppPurchaseActivity inAppPurchaseActivity) {
		return inAppPurchaseActivity.products;
	}

	public static RecyclerView getRecyclerView(InAppPurchaseActivity inAppPurchaseActivity) {
		return inAppPurchaseActivity.recyclerView;
	}

	public static String getSku(InAppPurchaseActivity inAppPurchaseActivity) {
		return inAppPurchaseActivity.sku;
	}
	public static String getOrderId(InAppPurchaseActivity inAppPurchaseActivity) {
		return inAppPurchaseActivity.orderId;
	}

	public static IabHelper getIabHelper(InAppPurchaseActivity inAppPurchaseActivity) {
		return inAppPurchaseActivity.iabHelper;
	}

	public static CoordinatorLayout getCoordinatorLayout(InAppPurchaseActivity inAppPurchaseActivity) {
		return inAppPurchaseActivity.coordinatorLayout;
	}

	public static int setMaxSwingsAllowed(InAppPurchaseActivity inAppPurchaseActivity, int maxSwingsAllowed) {
		inAppPurchaseActivity.maxSwingsAllowed = maxSwingsAllowed;
		return maxSwingsAllowed;
	}

	public static int getMaxSwingsAllowed(InAppPurchaseActivity inAppPurchaseActivity) {
		return inAppPurchaseActivity.maxSwingsAllowed;
	}

	/**
	 * Starts the purchase POST only when connected; offline it does nothing.
	 */
	public static void postPurchaseSku(InAppPurchaseActivity inAppPurchaseActivity) {
		inAppPurchaseActivity.requestPostSku();
	}

	public static String getPurchaseData(InAppPurchaseActivity inAppPurchaseActivity) {
		return inAppPurchaseActivity.purchaseData;
	}

	public static void sendReportEmail(InAppPurchaseActivity inAppPurchaseActivity) {
		inAppPurchaseActivity.sendReportEmail();
	}
}
