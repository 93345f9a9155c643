/*
 * Lets the user ask for a password reset for the typed e-mail address, check that address as they
 * type, and see a dialog with the result. onCreateView loads the message properties and wires the
 * e-mail watcher and the submit click listener. CheckAccountTask does the request off the UI
 * thread: it posts registerModel as JSON, and postForgotPasswordRequest stores the HTTP status in
 * statusCode. Back on the UI thread, handleResponse and showResult read that shared statusCode to
 * choose between a success dialog and an error dialog. registerModel must be set through
 * setRegisterModel before the task runs or RecreatePassword is opened, and onPause cancels
 * whatever task was stored with setTask.
 */
package com.pellevel.golf.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.Gson;
import com.pellevel.golf.R;
import com.pellevel.golf.model.RegisterModel;
import com.pellevel.golf.util.NetworkRequestCallUtil;
import com.pellevel.golf.util.Util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Properties;

import org.json.JSONObject;

import unnamed.ForgotPasswordClickListener;
import unnamed.ForgotPasswordDismissListener;

/*
 * Lets the user request a password reset for an e-mail address.
 */
public class ForgotPassword extends Fragment {

	/**
	 * Used as the log tag and also as the screen name sent to analytics in onActivityCreated.
	 */
	private String tag = ForgotPassword.class.getSimpleName();
	private FloatingActionButton submitButton;
	private EditText emailEditText;
	private TextInputLayout emailLayout;
	/**
	 * Stays null until emailValidation first runs, so callers reading it through getEmailValid can
	 * see null as well as true or false.
	 */
	private Boolean emailValid;
	/**
	 * Looks up the failure text for a response code in showResult; if loading fails it stays an
	 * empty Properties rather than null.
	 */
	private Properties properties;
	private RegisterModel registerModel;
	/**
	 * Written on the background thread by postForgotPasswordRequest and read on the UI thread by
	 * showResult; if getResponseCode throws, it keeps its previous value, 0 at first.
	 */
	private int statusCode;
	private AsyncTask<String, Void, String> task;

	/**
	 * These static accessors give code outside this class, which only holds a fragment reference,
	 * access to private fields and to replaceWithRecreatePassword; setTask returns its argument so
	 * the caller can store and use the task in one expression.
	 */
	public static AsyncTask setTask(ForgotPassword fragment, AsyncTask task) {
		fragment.task = task;
		return task;
	}

	public static EditText getEmailEditText(ForgotPassword fragment) {
		return fragment.emailEditText;
	}

	public static RegisterModel setRegisterModel(ForgotPassword fragment, RegisterModel registerModel) {
		fragment.registerModel = registerModel;
		return registerModel;
	}

	public static Boolean getEmailValid(ForgotPassword fragment) {
		return fragment.emailValid;
	}

	public static RegisterModel getRegisterModel(ForgotPassword fragment) {
		return fragment.registerModel;
	}

	/**
	 * registerModel must already be set, since the private method reads its e-mail id.
	 */
	public static void openRecreatePassword(ForgotPassword fragment) {
		fragment.replaceWithRecreatePassword();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_forgot_password, container, false);
		// Assigned before the try so that a failed load leaves an empty object instead of null for
		// later lookups.
		properties = new Properties();
		try {
			properties = Util.loadPropties(getActivity());
		} catch (IOException e) {
			Log.e(tag, "Exception", e);
		}
		emailEditText = (EditText) view.findViewById(R.id.fpemailET);
		emailLayout = (TextInputLayout) view.findViewById(R.id.emailTIL);
		// The watcher only revalidates once an error is already showing (see afterTextChanged).
		emailEditText.addTextChangedListener(new EmailTextWatcher(emailEditText));
		submitButton = (FloatingActionButton) view.findViewById(R.id.fpFAB);
		submitButton.setOnClickListener(new ForgotPasswordClickListener(this));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Util.sendGoogleAnalyticsTrackerInfo(getActivity(), tag);
	}

	public void emailValidation(EditText email) {
		if (emailEditText.getText().toString() == null) {
			emailLayout.setErrorEnabled(true);
			emailLayout.setError("Invalid Email Address");
			emailValid = false;
		} else if (!isValidEmail(emailEditText.getText().toString())) {
			emailLayout.setErrorEnabled(true);
			emailLayout.setError("Invalid Email Address");
			emailValid = false;
		} else {
			// Clears any error set directly on the EditText as well as the layout error.
			emailEditText.setError(null);
			emailLayout.setErrorEnabled(false);
			emailValid = true;
		}
	}

	/**
	 * Uses Android's EMAIL_ADDRESS pattern with matches(), so the whole text must match and an
	 * address with a trailing space fails.
	 */
	boolean isValidEmail(CharSequence target) {
		return Patterns.EMAIL_ADDRESS.matcher(target).matches();
	}

	class EmailTextWatcher implements TextWatcher {

		private View view;

		private EmailTextWatcher(View view) {
			this.view = view;
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		/**
		 * Revalidating only while an error is enabled means an address is not flagged as wrong
		 * while it is first being typed. Once it becomes valid, the error is disabled and
		 * revalidation stops until the next explicit validation.
		 */
		public void afterTextChanged(Editable s) {
			int id = view.getId();
			switch (id) {
				case R.id.fpemailET:
					if (emailLayout.isErrorEnabled()) {
						emailValidation(emailEditText);
					}
			}
		}
	}

	/**
	 * params[0] is the request URL, and registerModel is read when doInBackground runs, not when
	 * the task is created.
	 */
	public class CheckAccountTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			// The progress dialog is dismissed in both onPostExecute and onCancelled, so
			// cancelling in onPause does not leave it on screen.
			Util.showProgressDialog(getActivity(), "Checking Account in progress...");
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			Log.i("ForgotPasswordFragment", "doInBackground");
			String response = postForgotPasswordRequest(params[0], registerModel);
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			Util.dismissProgressDialog();
			handleResponse(result);
		}

		@Override
		protected void onCancelled() {
			Util.dismissProgressDialog();
		}
	}

	/**
	 * Serializes registerModel with Gson, opens the POST connection through the utility, and
	 * stores the status code in the field. It then passes that status code back to the utility to
	 * read the body.
	 */
	private String postForgotPasswordRequest(String url, RegisterModel registerModel) {
		String forgotPasswordResponse = null;
		Gson gson = new Gson();
		String json = gson.toJson(registerModel);
		HttpURLConnection conn = NetworkRequestCallUtil.createHttpsPostURLConnection(url, getActivity(), json, false);
		try {
			statusCode = conn.getResponseCode();
			Log.v(tag, "ForgotPassword POST req " + url);
			Log.v(tag, "ForgotPassword Status Code " + statusCode);
		} catch (IOException e) {
			e.printStackTrace();
		}
		forgotPasswordResponse = NetworkRequestCallUtil.getResponseFromHttpURLConnection(statusCode, conn);
		return forgotPasswordResponse;
	}

	/**
	 * A dialog appears only for non-empty JSON that has a "code" key; for example {"code":"X"}
	 * leads to showResult("X"). Malformed JSON is only logged.
	 */
	private void handleResponse(String result) {
		try {
			if (result != null && !result.isEmpty()) {
				JSONObject responseObj = new JSONObject(result);
				if (responseObj != null && responseObj.has("code")) {
					showResult(responseObj.getString("code"));
				}
			}
		} catch (Exception e) {
			Log.d(tag, Log.getStackTraceString(e));
		}
	}

	/**
	 * The branch depends on the HTTP status, not on the code string: 200 shows the success dialog,
	 * whose Ok button gets the dismiss listener, and any other status shows the message mapped
	 * from the code through properties.
	 */
	private void showResult(String responseObj) {
		if (statusCode == 200) {
			Log.i("ForgotPasswordFragment", "Status is SuccessFull");
			AlertDialog.Builder dialog = Util.showErrorDialogue(getString(R.string.info), getString(R.string.forgotPwdSuccess), getActivity());
			dialog.setPositiveButton("Ok", new ForgotPasswordDismissListener(this));
			dialog.show();
		} else {
			Log.i("ForgotPswdFragment", "Status is Faliure");
			AlertDialog.Builder dialog = Util.showErrorDialogue(getString(R.string.error_msg_title), Util.getPropertiesMessage(properties, responseObj, getActivity()), getActivity());
			dialog.show();
		}
	}

	/**
	 * Passes the e-mail under the key "Email Id" and adds the replacement to the back stack so
	 * Back returns here. commitAllowingStateLoss lets the commit go through even after the
	 * activity has saved its state.
	 */
	private void replaceWithRecreatePassword() {
		Fragment recreateFragment = new RecreatePassword();
		Bundle bundle = new Bundle();
		bundle.putString("Email Id", registerModel.getEmailId());
		recreateFragment.setArguments(bundle);
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.replace(R.id.golfAppLayout, recreateFragment).addToBackStack("transaction3");
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void onPause() {
		super.onPause();
		// cancel(true) may interrupt the request and makes onCancelled run instead of
		// onPostExecute; nulling the field stops a later pause from cancelling it again.
		if (task != null) {
			task.cancel(true);
			task = null;
		}
	}

}
