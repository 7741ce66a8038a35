/*
 * Shows the signed-in user's profile from a web service, lets the user change the password, and
 * links a Facebook account whose token is sent to the server and then used to post a feed story.
 * Two flags, ischangepassword and isfbconnect, decide which request doRequest sends, what
 * getValues puts in it and which branch parseJsonResponse takes. Both start false, so the first
 * doRequest from onCreate fetches the profile. The Facebook Session is set up in onCreate and its
 * status callback is attached in onStart and removed in onStop; once the session is open,
 * showInformation loads the Graph user, sets isfbconnect and posts the token. A side menu is
 * opened and closed by sliding the app view with a TranslateAnimation and laying it out again when
 * the animation ends.
 */
package com.lorroria.main;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.google.analytics.tracking.android.EasyTracker;
import com.quavevan.classes.UserClass;
import com.quavevan.classes.UserParser;
import com.quavevan.classes.WebServiceUrls;
import com.quavevan.network.HttpGetMethod;
import com.quavevan.network.HttpPostData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields used here but not declared here, such as loginpref, facebookpref, postrequest,
 * getrequest, menuButton, the side-menu rows, languageos, nationalityos and
 * pendingPublishReauthorization, are inherited from BaseActivity.
 */
public class ProfileActivity extends BaseActivity implements Animation.AnimationListener, SurfaceHolder.Callback {
	/**
	 * Static, so the value outlives this instance. onCreate replaces it with a fresh UserClass and
	 * each successful profile reply replaces it again. Until that reply arrives, btnedit reads the
	 * fresh object.
	 */
	public static UserClass userclass;
	TextView txtname, txtsurname, txtaddress, txtcity, txtcountry,
			txtphone, txtemail, txtcurrency;
	Button btnedit, btnchangepassword, buttonLoginLogout, btnnewlogout;
	ImageView imgbadge;
	String currentpassword, newpassword, fbuserid, accesstoken, caption;
	/**
	 * At most one flag is true at a time, because each place that sets one to true sets the other
	 * to false. Nothing sets both back to false, so after a password change or a Facebook link, a
	 * later doRequest in this instance no longer fetches the profile.
	 */
	boolean ischangepassword = false, isfbconnect = false;
	/**
	 * Bundle key under which onSaveInstanceState stores pendingPublishReauthorization.
	 */
	private static final String PENDING_PUBLISH_KEY = "pendingPublishReauthorization";
	/**
	 * A single instance is kept so that addCallback in onStart and removeCallback in onStop act on
	 * the same object.
	 */
	private Session.StatusCallback statusCallback = new SessionStatusCallback();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentActivityView(R.layout.profile_layout);

		facebookpref = this.getSharedPreferences("facebook",
				Context.MODE_PRIVATE);

		 // Reuses a session that is already active. Otherwise it restores one from the saved
		 // bundle, and failing that it creates a new one, so an active session exists before
		 // updateView and the lifecycle methods call getActiveSession().
		 Session session = Session.getActiveSession();
		if (session == null) {
			if (savedInstanceState != null) {
				session = Session.restoreSession(this, null, statusCallback,
						savedInstanceState);
			}
			if (session == null) {
				session = new Session(this);
			}
			Session.setActiveSession(session);
			// CREATED_TOKEN_LOADED means a cached token was found, so the session is opened with
			// it and the status callback attached.
			if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
				session.openForRead(new Session.OpenRequest(this)
						.setCallback(statusCallback));
			}
		}

		// Must follow setContentActivityView, which binds buttonLoginLogout and imgbadge, and the
		// session setup above, since updateView calls isOpened() on the active session.
		updateView();
		// Reset before the profile request so the static field does not show a previous instance's
		// user while the reply is pending.
		userclass = new UserClass();
		doRequest();

		btnedit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An editable value of 1 opens the edit screen; any other value shows the support
				// alert.
				if (userclass.getEditable() == 1) {
					startActivity(new Intent(ProfileActivity.this,
							EditActivity.class));
				} else {
					OpenDialogSingleButton("Alert", "You can not edit your profile! Please contact support.",
							false);
				}
			}
		});

		btnchangepassword.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changPasswordDialog();
			}
		});
		
		btnnewlogout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				 
				OpenDialogLogout();
				
				
			}
		});
		
		// menu, app, the menu button and the side-menu rows all share clickListener, which tells
		// them apart by view id.
		menuButton = (ImageView) findViewById(R.id.menu_button);
		menuButton.setOnClickListener(clickListener);
		menu = findViewById(R.id.menu);
		app = findViewById(R.id.app);
		menu.setOnClickListener(clickListener);
		app.setOnClickListener(clickListener);
		
		sidemenu_protectluggage = (LinearLayout) findViewById(R.id.sidemenu_protectluggage);
		sidemenu_registerluggage = (LinearLayout) findViewById(R.id.sidemenu_registerluggage);
		sidemenu_myvoucher = (LinearLayout) findViewById(R.id.sidemenu_myvoucher);
		sidemenu_mybags = (LinearLayout) findViewById(R.id.sidemenu_mybags);
		sidemenu_myprofile = (LinearLayout) findViewById(R.id.sidemenu_myprofile);
		globaltitle_menu = (TextView) findViewById(R.id.globaltitle_menu);
		
		sidemenu_protectluggage.setOnClickListener(clickListener);
		sidemenu_registerluggage.setOnClickListener(clickListener);
		sidemenu_myvoucher.setOnClickListener(clickListener);
		sidemenu_mybags.setOnClickListener(clickListener);
		sidemenu_myprofile.setOnClickListener(clickListener);

		globaltitle_menu.setText(R.string.yourprofile);
		
		sidemenu_protectluggage_txt = (TextView) findViewById(R.id.sidemenu_protectluggage_txt);
		sidemenu_registerluggage_txt = (TextView) findViewById(R.id.sidemenu_registerluggage_txt);
		sidemenu_myvoucher_txt = (TextView) findViewById(R.id.sidemenu_myvoucher_txt);
		sidemenu_mybags_txt = (TextView) findViewById(R.id.sidemenu_mybags_txt);
		sidemenu_myprofile_txt = (TextView) findViewById(R.id.sidemenu_myprofile_txt);
		
		getWindow().setFormat(PixelFormat.UNKNOWN);

	}


	@Override
	public void setContentActivityView(int layout) {
		// The layout argument is ignored and profile_layout is always inflated. The findViewById
		// calls below search the activity window, so they only find these views because the
		// inflated tree has just been added to layoutcontroller.
		viewcontroller = inflater.inflate(
				R.layout.profile_layout, null);
		layoutcontroller.addView(viewcontroller);

		txtname = (TextView) findViewById(R.id.txtname);
		txtsurname = (TextView) findViewById(R.id.txtsurname);
		txtcountry = (TextView) findViewById(R.id.txtcountry);
		txtcity = (TextView) findViewById(R.id.txtcity);
		txtaddress = (TextView) findViewById(R.id.txtaddr);
		txtphone = (TextView) findViewById(R.id.txtphonenumber);
		txtemail = (TextView) findViewById(R.id.txtemail);
		txtcurrency = (TextView) findViewById(R.id.txtcurrency);
		btnedit = (Button) findViewById(R.id.btnedit);
		globaltitle = (TextView) findViewById(R.id.globaltitletext);
		btnchangepassword = (Button) findViewById(R.id.btnresetpassword);
		btnnewlogout = (Button) findViewById(R.id.btnnewlogout);

		buttonLoginLogout = (Button) findViewById(R.id.profilepagefbconnect);
		imgbadge = (ImageView) findViewById(R.id.imgbadge);
	}

	/**
	 * For each field, blank text (after trim) shows a grey placeholder label; otherwise the value
	 * is shown in upper case. When called from parseJsonResponse, a null field throws inside that
	 * method's try block and is only logged.
	 */
	private void updateUI() {
		txtname.setText(userclass.getName().toUpperCase());
		txtsurname.setText(userclass.getSurname().toUpperCase());

		if (userclass.getAddress().trim().equals("")) {
			txtaddress.setText("Address");
			txtaddress.setTextColor(getResources().getColor(R.color.grey_text));
		} else {
			txtaddress.setText(userclass.getAddress().toUpperCase());
		}

		if (userclass.getCity().trim().equals("")) {
			txtcity.setText("City");
			txtcity.setTextColor(getResources().getColor(R.color.grey_text));
		} else {
			txtcity.setText(userclass.getCity().toUpperCase());
		}

		if (userclass.getCountry().trim().equals("")) {
			txtcountry.setText("Country");
			txtcountry.setTextColor(getResources().getColor(R.color.grey_text));
		} else {
			txtcountry.setText(userclass.getCountry().toUpperCase());
		}

		if (userclass.getPhoneNumber().trim().equals("")) {
			txtphone.setText("Phone number");
			txtphone.setTextColor(getResources().getColor(R.color.grey_text));
		} else {
			txtphone.setText(userclass.getPhoneNumber().toUpperCase());
		}

		// Email also treats the literal text "null" as empty, so a JSON null that was turned into
		// a string shows the placeholder.
		if (userclass.getEmail().trim().equals("null")
				|| userclass.getEmail().trim().equals("")) {
			txtemail.setText("Email");
			txtemail.setTextColor(getResources().getColor(R.color.grey_text));
		} else {
			txtemail.setText(userclass.getEmail().toUpperCase());
		}

		if (userclass.getCurrency().trim().equals("")) {
			txtcurrency.setText("Currency");
			txtcurrency.setTextColor(getResources().getColor(R.color.grey_text));
		} else {
			// The currency is shown as name plus code, for example "Euro" and "EUR" give "Euro
			// (EUR)", and it is not upper-cased.
			txtcurrency.setText(userclass.getCurrency() + " ("
					+ userclass.getCurrenyCode() + ")");
		}
	}

	@Override
	public void doRequest() {
		// With no network nothing is sent and only a toast is shown; the flags stay as they were.
		if (isNetworkConnected()) {
			if (ischangepassword) {
				String url = WebServiceUrls.BASE_URL + WebServiceUrls.UPDATE_PASSWORD;
				postrequest = new HttpPostData(url, getValues(),
						ProfileActivity.this);
				postrequest.execute();
			} else if (isfbconnect) {
				String url = WebServiceUrls.BASE_URL + WebServiceUrls.UPDATE_ACCESS_TOKEN;
				postrequest = new HttpPostData(url, getValues(),
						ProfileActivity.this);
				postrequest.execute();
			} else {
				// A missing client id gives "", so the URL ends right after USER_PROFILE_URL.
				final String client_id = loginpref.getString(
						"clientidkey", "");
				String url = WebServiceUrls.BASE_URL + WebServiceUrls.USER_PROFILE_URL + client_id;
				getrequest = new HttpGetMethod(url, ProfileActivity.this);
				getrequest.execute();
			}
		} else {
			Toast.makeText(getApplicationContext(),
					"Please check your internet connection", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Builds the POST form for whichever flag is set and returns an empty list when neither flag
	 * is set. It reads currentpassword, newpassword, accesstoken and fbuserid, so those fields
	 * must be filled before doRequest runs.
	 */
	public List<NameValuePair> getValues() {
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		if (ischangepassword) {
			values.add(new BasicNameValuePair("idclient", loginpref.getString(
					"clientidkey", "")));
			values.add(new BasicNameValuePair("current_password",
					currentpassword));
			values.add(new BasicNameValuePair("new_password", newpassword));

		} else if (isfbconnect) {
			values.add(new BasicNameValuePair("idclient", loginpref.getString(
					"clientidkey", "")));
			values.add(new BasicNameValuePair("access_token", accesstoken));
			values.add(new BasicNameValuePair("facebookId", fbuserid));
			// The version field is sent as the fixed text "2.0".
			values.add(new BasicNameValuePair("version", "2.0"));
		}
		return values;
	}

	@Override
	public void parseJsonResponse(String response) {
		try {
			// Replies come in the order of their requests, and the profile request still runs
			// while its own reply is parsed, so that reply takes the profile branch even when a
			// later request has already changed the mode flags.
			boolean isprofile = getrequest != null && getrequest.getStatus() == AsyncTask.Status.RUNNING;

			// Both outcomes show the server's msg text; the status only matters for which branch
			// was taken.
			if (ischangepassword && !isprofile) {
				JSONObject resobj = new JSONObject(response);
				// optInt gives 0 when "status" is missing or not a number, so such a reply is
				// treated as a failure; optString gives "" for a missing "msg".
				int status = resobj.optInt("status");
				String message = resobj.optString("msg");
				if (status == 1) {
					OpenDialogSingleButton("Alert", message, false);

				}

				else {
					OpenDialogSingleButton("Alert", message, false);

				}

			} else if (isfbconnect && !isprofile) {
				JSONObject resobj = new JSONObject(response);
				int status = resobj.optInt("status");
				String message = resobj.optString("msg");
				if (status == 1) {
					Session session = Session.getActiveSession();
					// The badge replaces the connect button only while the session is still open
					// when the reply arrives.
					if (session != null && !session.isClosed()) {
						if (session != null) {
							buttonLoginLogout.setVisibility(View.GONE);
							imgbadge.setVisibility(View.VISIBLE);
							
							 // publishStory puts the name stored in loginpref in front of this
							 // text, which is why it begins with a space.
							 caption=" is now a member of Safe Bag Community";
							 publishStory(caption);
						}
					}

				}

				else {
					OpenDialogSingleButton("Alert", message, false);

				}
			} else {
				JSONObject resobj = new JSONObject(response);
				int status = resobj.optInt("status");
				String message = resobj.optString("msg");
				if (status == 1) {
					// optJSONObject returns null when "data" is missing or not an object, and
					// toString() then throws; the catch below only logs it.
					String userres = resobj.optJSONObject("data").toString();
					userclass = UserParser.ParseUser(userres);
					updateUI();
				} else {
					OpenDialogSingleButton("Alert", message, false);
				}
			}

		} catch (Exception e) {
			// Every failure in parsing or in updating the UI ends here and is logged without
			// telling the user.
			Log.d("---Exception Group---",
					getClass().toString() + ":" + e.toString());
		}

	}

	private void changPasswordDialog() {
		// A translucent full-screen dialog that the back key or an outside tap can cancel.
		final Dialog dialog = new Dialog(ProfileActivity.this,
				android.R.style.Theme_Translucent);
		dialog.setCancelable(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_changepassword_layout);
		dialog.show();

		Button saveButton = (Button) dialog.findViewById(R.id.btnsave);
		Button cancelButton = (Button) dialog.findViewById(R.id.btnCancel);

		final EditText currentPassword = (EditText) dialog
				.findViewById(R.id.txtCurrentpassword);
		final EditText newPassword = (EditText) dialog
				.findViewById(R.id.txtNewpassword);
		final EditText confirmPassword = (EditText) dialog
				.findViewById(R.id.txtConfirmpassword);

		// rejects input once the field already holds 20 characters
		InputFilter passfilter = new InputFilter() {
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				if (dstart >= 20) {
					return "";
				}
				return null;
			}
		};

		currentPassword.setFilters(new InputFilter[] { passfilter });
		newPassword.setFilters(new InputFilter[] { passfilter });
		confirmPassword.setFilters(new InputFilter[] { passfilter });

		saveButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in a fixed order and stop at the first failure, focusing the field at
				// fault: empty current, empty new, new too short, new too long, empty confirm,
				// mismatch.
				if (currentPassword.getText().toString()
						.equalsIgnoreCase("")) {

					OpenDialogSingleButton("Password Error",
							"Please enter your current password", false);
					currentPassword.requestFocus();

				} else if (newPassword.getText().toString()
						.equalsIgnoreCase("")) {
					OpenDialogSingleButton("Password Error",
							"Please enter your new password", false);
					newPassword.requestFocus();
				} else if (newPassword.getText().toString().trim().length() < 8) {

					OpenDialogSingleButton("Password Error",
							"Password should be minimum 8 characters", false);
					newPassword.requestFocus();
				} else if (newPassword.getText().toString().trim().length() > 20) {

					OpenDialogSingleButton("Password Error",
							"Password should not exceed 20 characters", false);
					newPassword.requestFocus();
				} else if (confirmPassword.getText().toString()
						.equalsIgnoreCase("")) {
					OpenDialogSingleButton("Password Error",
							"Please confirm your password", false);
					confirmPassword.requestFocus();
				} else if (!confirmPassword.getText().toString()
						.equals(newPassword.getText().toString())) {
					OpenDialogSingleButton("Password Error",
							"Password is mismatched", false);
					confirmPassword.requestFocus();
				} else {
					// The values are copied to fields and the flags are set before doRequest,
					// because getValues reads them when building the POST.
					currentpassword = currentPassword.getText().toString();
					newpassword = newPassword.getText().toString();
					ischangepassword = true;
					isfbconnect = false;

					doRequest();
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					dialog.dismiss();

				}
			}
		});
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes the result of the Facebook login or permission screen to the session so it can
		// finish opening or updating; onCreate guarantees an active session exists.
		Session.getActiveSession().onActivityResult(this, requestCode,
				resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);

		Log.d("---Face On Activity Result Mainact---", resultCode + " "
				+ requestCode + " " + (data != null ? data.getDataString() : null));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Session session = Session.getActiveSession();
		// Saved so that onCreate can call restoreSession with this bundle after the activity is
		// recreated.
		Session.saveSession(session, outState);
		outState.putBoolean(PENDING_PUBLISH_KEY,
				pendingPublishReauthorization);
		Log.d("---Face pendingPublishReauthorization---",
				"" + pendingPublishReauthorization);
	}

	/**
	 * While the session is open the connect button is hidden and the badge shown; otherwise the
	 * button is shown and starts a login.
	 */
	private void updateView() {
		Session session = Session.getActiveSession();
		if (session.isOpened()) {
			buttonLoginLogout.setVisibility(View.GONE);
			imgbadge.setVisibility(View.VISIBLE);
			buttonLoginLogout.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					onClickLogout();
				}
			});
		} else {
			buttonLoginLogout.setVisibility(View.VISIBLE);
			imgbadge.setVisibility(View.GONE);
			buttonLoginLogout.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					onClickLogin();
				}
			});
		}
	}

	private void onClickLogin() {
		Session session = Session.getActiveSession();

		// A session that is neither opened nor closed, for example just created, can be opened in
		// place. A closed session cannot be reopened, so openActiveSession builds a new one and
		// may show the login UI.
		if (!session.isOpened() && !session.isClosed()) {
			session.openForRead(new Session.OpenRequest(this)
					.setCallback(statusCallback));
		} else {
			Session.openActiveSession(this, true, statusCallback);
		}
	}

	private void onClickLogout() {
		Session session = Session.getActiveSession();
		if (!session.isClosed()) {
			session.closeAndClearTokenInformation();
		}
	}

	/**
	 * Every state change runs showInformation first, which does nothing unless the session is
	 * open, and then the permission bookkeeping in onSessionStateChange.
	 */
	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			showInformation();
			onSessionStateChange(session, state, exception);
			Log.d("---Face SessionStatusCallback---", "" + exception);
		}

	}

	private void showInformation() {
		final Session session = Session.getActiveSession();

		if (session.isOpened()) {
			// Asynchronous Graph "me" request; the callback fills fbuserid and accesstoken and may
			// start the token POST.
			Request.executeMeRequestAsync(session,
					new Request.GraphUserCallback() {
						@Override
						public void onCompleted(GraphUser user, Response response) {
							System.out.println("Response : " + response.toString());
							if (user != null) {

								// The locale text is split on "_", for example "en_US" gives
								// language "en" and nationality "US". A locale with no country part
								// gives an empty nationality.
								String[] localeParts = getResources()
										.getConfiguration().locale.toString()
										.split("_");
								languageos = localeParts[0];
								nationalityos = localeParts.length > 1 ? localeParts[1] : "";
								fbuserid = user.getId();

								accesstoken = session.getAccessToken();
								// Saves the token's expiry date as text; commit() writes it at
								// once.
								loginpref
										.edit()
										.putString(
												"expirationdate",
												session.getExpirationDate()
														.toString()).commit();
								// An empty token or the text "null" closes the session instead of
								// sending it. Closing fires the status callback again with a
								// closed state, so no request follows.
								if (accesstoken.equalsIgnoreCase("null")
										|| accesstoken.equalsIgnoreCase("")) {
									OpenDialogSingleButton("Login Failed","Please verify your Facebook email",
											false);
									session.closeAndClearTokenInformation();
								}
								
								else {
									// Sets the flag before doRequest so getValues sends the id and
									// token and the reply takes the Facebook branch. This runs on
									// every state change that leaves the session open, including a
									// token update.
									ischangepassword = false;
									isfbconnect = true;
									doRequest();
								}
							}
						}
					});
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this); // Google Analytics
		Log.d("HomeActivity ", "Google analytics working");
		// Paired with removeCallback in onStop, so session state changes reach this activity only
		// while it is started.
		Session.getActiveSession().addCallback(statusCallback);

	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this); // Google Analytics
		Session.getActiveSession().removeCallback(statusCallback);

	}

	public void publishStory(String Caption) {
		Session session = Session.getActiveSession();
		// Without an open session nothing is posted and only a toast asks the user to log in.
		if (session == null || session.isClosed()) {
			
			Toast.makeText(getApplicationContext(), "Please Login with Facebook Account", Toast.LENGTH_SHORT).show();

		} else {

			if (session != null) {

				// Check for publish permissions
				Log.i("Base Activity : publishStory()",
						String.valueOf(session.getState()));
				List<String> permissions = session.getPermissions();
				// Without publish_actions it requests the permission and returns without posting.
				// When the grant updates the token, the status callback runs showInformation
				// again, which resends the token; a status 1 reply then calls publishStory again
				// with the permission present.
				if (!isSubsetOf("publish_actions", permissions)) {
					pendingPublishReauthorization = true;
					Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(
							this, "publish_actions");
					session.requestNewPublishPermissions(newPermissionsRequest);
					return;
				}

				String userName = loginpref.getString("name",
						"");
				// Feed story fields for the me/feed POST; the caption is the stored user name
				// followed by the given text.
				final Bundle postParams = new Bundle();
				postParams.putString("name", "Safe Bag");
				postParams.putString("caption", userName + Caption);
				postParams.putString(
						"description",
						"Safe Bag ensures a comfortable and safe travel experience to airport travellers: Luggage Wraps with a special 100% recyclable plastic film resistant to water, oil and cold. Luggage Tracking, thanks to a sticker with a unique code integrated with SITA World Tracer. Extension of Airline's Refund in case of loss or damage of your bag");
				postParams
						.putString("link",
								"https://play.google.com/store/apps/details?id=com.lorroria.main");
				postParams
						.putString("picture",
								"http://media.luggage-service.example/ws/template-voucher/img/banner.jpg");

				Log.i("DIALOG", "feed set");
				Request.Callback callback = new Request.Callback() {
					public void onCompleted(Response response) {
						FacebookRequestError error = response.getError();
						if (error != null) {
							Log.i("Facebook error", "Facebook error "
									+ error.getErrorMessage());
						} else {
							// The new post's id is read only to check that it is there. A missing
							// id logs a JSON error, and the success line is still logged
							// afterwards.
							JSONObject innerJSONObject = response
									.getGraphObject().getInnerJSONObject();
							try {
								innerJSONObject.getString("id");

							} catch (JSONException e) {
								Log.i("Facebook error",
										"JSON error " + e.getMessage());
							}
							Log.i("Facebook", "Posted on wall success!");
						}
					}
				};

				Request request = new Request(Session.getActiveSession(),
						"me/feed", postParams, HttpMethod.POST, callback);
				RequestAsyncTask task = new RequestAsyncTask(request);
				task.execute();
			}
		}
	}

	private boolean isSubsetOf(String subset, Collection<String> superset) {
		// Checks membership of the single permission name; nothing more than a contains call.
		return superset.contains(subset);
	}

	private void onSessionStateChange(Session session, SessionState state,
			Exception exception) {
		if (state.isOpened()) {

			// Check for publish permissions
			if (pendingPublishReauthorization
					&& state.equals(SessionState.OPENED_TOKEN_UPDATED)) {
				pendingPublishReauthorization = false;
			}

		} else if (state.isClosed()) {

		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		Session session = Session.getActiveSession();
		// Replays the current state for opened or closed sessions, so a state change that happened
		// while the callback was removed in onStop is still handled.
		if (session != null
				&& (session.isOpened() || session.isClosed()))
			onSessionStateChange(session, session.getState(), null);
	}
	
	  /**
	   * Set while a slide is running so toggleSideMenu ignores further taps until onAnimationEnd.
	   */
	  private boolean sideMenuAnimationStarted= false;
	  public boolean menuOut = false;
	  View menu;
	  View app;
	  /**
	   * Holds the bounds that layoutApp applies to the app view once the slide ends.
	   */
	  AnimParams animParams = new AnimParams();

	  static class AnimParams {
	    void init(int left, int top, int right, int bottom) {
	      this.left = left;
	      this.top = top;
	      this.right = right;
	      this.bottom = bottom;
	    }
	    int left,top,right,bottom;
	  }

	  /**
	   * Example: menu width 240 and app 480 by 800. Opening slides the app right by 240 and stores
	   * bounds (240,0,720,800); closing slides it left by 240 and stores (0,0,480,800). Measured
	   * sizes are 0 before the first layout pass.
	   */
	  public void toggleSideMenu() {
	    if(!sideMenuAnimationStarted) {
	    	sideMenuAnimationStarted = true;
	      Animation anim;
	      int appWidth = app.getMeasuredWidth();
	      int appHeight = app.getMeasuredHeight();
	      int left = menu.getMeasuredWidth();
	      if(!menuOut) {
	        anim = new TranslateAnimation(0,left, 0,0);
	        menu.setVisibility(View.VISIBLE);
	        // The menu is shown and made clickable before the slide, so it is visible under the
	        // app as the app moves aside.
	        menu.setOnClickListener(clickListener);
	        animParams.init(left, 0, left+appWidth, appHeight);
	      }
	      else {
	        anim = new TranslateAnimation(0,-left, 0,0);
	        animParams.init(0, 0, appWidth, appHeight);
	      }
	      anim.setDuration(500);
	      anim.setAnimationListener(this);
	      // Keeps the app drawn at its end position until layoutApp moves it for real, avoiding a
	      // jump back.
	      anim.setFillAfter(true);
	      app.startAnimation(anim);
	      }
	  }

	  @Override
	  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	  }

	  @Override
	  public void surfaceCreated(SurfaceHolder holder) {
	  }

	  @Override
	  public void surfaceDestroyed(SurfaceHolder holder) {
	  }

	  void layoutApp(boolean menuOut) {
	    System.out.println("layout ["+animParams.left+","+animParams.top+","+animParams.right+","+animParams.bottom+"]");
	    app.layout(animParams.left, animParams.top, animParams.right, animParams.bottom);
	    // After the real layout the fill-after translation must be removed, or the 240 offset
	    // would be applied twice and draw the app at 480.
	    app.clearAnimation();
	  }

	  @Override
	  public void onAnimationEnd(Animation a) {
	    sideMenuAnimationStarted = false;
	    // menuOut flips only when a slide finishes. When the menu closes it is hidden and its
	    // listener removed, so taps reach the views below.
	    menuOut = !menuOut;
	    if(!menuOut) {
	      menu.setVisibility(View.INVISIBLE);
	      menu.setOnClickListener(null);
	    }
	    layoutApp(menuOut);
	  }

	  @Override
	  public void onAnimationRepeat(Animation animation){

	  }
	  @Override
	  public void onAnimationStart(Animation animation){

	  }

	  // the back key is swallowed on this screen
	  @Override
	  public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if(keyCode == KeyEvent.KEYCODE_BACK) {
	      return false;
	    }
	    return super.onKeyDown(keyCode, event);
	  }

	private OnClickListener clickListener = new OnClickListener(){

		@Override
		public void onClick(View v) {
			
			// The listener is shared, so the branch is picked by the id of the view that was
			// tapped.
			if(v.getId()==menu.getId()){
	    		toggleSideMenu();
	    		
	    	}else if(v.getId()==app.getId()){
	    		
	    		// Tapping the app area only closes a menu that is open.
	    		if(menuOut){
	    			toggleSideMenu();
	    		}
	    		
	    	}else if (v.getId() == menuButton.getId()) {

				// The menu button marks the profile row as current, since this screen is the
				// profile, and then slides the menu.
				sidemenu_myprofile.setBackgroundResource(R.color.list_background_pressednew);
				 
				sidemenu_protectluggage_txt.setTextColor(Color.rgb(200,200,200));
				sidemenu_registerluggage_txt.setTextColor(Color.rgb(200,200,200));
				sidemenu_myvoucher_txt.setTextColor(Color.rgb(200,200,200));
				sidemenu_mybags_txt.setTextColor(Color.rgb(200,200,200));
				sidemenu_myprofile_txt.setTextColor(Color.rgb(255,255,255));
				 
				
				toggleSideMenu();

			}else if(v.getId() == sidemenu_protectluggage.getId()){
				 
				sidemenu_protectluggage.setBackgroundResource(R.color.list_background_pressednew);
				sidemenu_registerluggage.setBackgroundResource(R.color.transparent);
				sidemenu_myvoucher.setBackgroundResource(R.color.transparent);
				sidemenu_mybags.setBackgroundResource(R.color.transparent);
				sidemenu_myprofile.setBackgroundResource(R.color.transparent);
				
				sidemenu_protectluggage_txt.setTextColor(Color.rgb(255,255,255));
				sidemenu_registerluggage_txt.setTextColor(Color.rgb(200,200,200));
				sidemenu_myvoucher_txt.setTextColor(Color.rgb(200,200,200));
				sidemenu_mybags_txt.setTextColor(Color.rgb(200,200,200));
				sidemenu_myprofile_txt.setTextColor(Color.rgb(200,200,200));
				
				 toggleSideMenu();
				
				
				Intent intent=new Intent(ProfileActivity.this,ProtectLuggageActivity.class);
				
				  // ActivityOptions.makeCustomAnimation and startActivity with an options Bundle
				  // exist from API 16, so older versions start the screen without the custom
				  // animation.
				  if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				     Bundle bndlanimation =   ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation,R.anim.animation1).toBundle();
				        startActivity(intent, bndlanimation);
				  }
				  
				else{  
					startActivity(intent);
					
				  }

			}else if(v.getId() == sidemenu_registerluggage.getId()){
				
				sidemenu_protectluggage.setBackgroundResource(R.color.transparent);
				sidemenu_registerluggage.setBackgroundResource(R.color.list_background_pressednew);
				sidemenu_myvoucher.setBackgroundResource(R.color.transparent);
				sidemenu_mybags.setBackgroundResource(R.color.transparent);
				sidemenu_myprofile.setBackgroundResource(R.color.transparent);

				sidemenu_protectluggage_txt.setTextColor(Color.rgb(200,200,200));
				sidemenu_registerluggage_txt.setTextColor(Color.rgb(255,255,255));
				sidemenu_myvoucher_txt.setTextColor(Color.rgb(200,200,200));
				sidemenu_mybags_txt.setTextColor(Color.rgb(200,200,200));
				sidemenu_myprofile_txt.setTextColor(Color.rgb(200,200,200));
			 
				 toggleSideMenu();
				
				Intent intent=new Intent(ProfileActivity.this,RegisterLuggageActivity.class);
				
				  if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				     Bundle bndlanimation =   ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation,R.anim.animation1).toBundle();
				        startActivity(intent, bndlanimation);
				  }
				  
				else{  
					startActivity(intent);
					
				  }

			}else if(v.getId() == sidemenu_myvoucher.getId()){
				
				sidemenu_protectluggage.setBackgroundResource(R.color.transparent);
				sidemenu_registerluggage.setBackgroundResource(R.color.transparent);
				sidemenu_myvoucher.setBackgroundResource(R.color.list_background_pressednew);
				sidemenu_mybags.setBackgroundResource(R.color.transparent);
				sidemenu_myprofile.setBackgroundResource(R.color.transparent);
				 
				sidemenu_protectluggage_txt.setTextColor(Color.rgb(200,200,200));
				sidemenu_registerluggage_txt.setTextColor(Color.rgb(200,200,200));
				sidemenu_myvoucher_txt.setTextColor(Color.rgb(255,255,255));
				sidemenu_mybags_txt.setTextColor(Color.rgb(200,200,200));
				sidemenu_myprofile_txt.setTextColor(Color.rgb(200,200,200));
				 
				
				 toggleSideMenu();
				
				Intent intent=new Intent(ProfileActivity.this,MyVochersActivity.class);
				
				  if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				     Bundle bndlanimation =   ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation,R.anim.animation1).toBundle();
				        startActivity(intent, bndlanimation);
				  }
				  
				else{  
					startActivity(intent);
					
				  }

			} else if(v.getId() == sidemenu_mybags.getId()){
				
				sidemenu_protectluggage.setBackgroundResource(R.color.transparent);
				sidemenu_registerluggage.setBackgroundResource(R.color.transparent);
				sidemenu_myvoucher.setBackgroundResource(R.color.transparent);
				sidemenu_mybags.setBackgroundResource(R.color.list_background_pressednew);
				sidemenu_myprofile.setBackgroundResource(R.color.transparent);
				 
				sidemenu_protectluggage_txt.setTextColor(Color.rgb(200,200,200));
				sidemenu_registerluggage_txt.setTextColor(Color.rgb(200,200,200));
				sidemenu_myvoucher_txt.setTextColor(Color.rgb(200,200,200));
				sidemenu_mybags_txt.setTextColor(Color.rgb(255,255,255));
				sidemenu_myprofile_txt.setTextColor(Color.rgb(200,200,200));
				 
				
				 toggleSideMenu();
				
				Intent intent=new Intent(ProfileActivity.this,MyBagsActivity.class);
				
				  if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				     Bundle bndlanimation =   ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation,R.anim.animation1).toBundle();
				        startActivity(intent, bndlanimation);
				  }
				  
				else{  
					startActivity(intent);
					
				  }

			} else if(v.getId() == sidemenu_myprofile.getId()){
				
				sidemenu_protectluggage.setBackgroundResource(R.color.transparent);
				sidemenu_registerluggage.setBackgroundResource(R.color.transparent);
				sidemenu_myvoucher.setBackgroundResource(R.color.transparent);
				sidemenu_mybags.setBackgroundResource(R.color.transparent);
				sidemenu_myprofile.setBackgroundResource(R.color.list_background_pressednew);
				 
				sidemenu_protectluggage_txt.setTextColor(Color.rgb(200,200,200));
				sidemenu_registerluggage_txt.setTextColor(Color.rgb(200,200,200));
				sidemenu_myvoucher_txt.setTextColor(Color.rgb(200,200,200));
				sidemenu_mybags_txt.setTextColor(Color.rgb(200,200,200));
				sidemenu_myprofile_txt.setTextColor(Color.rgb(255,255,255));
				
				 // The profile row only highlights itself and closes the menu, since the profile
				 // is already on screen.
				 toggleSideMenu();
				
			 
			}
	    	
		}
	   
};
	
}
