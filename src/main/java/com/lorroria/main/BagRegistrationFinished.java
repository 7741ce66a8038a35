/*
 * Shows the screen that follows a finished bag registration, with a sliding side menu and a
 * one-time Facebook feed post. onCreate first calls setContentActivityView, which inflates the
 * layout and looks up btnViewBags, and only then attaches the shared click listener to the menu
 * button, the content view, the side menu rows and that button. It then reads optional intent
 * extras and posts the story if a Facebook session is open. The fields menuOut,
 * sideMenuAnimationStarted and animParams link toggleSideMenu, onAnimationEnd and layoutApp: a
 * toggle starts a slide, and the end callback flips the open state and moves the content view to
 * the stored bounds. Session callbacks and onResume post again when a publish reauthorization is
 * pending.
 */
package com.lorroria.main;

import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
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
import com.google.analytics.tracking.android.EasyTracker;

import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

public class BagRegistrationFinished extends BaseActivity implements
		Animation.AnimationListener, SurfaceHolder.Callback {

	/**
	 * Looked up in setContentActivityView rather than in onCreate, so it is set before onCreate
	 * attaches the click listener to it.
	 */
	Button btnViewBags;
	/**
	 * Text appended after the user's stored name in the posted caption; it stays empty unless the
	 * "caption" extra replaces it.
	 */
	String caption = "";
	
	/**
	 * The side panel that the sliding content uncovers; it is made visible before an opening slide
	 * and hidden after a closing one.
	 */
	View menu;
	/**
	 * The content view that slides right by the menu width to reveal the menu and slides back to
	 * hide it.
	 */
	View app;
	/**
	 * Blocks new toggles while a slide is running; toggleSideMenu sets it when a slide starts and
	 * onAnimationEnd clears it.
	 */
	private boolean sideMenuAnimationStarted = false;

	/**
	 * True while the menu is open; it flips only in onAnimationEnd, so during a slide it still
	 * holds the state from before the slide.
	 */
	public boolean menuOut = false;

	AnimParams animParams = new AnimParams();

	/**
	 * Target bounds for the content view once a slide ends; toggleSideMenu writes them and
	 * layoutApp reads them.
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
	 * One listener serves every clickable view and picks its branch by comparing view ids in
	 * order, so the first branch whose view id matches wins. Each side menu row branch highlights
	 * its own row with the pressed background and white text, greys the others to rgb 200, closes
	 * the menu and opens its screen.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Finishing before starting the bags screen takes this screen off the back stack, so
			// Back from there does not return here.
			if (v.getId() == btnViewBags.getId()) {
				finish();
				Intent myBags = new Intent(BagRegistrationFinished.this,
						MyBagsActivity.class);
				startActivity(myBags);
			}

			else if (v.getId() == menu.getId()) {
				toggleSideMenu();

			}

			else if (v.getId() == app.getId()) {
				// A tap on the content closes the menu only when it is open; while it is closed
				// the tap does nothing.
				if (menuOut)
					toggleSideMenu();
			}

            else if (v.getId() == menuButton.getId()) {
                // This branch highlights the register row, but it changes only that row's
                // background, so the other rows keep whatever background they had.
                sidemenu_registerluggage
                        .setBackgroundResource(R.color.list_background_pressednew);
                sidemenu_protectluggage_txt.setTextColor(Color.rgb(200, 200, 200));
                sidemenu_registerluggage_txt.setTextColor(Color.rgb(255, 255, 255));
                sidemenu_myvoucher_txt.setTextColor(Color.rgb(200, 200, 200));
                sidemenu_mybags_txt.setTextColor(Color.rgb(200, 200, 200));
                sidemenu_myprofile_txt.setTextColor(Color.rgb(200, 200, 200));

                toggleSideMenu();
            }

            else if (v.getId() == sidemenu_protectluggage.getId()) {

                sidemenu_protectluggage
                        .setBackgroundResource(R.color.list_background_pressednew);
                sidemenu_registerluggage.setBackgroundResource(R.color.transparent);
                sidemenu_myvoucher.setBackgroundResource(R.color.transparent);
                sidemenu_mybags.setBackgroundResource(R.color.transparent);
                sidemenu_myprofile.setBackgroundResource(R.color.transparent);

                sidemenu_protectluggage_txt.setTextColor(Color.rgb(255, 255, 255));
                sidemenu_registerluggage_txt.setTextColor(Color.rgb(200, 200, 200));
                sidemenu_myvoucher_txt.setTextColor(Color.rgb(200, 200, 200));
                sidemenu_mybags_txt.setTextColor(Color.rgb(200, 200, 200));
                sidemenu_myprofile_txt.setTextColor(Color.rgb(200, 200, 200));
                toggleSideMenu();

                Intent intent = new Intent(BagRegistrationFinished.this, ProtectLuggageActivity.class);
                // The custom enter and exit animations go through ActivityOptions, which needs API
                // 16, so older devices start the screen with the default transition.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                    Bundle bndlanimation = ActivityOptions.makeCustomAnimation(
                            getApplicationContext(), R.anim.animation, R.anim.animation1)
                            .toBundle();
                    startActivity(intent, bndlanimation);

                } else {
                    startActivity(intent);
                }
            }

            else if (v.getId() == sidemenu_registerluggage.getId()) {

                sidemenu_protectluggage.setBackgroundResource(R.color.transparent);
                sidemenu_registerluggage
                        .setBackgroundResource(R.color.list_background_pressednew);
                sidemenu_myvoucher.setBackgroundResource(R.color.transparent);
                sidemenu_mybags.setBackgroundResource(R.color.transparent);
                sidemenu_myprofile.setBackgroundResource(R.color.transparent);

                sidemenu_protectluggage_txt.setTextColor(Color.rgb(200, 200, 200));
                sidemenu_registerluggage_txt.setTextColor(Color.rgb(255, 255, 255));
                sidemenu_myvoucher_txt.setTextColor(Color.rgb(200, 200, 200));
                sidemenu_mybags_txt.setTextColor(Color.rgb(200, 200, 200));
                sidemenu_myprofile_txt.setTextColor(Color.rgb(200, 200, 200));

                // The close slide starts here, but the next screen starts at once without waiting
                // for the slide to end.
                toggleSideMenu();

                Intent intent = new Intent(BagRegistrationFinished.this,
                        RegisterLuggageActivity.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                    Bundle bndlanimation = ActivityOptions.makeCustomAnimation(
                            getApplicationContext(), R.anim.animation, R.anim.animation1)
                            .toBundle();
                    startActivity(intent, bndlanimation);

                } else {
                    startActivity(intent);
                }
            }

            else if (v.getId() == sidemenu_myvoucher.getId()) {

                sidemenu_protectluggage.setBackgroundResource(R.color.transparent);
                sidemenu_registerluggage.setBackgroundResource(R.color.transparent);
                sidemenu_myvoucher
                        .setBackgroundResource(R.color.list_background_pressednew);
                sidemenu_mybags.setBackgroundResource(R.color.transparent);
                sidemenu_myprofile.setBackgroundResource(R.color.transparent);

                sidemenu_protectluggage_txt.setTextColor(Color.rgb(200, 200, 200));
                sidemenu_registerluggage_txt.setTextColor(Color.rgb(200, 200, 200));
                sidemenu_myvoucher_txt.setTextColor(Color.rgb(255, 255, 255));
                sidemenu_mybags_txt.setTextColor(Color.rgb(200, 200, 200));
                sidemenu_myprofile_txt.setTextColor(Color.rgb(200, 200, 200));

                toggleSideMenu();

                Intent intent = new Intent(BagRegistrationFinished.this, MyVochersActivity.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                    Bundle bndlanimation = ActivityOptions.makeCustomAnimation(
                            getApplicationContext(), R.anim.animation, R.anim.animation1)
                            .toBundle();
                    startActivity(intent, bndlanimation);

                } else {
                    startActivity(intent);
                }

            }

            else if (v.getId() == sidemenu_mybags.getId()) {

                sidemenu_protectluggage.setBackgroundResource(R.color.transparent);
                sidemenu_registerluggage.setBackgroundResource(R.color.transparent);
                sidemenu_myvoucher.setBackgroundResource(R.color.transparent);
                sidemenu_mybags
                        .setBackgroundResource(R.color.list_background_pressednew);
                sidemenu_myprofile.setBackgroundResource(R.color.transparent);

                sidemenu_protectluggage_txt.setTextColor(Color.rgb(200, 200, 200));
                sidemenu_registerluggage_txt.setTextColor(Color.rgb(200, 200, 200));
                sidemenu_myvoucher_txt.setTextColor(Color.rgb(200, 200, 200));
                sidemenu_mybags_txt.setTextColor(Color.rgb(255, 255, 255));
                sidemenu_myprofile_txt.setTextColor(Color.rgb(200, 200, 200));

                toggleSideMenu();

                Intent intent = new Intent(BagRegistrationFinished.this, MyBagsActivity.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                    Bundle bndlanimation = ActivityOptions.makeCustomAnimation(
                            getApplicationContext(), R.anim.animation, R.anim.animation1)
                            .toBundle();
                    startActivity(intent, bndlanimation);

                } else {
                    startActivity(intent);
                }
            }

            else if (v.getId() == sidemenu_myprofile.getId()) {

                sidemenu_protectluggage.setBackgroundResource(R.color.transparent);
                sidemenu_registerluggage.setBackgroundResource(R.color.transparent);
                sidemenu_myvoucher.setBackgroundResource(R.color.transparent);
                sidemenu_mybags.setBackgroundResource(R.color.transparent);
                sidemenu_myprofile
                        .setBackgroundResource(R.color.list_background_pressednew);

                sidemenu_protectluggage_txt.setTextColor(Color.rgb(200, 200, 200));
                sidemenu_registerluggage_txt.setTextColor(Color.rgb(200, 200, 200));
                sidemenu_myvoucher_txt.setTextColor(Color.rgb(200, 200, 200));
                sidemenu_mybags_txt.setTextColor(Color.rgb(200, 200, 200));
                sidemenu_myprofile_txt.setTextColor(Color.rgb(255, 255, 255));

                toggleSideMenu();

                Intent intent = new Intent(BagRegistrationFinished.this,
                        ProfileActivity.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                    Bundle bndlanimation = ActivityOptions.makeCustomAnimation(
                            getApplicationContext(), R.anim.animation, R.anim.animation1)
                            .toBundle();
                    startActivity(intent, bndlanimation);

                } else {
                    startActivity(intent);
                }
            }
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before anything that uses btnViewBags, because that button is found only
		// inside setContentActivityView.
		setContentActivityView(R.layout.bagfinishedsummary);
		
		 menuButton = (ImageView)findViewById(R.id.menu_button);
		 menuButton.setOnClickListener(clickListener);
		 
		 menu = findViewById(R.id.menu);
			app = findViewById(R.id.app);
			menu.setOnClickListener(clickListener);
			app.setOnClickListener(clickListener);
		
         // These row and title fields are not declared in this class; they are filled here before
         // the listener can reach them.
         sidemenu_protectluggage = (LinearLayout) findViewById(R.id.sidemenu_protectluggage);
         sidemenu_registerluggage = (LinearLayout) findViewById(R.id.sidemenu_registerluggage);
         sidemenu_myvoucher = (LinearLayout) findViewById(R.id.sidemenu_myvoucher);
         sidemenu_mybags = (LinearLayout) findViewById(R.id.sidemenu_mybags);
         sidemenu_myprofile = (LinearLayout) findViewById(R.id.sidemenu_myprofile);
         globaltitle_menu =(TextView)findViewById(R.id.globaltitle_menu);
         globaltitle_menu.setText(R.string.nicetriptitle);
		 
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

		// PixelFormat.UNKNOWN leaves the window's pixel format to the system default.
		getWindow().setFormat(PixelFormat.UNKNOWN);

		btnViewBags.setOnClickListener(clickListener);
		Intent i = getIntent();
		// Extras are optional. When present, "caption" replaces the default empty caption used by
		// publishStory, and "msg" is shown in a one-button alert. A missing "caption" extra with
		// other extras present keeps the empty caption.
		if (getIntent().getExtras() != null) {
			caption = i.getExtras().getString("caption", caption);
			// The alert opens whenever the intent carries any extras, and its text is whatever the
			// "msg" extra holds.
			OpenDialogSingleButton("Alert", i.getStringExtra("msg"), false);
		}
		
		
		// The story is published only when an active Facebook session exists and is not closed,
		// and only the first time the screen is created, not when it is recreated. With no
		// session, nothing is posted and no login prompt appears from here.
		Session session = Session.getActiveSession();
		if (session != null && savedInstanceState == null) {
			if (!session.isClosed()) {
				if (session != null) {
					publishStory(caption);
				}
			}
		}
	

	}

	@Override
	public void setContentActivityView(int layoutId) {
		// Each call adds another inflated copy to the container, so this is meant to run once per
		// activity.
		viewcontroller = inflater.inflate(layoutId, null);
		layoutcontroller.addView(viewcontroller);
		
		btnViewBags = (Button) findViewById(R.id.btnviewbag);
	}

	/**
	 * This screen makes no network request, so this hook does nothing.
	 */
	@Override
	public void doRequest() {

	}

	/**
	 * There is no response to parse here, so this hook does nothing.
	 */
	@Override
	public void parseJsonResponse(String json) {

	}

	@Override
	public void onStart() {
		super.onStart();
		// The analytics tracker is told when the screen becomes visible; onStop makes the matching
		// stop call.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * Builds the feed post and sends it to the Graph API "me/feed" edge as a POST on a background
	 * task, then returns at once; the result arrives later in the callback and is only logged. The
	 * caption is the stored name followed by Caption, so a name of "Ana" and a caption of "
	 * registered a bag" gives "Ana registered a bag". With no open session, a toast asks the user
	 * to log in instead.
	 */
	public void publishStory(String Caption) {

		Session session = Session.getActiveSession();

		if (session != null && !session.isClosed()) {
				if (session != null) {
					Log.i("Base Activity : publishStory()", "  "+session.getState());
					// A missing stored name gives "", so the caption then becomes just Caption.
					String ffname = loginpref.getString("name", "");
					Log.i("Base Activity : publishStory()",ffname);

					Bundle postParams = new Bundle();
					postParams.putString("name", "Safe Bag");
					postParams.putString("caption", ffname+Caption);
					postParams.putString("description", "Safe Bag ensures a comfortable and safe travel experience to airport travellers: Luggage Wraps with a special 100% recyclable plastic film resistant to water, oil and cold. Luggage Tracking, thanks to a sticker with a unique code integrated with SITA World Tracer. Extension of Airline's Refund in case of loss or damage of your bag");
					postParams.putString("link","https://play.google.com/store/apps/details?id=com.lorroria.main");
					postParams.putString("picture","http://media.example/ws/template-voucher/img/picture.jpg");
				
					Log.i("DIALOG","feed set");
					Request.Callback callback = new Request.Callback() {
						@Override
						public void onCompleted(Response response) {
							FacebookRequestError error = response.getError();
							if (error != null) {
								Log.i("Facebook error", "Facebook error " + error.getErrorMessage());
							} else {
								// The post id is read only to confirm the reply's shape; if "id"
								// is missing, a JSON error is logged and the success message is
								// still logged after it.
								JSONObject graphResponse = response.getGraphObject().getInnerJSONObject();
								try {
									graphResponse.getString("id");
								} catch (JSONException e) {
									Log.i("Facebook error", "JSON error " + e.getMessage());
								}
								Log.i("Facebook", "Posted on wall success!");
							}
						}
					};

					// The request takes the active session again rather than the local one checked
					// above; both refer to the same session unless it changes in between.
					Request request = new Request(Session.getActiveSession(), "me/feed", postParams, HttpMethod.POST, callback);

					RequestAsyncTask task = new RequestAsyncTask(request);
					task.execute();

				}
		}else{
			Toast.makeText(getApplicationContext(), "Please Login with Facebook Account", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Only checks whether the single string is an element of the collection; it does not compare
	 * two sets.
	 */
	private boolean isSubsetOf(String subset, Collection<String> superset) {
		return superset.contains(subset);
	}

	/**
	 * Forwards each session state change to onSessionStateChange and then logs the exception,
	 * which prints as "null" when there is none.
	 */
	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			onSessionStateChange(session, state, exception);
			Log.d("---Face SessionStatusCallback---", exception + "");
		}
	}

	/**
	 * Posts again only when the session is open, the state is OPENED_TOKEN_UPDATED and a
	 * reauthorization is pending. The flag is cleared before posting, so one token update gives
	 * one post. A closed state does nothing.
	 */
	private void onSessionStateChange(Session session, SessionState state,
			Exception exception) {
		if (state.isOpened()) {
			if (pendingPublishReauthorization
					&& state.equals(SessionState.OPENED_TOKEN_UPDATED)) {
				pendingPublishReauthorization = false;
				publishStory(caption);
			}
		} else if (state.isClosed()) {
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The result goes on to the active Facebook session so that its login or permission flows
		// can finish.
		Session.getActiveSession().onActivityResult(this, requestCode,
				resultCode, data);
		Log.d("---Face On Activity Result BaseActivity---", resultCode + " "
				+ requestCode + " " + (data != null ? data.getDataString() : null));
	}

	@Override
	protected void onResume() {
		super.onResume();
		Session session = Session.getActiveSession();
		// Rechecks on resume so that a state change that happened while paused is handled; a
		// session that is neither open nor closed, such as one still opening, is skipped.
		if (session != null && (session.isOpened() || session.isClosed())) {
			onSessionStateChange(session, session.getState(), null);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the pending flag under its own name so it can be read back when the activity is
		// recreated.
		outState.putBoolean("pendingPublishReauthorization",
				pendingPublishReauthorization);
		Log.d("---Face pendingPublishReauthorization---", ""
				+ pendingPublishReauthorization);
	}

	public void toggleSideMenu() {
		if (!sideMenuAnimationStarted) {
			sideMenuAnimationStarted = true;

			// Measured sizes are used, so before the first layout pass they are 0 and the slide
			// moves nothing.
			int appWidth = app.getMeasuredWidth();
			int appHeight = app.getMeasuredHeight();

			int menuWidth = menu.getMeasuredWidth();

			Animation anim;
			// Opening moves the content right by menuWidth and closing moves it back by menuWidth.
			// animParams holds where the content must sit once the slide ends; with a 240 px menu
			// and a 480x800 content view, opening gives [240,0,720,800] and closing gives
			// [0,0,480,800].
			if (!menuOut) {
				// Opening slides the content from 0 to +menuWidth and makes the menu visible and
				// clickable first, so it shows as the content moves away.
				anim = new TranslateAnimation(0, menuWidth, 0, 0);
				menu.setVisibility(View.VISIBLE);
				menu.setOnClickListener(clickListener);
				animParams.init(menuWidth, 0, menuWidth + appWidth, appHeight);
			} else {
				anim = new TranslateAnimation(0, -menuWidth, 0, 0);
				animParams.init(0, 0, appWidth, appHeight);
			}
			// fillAfter keeps the content drawn at its shifted spot after the 500 ms slide until
			// layoutApp moves the view itself.
			anim.setDuration(500);
			anim.setAnimationListener(this);
			anim.setFillAfter(true);
			app.startAnimation(anim);
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		sideMenuAnimationStarted = false;
		// The state flips only once a slide has finished, so a toggle while sliding is ignored and
		// the state cannot get ahead of the animation.
		menuOut = !menuOut;
		if (!menuOut) {
			menu.setVisibility(View.INVISIBLE);
			// After closing, the menu's click listener is removed, so later taps on the menu view
			// no longer reach the click handler until it opens again.
			menu.setOnClickListener(null);
		}

		// The flipped state is passed in, but layoutApp uses only the bounds that toggleSideMenu
		// stored in animParams.
		layoutApp(menuOut);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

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

	/**
	 * Places the content view at the bounds stored by toggleSideMenu, then clears the
	 * fill-after translation. The order matters: clearing first would draw the view at its old
	 * spot for a frame.
	 */
	void layoutApp(boolean menuOut) {

		// Logs the target bounds to standard output on each slide end.
		System.out.println("layout [" + animParams.left + ","
				+ animParams.top + "," + animParams.right + ","
				+ animParams.bottom + "]");

		app.layout(animParams.left, animParams.top, animParams.right,
				animParams.bottom);

		app.clearAnimation();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back presses return false without calling the base class, so the base handling for Back
		// is skipped here; every other key goes to the base class as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
