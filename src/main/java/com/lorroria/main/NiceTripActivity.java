/*
 * Shows a screen with a formatted message and a button that opens the voucher list, and on first
 * creation posts a story to the user's Facebook feed when an open session exists. The story
 * caption comes from the launching intent's "caption" extra, and the same post is sent again from
 * the session state handler when a token update arrives while pendingPublishReauthorization is
 * set. A side menu is revealed by sliding the app view right. toggleSideMenu starts the slide and
 * stores the target bounds in animParams, and onAnimationEnd flips menuOut and lays the app view
 * out at those bounds. A single click listener routes taps on the menu, the app view, the menu
 * button and the five menu entries, highlighting the chosen entry before opening its screen.
 */
package com.lorroria.main;

import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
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

import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AnimationListener so that the side-menu slide can commit its final layout in
 * onAnimationEnd.
 */
public class NiceTripActivity extends BaseActivity implements
		Animation.AnimationListener, SurfaceHolder.Callback {
	// Caption
	String caption = "";
	/**
	 * Set while a slide animation runs so that repeated taps cannot start a second one;
	 * onAnimationEnd clears it.
	 */
	private boolean sideMenuAnimationStarted = false;
	/**
	 * True while the menu is open. It changes only when an animation ends, so during a slide it
	 * still holds the state the slide started from.
	 */
	public boolean menuOut = false;

	Button btnviewvocher;
	TextView nicetriptext;

	View menu;
	View app;

	/**
	 * Target bounds of the app view. They are written when a slide starts and applied when it
	 * ends.
	 */
	AnimParams animParams = new AnimParams();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentActivityView assigns btnviewvocher and nicetriptext, so it must run before
		// either field is used below; setting the text first would throw a NullPointerException.
		setContentActivityView(R.layout.nice_trip_layout);
		// Html.fromHtml turns markup in the string resource into styled text.
		nicetriptext.setText(Html.fromHtml(getString(R.string.havenicetrip)));

		Intent caught = getIntent();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// getString with a default keeps the empty caption when the extra is absent.
			caption = extras.getString("caption", caption);
		}

		Session session = Session.getActiveSession();
		// Posts only when an active session exists and is not closed, and only the first time the
		// screen is created, not when it is recreated. The inner null check repeats the outer
		// test and is always true here.
		if (savedInstanceState == null && !(session == null || session.isClosed())) {
			if (session != null) {
				publishStory(caption);
			}
		}

		menuButton = (ImageView) findViewById(R.id.menu_button);
		menuButton.setOnClickListener(clickListener);

		menu = findViewById(R.id.menu);
		app = findViewById(R.id.app);
		// One listener serves every clickable view here and branches on the view id.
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

		sidemenu_protectluggage_txt = (TextView) findViewById(R.id.sidemenu_protectluggage_txt);
		sidemenu_registerluggage_txt = (TextView) findViewById(R.id.sidemenu_registerluggage_txt);
		sidemenu_myvoucher_txt = (TextView) findViewById(R.id.sidemenu_myvoucher_txt);
		sidemenu_mybags_txt = (TextView) findViewById(R.id.sidemenu_mybags_txt);
		sidemenu_myprofile_txt = (TextView) findViewById(R.id.sidemenu_myprofile_txt);

		getWindow().setFormat(PixelFormat.UNKNOWN);

		globaltitle_menu.setText(R.string.nicetriptitle);

		btnviewvocher.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(NiceTripActivity.this,
						MyVochersActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP brings an existing voucher screen in the task to the
				// front and finishes the activities above it, instead of stacking a new copy.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});

	}

	@Override
	public void doRequest() {

	}

	@Override
	public void parseJsonResponse(String stringResponse) {

	}

	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			// Forwards each session change to the shared handler, then logs the exception, which
			// prints as "null" when there is none.
			onSessionStateChange(session, state, exception);
			Log.d("---Face SessionStatusCallback---", "" + exception);
		}
	}

	/**
	 * Builds the feed post parameters and sends them as an asynchronous POST to me/feed on the
	 * active session. The caption is the stored user name followed directly by the argument, with
	 * no separator: the name "Ann" and the caption " has a nice trip" give "Ann has a nice trip".
	 * Without an open session it only shows a toast asking the user to log in.
	 */
	public void publishStory(String Caption) {

		Session session = Session.getActiveSession();
		if (!(session == null || session.isClosed())) {
			if (session != null) {
				Log.i("Base Activity : publishStory()",
						"" + session.getState());
				// A missing name gives an empty string, so the caption is then the argument alone.
				String userName = loginpref.getString("name", "");
				Log.i("Base Activity : publishStory()", userName);
				Bundle postParams = new Bundle();
				postParams.putString("name", "Safe Bag");
				postParams.putString("caption", userName + Caption);
				postParams
						.putString(
								"description",
								"Safe Bag ensures a comfortable and safe travel experience to airport travellers: Luggage Wraps with a special 100% recyclable plastic film resistant to water, oil and cold. Luggage Tracking, thanks to a sticker with a unique code integrated with SITA World Tracer. Extension of Airline's Refund in case of loss or damage of your bag");
				postParams
						.putString("link",
								"https://play.google.com/store/apps/details?id=com.lorroria.main");
				postParams
						.putString(
								"picture",
								"http://assets.example/ws/template-voucher/img/bag.jpg");
				Log.i("DIALOG", "feed set");
				// Runs when the request completes. Both errors and success are only logged, and
				// the screen does not change.
				Request.Callback callback = new Request.Callback() {
					@Override
					public void onCompleted(Response response) {
						FacebookRequestError error = response.getError();
						if (error != null) {
							Log.i("Facebook error", "Facebook error "
									+ error.getErrorMessage());
						} else {
							String postId = null;
							final JSONObject graphResponse = response
									.getGraphObject().getInnerJSONObject();
							try {
								postId = graphResponse.getString("id");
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
				// RequestAsyncTask sends the request off the main thread, so publishStory returns
				// before the post completes.
				RequestAsyncTask task = new RequestAsyncTask(request);
				task.execute();
			}
		} else {
			Toast.makeText(getApplicationContext(),
					"Please Login with Facebook Account", Toast.LENGTH_SHORT)
					.show();
		}
	}

	private boolean isSubsetOf(String subset, Collection<String> superset) {
		return superset.contains(subset);
	}

	/**
	 * Called from the session callback and from onResume. It acts only for an opened session in
	 * state OPENED_TOKEN_UPDATED with a publish pending; a closed state does nothing.
	 */
	private void onSessionStateChange(Session session, SessionState state,
			Exception exception) {
		// when the session is opened and if pendingPublishReauthorization is
		// true then the following code will re publish the pending publish
		if (state.isOpened()) {
			if (pendingPublishReauthorization
					&& state.equals(SessionState.OPENED_TOKEN_UPDATED)) {
				// The flag is cleared before publishing, so a later resume or callback in the same
				// state does not post the story again.
				pendingPublishReauthorization = false;
				publishStory(caption);
			}
		} else if (state.isClosed()) {

		}
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the result to the active Facebook session so that a login or permission flow
		// started from this screen can finish and update the session state.
		Session.getActiveSession().onActivityResult(this, requestCode,
				resultCode, data);
		Log.d("---Face On Activity Result BaseActivity---", resultCode
				+ " " + requestCode + " "
				+ (data != null ? data.getDataString() : null));
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Trigger the session state handler if the session is open or closed.
		Session session = Session.getActiveSession();
		// Runs the handler for sessions that are already open or closed, so a pending publish
		// still goes out if the session is in OPENED_TOKEN_UPDATED when the screen resumes.
		if (session != null && (session.isOpened() || session.isClosed())) {
			onSessionStateChange(session, session.getState(), null);
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the pending-publish flag in the saved state under its own name.
		outState.putBoolean("pendingPublishReauthorization",
				pendingPublishReauthorization);
		Log.d("---Face pendingPublishReauthorization---",
				"" + pendingPublishReauthorization);
	}

	@Override
	public void setContentActivityView(int menuLayoutResID) {

		// Adds the inflated content to layoutcontroller first, so the findViewById lookups below
		// can find the button and text view in the activity's hierarchy.
		viewcontroller = inflater.inflate(R.layout.nice_trip_layout, null);
		layoutcontroller.addView(viewcontroller);

		btnviewvocher = (Button) findViewById(R.id.btnviewvocher);
		nicetriptext = (TextView) findViewById(R.id.nicetriptxt);
	}

	public void toggleSideMenu() {
		// Ignores calls while a slide is running; onAnimationEnd resets the flag.
		if (!sideMenuAnimationStarted) {
			sideMenuAnimationStarted = true;

			TranslateAnimation anim = null;
			// Measured sizes are zero until the views have been through a layout pass, so the
			// slide distance and bounds are only meaningful after that.
			final int menuWidth = menu.getMeasuredWidth();
			final int appWidth = app.getMeasuredWidth();
			final int appHeight = app.getMeasuredHeight();
			if (!menuOut) {
				// shift the app view right by the menu width to reveal the menu
				anim = new TranslateAnimation(0, menuWidth, 0, 0);
				menu.setVisibility(View.VISIBLE);
				menu.setOnClickListener(clickListener);
				// The final right edge is the menu width plus the app width. With menuWidth 200 and
				// appWidth 480, the app is laid out over 200..680.
				animParams.init(menuWidth, 0, menuWidth + appWidth, appHeight);
			} else {
				// Closing slides the app back left by the menu width. With a menu 200 wide, the
				// app moves from 200..680 back to 0..480.
				anim = new TranslateAnimation(0, -menuWidth, 0, 0);
				// Closing restores the app to its original bounds, 0..appWidth.
				animParams.init(0, 0, appWidth, appHeight);
			}
			anim.setDuration(500);
			anim.setAnimationListener(this);
			// setFillAfter keeps the app view drawn at its end position until layoutApp moves its
			// real bounds there.
			anim.setFillAfter(true);
			app.startAnimation(anim);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	/**
	 * Holder for left, top, right and bottom; init overwrites all four values.
	 */
	static class AnimParams {
		int left;
		int top;
		int right;
		int bottom;

		void init(int left, int top, int right, int bottom) {
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
		}
	}

	/**
	 * Moves the app view's real layout to the bounds stored when the slide began, then drops the
	 * fill-after transform. Doing it in this order keeps the view visibly where the animation left
	 * it.
	 */
	void layoutApp(boolean menuOut) {
		System.out
				.println("layout [" + animParams.left + "," + animParams.top
						+ "," + animParams.right + "," + animParams.bottom
						+ "]");

		app.layout(animParams.left, animParams.top, animParams.right,
				animParams.bottom);
		app.clearAnimation();
	}

	/**
	 * Finishes a slide: it allows the next toggle, records the new menu state, hides the menu
	 * after a close and commits the app view's new bounds.
	 */
	public void onAnimationEnd(Animation animation) {
		sideMenuAnimationStarted = false;
		menuOut = !menuOut;
		if (!menuOut) {
			menu.setVisibility(View.INVISIBLE);
			// Removing the menu click listener on close means taps on the menu view do nothing
			// until the menu opens again.
			menu.setOnClickListener(null);
		}
		layoutApp(menuOut);
	}

	public void onAnimationRepeat(Animation animation) {

	}

	public void onAnimationStart(Animation animation) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false for the back key without calling the superclass skips the Activity's
		// default back handling in this method.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Compares the clicked view's id with each known view in turn, and the first match wins.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			if (view.getId() == menu.getId()) {
				toggleSideMenu();
			} else if (view.getId() == app.getId()) {
				// A tap on the app view only closes an open menu; when the menu is shut, the tap
				// does nothing.
				if (menuOut) {
					toggleSideMenu();
				}
			} else if (view.getId() == menuButton.getId()) {
				// The menu button only highlights the protect-luggage entry's text and background,
				// clears the other entries, and toggles the menu.
				if (true) {
					sidemenu_protectluggage
							.setBackgroundResource(R.color.list_background_pressednew);
					sidemenu_registerluggage
							.setBackgroundResource(R.color.transparent);
					sidemenu_myvoucher
							.setBackgroundResource(R.color.transparent);
					sidemenu_mybags
							.setBackgroundResource(R.color.transparent);
					sidemenu_myprofile
							.setBackgroundResource(R.color.transparent);
					
					sidemenu_protectluggage_txt.setTextColor(Color.rgb(255,
							255, 255));
					
					sidemenu_registerluggage_txt.setTextColor(Color.rgb(200,
							200, 200));
					
					sidemenu_myvoucher_txt.setTextColor(Color.rgb(200,
							200, 200));
					
					sidemenu_mybags_txt.setTextColor(Color.rgb(200,
							200, 200));

					sidemenu_myprofile_txt.setTextColor(Color.rgb(200,
							200, 200));
					
					toggleSideMenu();
				}
			} else if (view.getId() == sidemenu_protectluggage.getId()) {
				// Each menu entry branch gives its own row the pressed colour and white text,
				// greys the other four, starts a slide, and then opens its screen.
				if (true) {
					sidemenu_protectluggage
							.setBackgroundResource(R.color.list_background_pressednew);
					sidemenu_registerluggage
							.setBackgroundResource(R.color.transparent);
					sidemenu_myvoucher
							.setBackgroundResource(R.color.transparent);
					sidemenu_mybags
							.setBackgroundResource(R.color.transparent);
					sidemenu_myprofile
							.setBackgroundResource(R.color.transparent);

					sidemenu_protectluggage_txt.setTextColor(Color.rgb(255,
							255, 255));
					sidemenu_registerluggage_txt.setTextColor(Color.rgb(200,
							200, 200));
					
					sidemenu_myvoucher_txt.setTextColor(Color.rgb(200,
							200, 200));
					
					sidemenu_mybags_txt.setTextColor(Color.rgb(200,
							200, 200));
					
					sidemenu_myprofile_txt.setTextColor(Color.rgb(200,
							200, 200));
					
					toggleSideMenu();
					
					Intent i = new Intent(NiceTripActivity.this,
							ProtectLuggageActivity.class);
					// ActivityOptions.makeCustomAnimation and startActivity with an options bundle
					// exist from Jelly Bean on, so older versions start the screen with the
					// default transition.
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						Bundle bndlanimation = ActivityOptions
								.makeCustomAnimation(getApplicationContext(),
										R.anim.animation, R.anim.animation1)
								.toBundle();
						startActivity(i, bndlanimation);
					} else {
						startActivity(i);
					}
				}
			} else if (view.getId() == sidemenu_registerluggage.getId()) {
				// Same steps as the branch above, with the register luggage row highlighted.
				if (true) {
					sidemenu_protectluggage
							.setBackgroundResource(R.color.transparent);
					sidemenu_registerluggage
							.setBackgroundResource(R.color.list_background_pressednew);
					sidemenu_myvoucher
							.setBackgroundResource(R.color.transparent);
					sidemenu_mybags
							.setBackgroundResource(R.color.transparent);
					sidemenu_myprofile
							.setBackgroundResource(R.color.transparent);

					sidemenu_protectluggage_txt.setTextColor(Color.rgb(200,
							200, 200));
					sidemenu_registerluggage_txt.setTextColor(Color.rgb(255,
							255, 255));
					
					sidemenu_myvoucher_txt.setTextColor(Color.rgb(200,
							200, 200));
					
					sidemenu_mybags_txt.setTextColor(Color.rgb(200,
							200, 200));
					
					sidemenu_myprofile_txt.setTextColor(Color.rgb(200,
							200, 200));
					
					toggleSideMenu();
					
					Intent i = new Intent(NiceTripActivity.this,
							RegisterLuggageActivity.class);
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						Bundle bndlanimation = ActivityOptions
								.makeCustomAnimation(getApplicationContext(),
										R.anim.animation, R.anim.animation1)
								.toBundle();
						startActivity(i, bndlanimation);
					} else {
						startActivity(i);
					}
				}
			} else if (view.getId() == sidemenu_myvoucher.getId()) {
				// Same steps, with the voucher row highlighted; it opens the same screen as the
				// voucher button.
				if (true) {
					sidemenu_protectluggage
							.setBackgroundResource(R.color.transparent);
					sidemenu_registerluggage
							.setBackgroundResource(R.color.transparent);
					sidemenu_myvoucher
							.setBackgroundResource(R.color.list_background_pressednew);
					sidemenu_mybags
							.setBackgroundResource(R.color.transparent);
					sidemenu_myprofile
							.setBackgroundResource(R.color.transparent);

					sidemenu_protectluggage_txt.setTextColor(Color.rgb(200,
							200, 200));
					sidemenu_registerluggage_txt.setTextColor(Color.rgb(200,
							200, 200));
					
					sidemenu_myvoucher_txt.setTextColor(Color.rgb(255,
							255, 255));
					
					sidemenu_mybags_txt.setTextColor(Color.rgb(200,
							200, 200));
					
					sidemenu_myprofile_txt.setTextColor(Color.rgb(200,
							200, 200));
					toggleSideMenu();

					Intent i = new Intent(NiceTripActivity.this,
							MyVochersActivity.class);
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						Bundle bndlanimation = ActivityOptions
								.makeCustomAnimation(getApplicationContext(),
										R.anim.animation, R.anim.animation1)
								.toBundle();
						startActivity(i, bndlanimation);
					} else {
						startActivity(i);
					}
				}
			} else if (view.getId() == sidemenu_mybags.getId()) {
				// Same steps, with the bags row highlighted.
				if (true) {
					sidemenu_protectluggage
							.setBackgroundResource(R.color.transparent);
					sidemenu_registerluggage
							.setBackgroundResource(R.color.transparent);
					sidemenu_myvoucher
							.setBackgroundResource(R.color.transparent);
					sidemenu_mybags
							.setBackgroundResource(R.color.list_background_pressednew);
					sidemenu_myprofile
							.setBackgroundResource(R.color.transparent);

					sidemenu_protectluggage_txt.setTextColor(Color.rgb(200,
							200, 200));
					
					sidemenu_registerluggage_txt.setTextColor(Color.rgb(200,
							200, 200));
					
					sidemenu_myvoucher_txt.setTextColor(Color.rgb(200,
							200, 200));
					
					sidemenu_mybags_txt.setTextColor(Color.rgb(255,
							255, 255));
					
					sidemenu_myprofile_txt.setTextColor(Color.rgb(200,
							200, 200));
					
					toggleSideMenu();

					Intent i = new Intent(NiceTripActivity.this,
							MyBagsActivity.class);
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						Bundle bndlanimation = ActivityOptions
								.makeCustomAnimation(getApplicationContext(),
										R.anim.animation, R.anim.animation1)
								.toBundle();
						startActivity(i, bndlanimation);
					} else {
						startActivity(i);
					}
				}
			} else if (view.getId() == sidemenu_myprofile.getId()) {
				// Same steps, with the profile row highlighted.
				if (true) {
					sidemenu_protectluggage
							.setBackgroundResource(R.color.transparent);
					sidemenu_registerluggage
							.setBackgroundResource(R.color.transparent);
					sidemenu_myvoucher
							.setBackgroundResource(R.color.transparent);
					sidemenu_mybags
							.setBackgroundResource(R.color.transparent);
					sidemenu_myprofile
							.setBackgroundResource(R.color.list_background_pressednew);

					sidemenu_protectluggage_txt.setTextColor(Color.rgb(200,
							200, 200));
					
					sidemenu_registerluggage_txt.setTextColor(Color.rgb(200,
							200, 200));
					
					sidemenu_myvoucher_txt.setTextColor(Color.rgb(200,
							200, 200));
					
					sidemenu_mybags_txt.setTextColor(Color.rgb(200,
							200, 200));
					
					sidemenu_myprofile_txt.setTextColor(Color.rgb(255,
							255, 255));
					
					// The profile screen is started right after the slide begins, so the slide
					// runs while the new screen opens.
					toggleSideMenu();

					Intent i = new Intent(NiceTripActivity.this,
							ProfileActivity.class);
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						Bundle bndlanimation = ActivityOptions
								.makeCustomAnimation(getApplicationContext(),
										R.anim.animation, R.anim.animation1)
								.toBundle();
						startActivity(i, bndlanimation);
					} else {
						startActivity(i);
					}
				}
			}

		}
	};

}
