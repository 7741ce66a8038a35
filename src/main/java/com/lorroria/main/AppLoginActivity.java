/*
 * Runs the email/password login screen. onCreate builds the views through setContentActivityView,
 * caps the password length, and wires the back, login, remember-me and forgot-password taps. A
 * valid login tap calls doRequest, which posts the email and password through HttpPostData. The
 * task later hands the body back to parseJsonResponse on the UI thread. On status 1 the returned
 * client id, name and token and the remember flag go into loginpref, a Facebook session is opened
 * from the stored token, and ProtectLuggageActivity replaces this screen; otherwise the server
 * message is shown.
 */
package com.lorroria.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.Session;
import com.facebook.SessionState;
import com.google.analytics.tracking.android.EasyTracker;
import com.quavevan.classes.WebServiceUrls;
import com.quavevan.network.HttpPostData;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AppLoginActivity extends BaseActivity {

	EditText edtemail, edtpassword;
	/**
	 * Trimmed form values captured on the login tap; getValues reads these rather than the fields,
	 * so they must be set before doRequest runs.
	 */
	String email = "", password = "";
	Button btnback, btnlogin;
	FrameLayout layoutcheck;
	ImageView imagetick;
	LinearLayout layoutfrogotpwd;
	/**
	 * Remember-me flag, toggled by layoutcheck and saved as rememberbooleankey on success;
	 * setContentActivityView starts it as true.
	 */
	boolean ischeck = false;

	/**
	 * Receives state changes for the Facebook session opened in callFBShareState; it only logs
	 * them.
	 */
	private Session.StatusCallback statusCallback = new SessionStatusCallback();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the filter and listeners below, since it assigns every view field they
		// use; without it edtpassword and the buttons would be null here.
		setContentActivityView(R.layout.login_layout);

		InputFilter passfilter = new InputFilter() {

			/**
			 * This method is called when the buffer is going to replace the
			 * range dstart ... dend of dest with the new text from the range
			 * start ... end of source. Return the CharSequence that you would
			 * like to have placed there instead, including an empty string if
			 * appropriate, or null to accept the original replacement.
			 * 
			 */
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				// dstart is where the new text would go in the current value, so typing at the end
				// is accepted at positions 0 to 19 and refused at 20, stopping the field at 20
				// characters.
				if (dstart < 20) {
					// Return null, this way Android will handle the input.
					return null;
				} else {
					// Return the empty string to prevent the character input.
					return "";
				}
			}
		};

		// Limit the length of the password field
		edtpassword.setFilters(new InputFilter[] { passfilter });
		globaltitle.setText(R.string.login_loginsmall);

		btnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnlogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Check login Credential and login. call webservice
				email = edtemail.getText().toString().trim();
				password = edtpassword.getText().toString().trim();
				// Checks run in this order, so an empty email is reported before an empty
				// password, and the email format is checked only once both are present; each
				// failure focuses the field concerned.
				if (email.isEmpty()) {
					OpenDialogSingleButton("Login Failed",
							"Please enter your username!", false);
					edtemail.requestFocus();
				} else if (password.isEmpty()) {
					OpenDialogSingleButton("Login Failed",
							"Please enter your password!", false);
					edtpassword.requestFocus();
				} else if (!emailValidation(email)) {
					OpenDialogSingleButton("Login Failed",
							"Please enter valid email!", false);
					edtemail.requestFocus();
				} else {
					// The network check happens inside doRequest; with no connection only a toast
					// appears and nothing is posted.
					doRequest();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
							0);
				}
			}
		});

		layoutcheck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ischeck == true) {
					ischeck = false;
					imagetick.setVisibility(View.GONE);

				} else {
					ischeck = true;
					imagetick.setVisibility(View.VISIBLE);
				}
			}
		});

		layoutfrogotpwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(AppLoginActivity.this,
						ForgotPswdActivity.class);
				startActivity(i);

			}
		});

	}

	@Override
	public void setContentActivityView(int layout) {
		// The layout is added to layoutcontroller first because the findViewById calls below
		// search the activity's view tree and would find nothing before it is attached.
		viewcontroller = inflater.inflate(layout, null);
		layoutcontroller.addView(viewcontroller);

		btnback = (Button) findViewById(R.id.btnback);
		btnlogin = (Button) findViewById(R.id.btnlogin);
		edtemail = (EditText) findViewById(R.id.edtemail);
		edtpassword = (EditText) findViewById(R.id.edtpassword);
		layoutcheck = (FrameLayout) findViewById(R.id.layoutchekmark);
		imagetick = (ImageView) findViewById(R.id.imagecheckremember);
		// Remember-me starts checked with the tick visible, so a user who never taps the box is
		// saved as remembered.
		ischeck = true;
		imagetick.setVisibility(View.VISIBLE);
		layoutfrogotpwd = (LinearLayout) findViewById(R.id.layoutforgotpwd);
		globaltitle = (TextView) findViewById(R.id.globaltitletext);
	}

	@Override
	public void doRequest() {
		if (isNetworkConnected() == true) {
			// login web service call
			String url = WebServiceUrls.BASE_URL + WebServiceUrls.LOGIN_URL;
			// Passing this binds the task's progress dialog to this screen and routes the reply to
			// this class's parseJsonResponse.
			postrequest = new HttpPostData(url, getValues(), this);
			postrequest.execute();
		} else {
			Toast.makeText(getApplicationContext(),
					"Please check your internet connection", 0).show();
		}

	}

	/**
	 * Builds the form body from the email and password captured on the last login tap, email
	 * first.
	 */
	public List<NameValuePair> getValues() {
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("email", email));
		values.add(new BasicNameValuePair("password", password));
		return values;
	}

	@Override
	public void parseJsonResponse(String response) {
		try {
			JSONObject resobj = new JSONObject(response);
			// optInt gives 0 when status is absent or not a number, which falls to the message
			// branch; a body of responseerror is not JSON and throws into the catch.
			int status = resobj.optInt("status");
			String message = resobj.optString("msg");

			if (status == 1) {
				// A missing data object makes optJSONObject return null and the chained call
				// throw, so nothing is saved and the catch only logs.
				String clientid = resobj.optJSONObject("data")
						.optString("idclient");
				String name = resobj.optJSONObject("data").optString("name");
				String access_token = resobj.optJSONObject("data").optString(
						"access_token");
				// Each key is committed as it is written; accesstokenkey must be committed before
				// callFBShareState, which reads it back from loginpref.
				loginpref.edit().putBoolean("booleankey", true).commit();
				loginpref.edit().putString("clientidkey", clientid).commit();
				loginpref.edit().putBoolean("rememberbooleankey", ischeck)
						.commit();
				loginpref.edit().putString("name", name).commit();
				loginpref.edit().putString("accesstokenkey", access_token)
						.commit();
				
				callFBShareState();
				
				Intent intent = new Intent(this, ProtectLuggageActivity.class);
				startActivity(intent);
				// Finishing removes the login screen, so going back from the next screen does not
				// return here.
				finish();
			} else {
				OpenDialogSingleButton("Alert", message, false);

			}
		} catch (Exception e) {
			Log.d("---Exception Group---",
					getClass().toString() + ":" + e.toString());
		}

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
	
	private void callFBShareState (){
		// Reads the token just stored by parseJsonResponse; with the empty default no session is
		// opened.
		String accessTokenString = loginpref.getString("accesstokenkey", "");
		Session fbSession = Session.getActiveSession();
		
		Log.i("Login Activity : callFBShareState()", "stored token length: " + accessTokenString.length());
		
		if (!accessTokenString.equalsIgnoreCase("")){
			Log.i("Login Activity : callFBShareState()", "creating access token");
			// The stored token is wrapped with no expiry, permissions or source, then opened as
			// the active Facebook session reporting to statusCallback.
			AccessToken accessToken = AccessToken.createFromExistingAccessToken(accessTokenString, null, null, null, null);
			Log.i("Login Activity : callFBShareState()", "opening session");
			fbSession = Session.openActiveSessionWithAccessToken(this, accessToken, statusCallback);
			Log.i("Login Activity : callFBShareState()newkey", "access token created");
			Log.i("Login Activity : callFBShareState()newkey", "session opened");
		}
	}
	
	private class SessionStatusCallback implements Session.StatusCallback {
	    @Override
	    public void call(Session session, SessionState state, Exception exception) {
	       Log.d("---Face SessionStatusCallback---", exception+"");
	        
	    }
	}

}
