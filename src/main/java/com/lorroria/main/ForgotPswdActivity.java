/*
 * Requests password recovery. The send button posts the trimmed email field to the forgot-password
 * URL, and the msg of the reply is shown in a dialog; the back button closes the screen. Both
 * buttons share one click listener that picks the action by view id. The activity is its own
 * IPostResponse callback for the request.
 */
package com.lorroria.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.quavevan.classes.WebServiceUrls;
import com.quavevan.network.HttpPostData;
import com.quavevan.network.IPostResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ForgotPswdActivity extends Activity implements IPostResponse {

	Button btnforgetpassback;
	HttpPostData postrequest;
	TextView globalforgetpasstitletext;
	Button btnforgotpwd;
	EditText edtforgotpwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_pswd_layout);
		btnforgotpwd = (Button) findViewById(R.id.btnsendforgot);
		edtforgotpwd = (EditText) findViewById(R.id.edtforgotpswd);
		btnforgotpwd.setOnClickListener(clickListener);
		globalforgetpasstitletext = (TextView) findViewById(R.id.globalforgetpasstitletext);
		btnforgetpassback = (Button) findViewById(R.id.btnforgetpassback);
		btnforgetpassback.setOnClickListener(clickListener);
		globalforgetpasstitletext.setText(R.string.forgetpass_title);

	}

	/**
	 * A field initializer runs before onCreate, so this listener already exists when both buttons
	 * register it.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (v.getId() == btnforgetpassback.getId()) {
				finish();

			} else if (v.getId() == btnforgotpwd.getId()) {
				sendForgetPassword();
			}
		}
	};

	private void sendForgetPassword() {
		String email = edtforgotpwd.getText().toString().trim();

		if (isValidEmail(email)) {
			doRequest();
		}

	}

	/**
	 * Reads the field again instead of reusing the local in sendForgetPassword, so the value sent
	 * is the field's trimmed text at request time.
	 */
	public List<NameValuePair> getValues() {
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("email", edtforgotpwd.getText()
				.toString().trim()));
		return values;
	}

	private boolean isValidEmail(String email) {

		return true;
	}

	/**
	 * Posts without a connectivity check, passing this activity as the IPostResponse that receives
	 * the reply.
	 */
	@Override
	public void doRequest() {
		String url = WebServiceUrls.BASE_URL + WebServiceUrls.FORGET_PASSWORD;
		postrequest = new HttpPostData(url, getValues(), this);
		postrequest.execute();

	}

	/**
	 * optInt and optString give 0 and an empty string for missing keys, so any reply that parses
	 * shows a dialog; parse failures are only logged.
	 */
	@Override
	public void parseJsonResponse(String response) {
		try {
			JSONObject resobj = new JSONObject(response);
			int status = resobj.optInt("status");
			String message = resobj.optString("msg");
			if (status == 1) {

				OpenDialogSingleButton("Alert", message);
			} else {
				OpenDialogSingleButton("Alert", message);

			}

		} catch (Exception e) {
			Log.d("---Exception Group---", getClass().toString() + ":"
					+ e.toString());
		}

	}

	/**
	 * OK only dismisses the dialog, leaving the user on this screen to try again. The
	 * CustomForDialog style applies on Ice Cream Sandwich and later.
	 */
	public void OpenDialogSingleButton(String title, String message) {
		AlertDialog.Builder dialog = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			dialog = new AlertDialog.Builder(this, R.style.CustomForDialog);
		} else {
			dialog = new AlertDialog.Builder(this);
		}
		dialog.setTitle(title);
		dialog.setMessage(message);

		dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
			}
		});
		dialog.create();
		dialog.show();
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

}
