/*
 * Lists the signed-in client's vouchers whose departure day has not passed, sorted by departure,
 * and opens flight details for the one tapped. onCreate builds the view, then doRequest sends a
 * GET for the client's voucher list; parseJsonResponse filters and sorts the reply into
 * voucherList, which MyListAdapter draws and the item click listener reads by position. A side
 * menu sits behind the main app view: toggleSideMenu slides the app view by the menu's width, and
 * onAnimationEnd flips menuOut and makes the move permanent through layoutApp. One click listener
 * serves the manual button, the menu views and the side menu entries, which open other screens.
 */
package com.lorroria.main;

import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavevan.classes.VocherClass;
import com.quavevan.classes.WebServiceUrls;
import com.quavevan.network.HttpGetMethod;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterLuggageActivity extends BaseActivity implements
		Animation.AnimationListener, SurfaceHolder.Callback {
	Button btnreg;
	ListView listvochers;
	private ArrayList<VocherClass> voucherList;
	private MyListAdapter adapter;
	int position = 0;
	View menu, app;
	/**
	 * True while a slide animation runs, so taps that arrive mid-slide are ignored by
	 * toggleSideMenu. It is cleared in onAnimationEnd.
	 */
	private boolean sideMenuAnimationStarted = false;
	/**
	 * True while the side menu is shown. It changes only in onAnimationEnd, so during a slide it
	 * still holds the state from before the toggle.
	 */
	public boolean menuOut = false;
	AnimParams animParams = new AnimParams();

	/**
	 * This holds the app view's final bounds, set by toggleSideMenu and applied by layoutApp.
	 */
	static class AnimParams {
		int left, top, right, bottom;

		void init(int l, int t, int r, int b) {
			left = l;
			top = t;
			right = r;
			bottom = b;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentActivityView(R.layout.register_luggage_layout);
		voucherList = new ArrayList<VocherClass>();
		adapter = new MyListAdapter();
		listvochers.setAdapter(adapter);
		// The adapter is attached before the request goes out, so the list starts empty and fills
		// when parseJsonResponse calls notifyDataSetChanged.
		doRequest();
		listvochers.setOnItemClickListener(onItemClickListener);

		btnreg.setOnClickListener(clickListener);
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
		globaltitle_menu.setText(R.string.selectyourdestination);

		sidemenu_protectluggage_txt = (TextView) findViewById(R.id.sidemenu_protectluggage_txt);
		sidemenu_registerluggage_txt = (TextView) findViewById(R.id.sidemenu_registerluggage_txt);
		sidemenu_myvoucher_txt = (TextView) findViewById(R.id.sidemenu_myvoucher_txt);
		sidemenu_mybags_txt = (TextView) findViewById(R.id.sidemenu_mybags_txt);
		sidemenu_myprofile_txt = (TextView) findViewById(R.id.sidemenu_myprofile_txt);

		getWindow().setFormat(PixelFormat.UNKNOWN);

	}

	@Override
	public void setContentActivityView(int view) {
		// The layout is inflated into the inherited layoutcontroller container rather than set as
		// the whole content view. The list and manual registration button are looked up here,
		// right after inflation, so onCreate can use them at once.
		viewcontroller = inflater.inflate(view, null);
		layoutcontroller.addView(viewcontroller);
		listvochers = (ListView) findViewById(R.id.listvochers);
		btnreg = (Button) findViewById(R.id.btnmanualreg);
	}

	@Override
	public void doRequest() {
		if (isNetworkConnected()) {

			// The client id comes from the login preferences and is appended to the voucher list
			// path; if no id is stored, the URL ends with an empty id. The reply is handled
			// outside this method, and parseJsonResponse is the override that expects it as JSON.
			String url = WebServiceUrls.BASE_URL + WebServiceUrls.VOCHER_LIST_URL_15
					+ loginpref.getString("clientidkey", "");
			getrequest = new HttpGetMethod(url, RegisterLuggageActivity.this);
			getrequest.execute();

		} else {
			// With no connection no request is made, so the list stays empty.
			Toast.makeText(getApplicationContext(),
					"Please check your internet connection", Toast.LENGTH_SHORT)
					.show();
		}

	}

	@Override
	public void parseJsonResponse(String response) {

		try {
			JSONObject resobj = new JSONObject(response);
			// A missing or non-numeric status reads as 0, which takes the same path as any status
			// other than 1.
			int status = resobj.optInt("status");
			resobj.optString("msg");

			if (status == 1) {

				// If "data" is absent, optJSONArray gives null and the length call throws, landing
				// in the catch below with nothing added.
				JSONArray dataArray = resobj.optJSONArray("data");
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject obj = dataArray.getJSONObject(i);
					VocherClass vocher = new VocherClass();
					DateFormat myDateFormat = new SimpleDateFormat("yyyy-MM-dd");
					// The departure day is parsed at midnight, then moved to 23:59 so a voucher
					// stays listed for the whole of its departure day. For example, at 18:00 on
					// the departure day 18:00 is before 23:59 and the voucher is kept; at 00:10
					// the next day it is dropped.
					Date dep = myDateFormat.parse(obj.optString("date_from"));
					dep.setHours(23);
					dep.setMinutes(59);

					Date currentDate = new Date();
					// Only vouchers whose departure moment is still ahead are added; past ones are
					// skipped and only logged.
					if (currentDate.getTime() < dep.getTime()) {
						Log.d("Date Comparision", "Success");

						// Airport names pass through Html.fromHtml so HTML entities in the reply
						// become plain text before display and before being sent on to flight
						// details.
						vocher.setDepartureAirport(android.text.Html.fromHtml(
								obj.optString("airport_from")).toString());
						vocher.setArrivalAirport(android.text.Html.fromHtml(
								obj.optString("airport_to")).toString());
						vocher.setVoucherId((obj.optString("id_voucher")));
						vocher.setNumberOfBags((obj.optString("num_bags")));
						vocher.setTypetravel((obj.optString("type_travel")));
						vocher.setBaseCost((obj.optString("prezzo_base")));
						vocher.setDiscount((obj.optString("prezzo_sconto")));
						vocher.setFinalCost((obj.optString("prezzo_totale")));
						// The arrival date keeps midnight; only the departure date carries the
						// 23:59 time, and that adjusted value is what gets stored and sorted on.
						Date arrival = myDateFormat.parse(obj
								.optString("date_to"));
						vocher.setDepartureDate(dep);
						vocher.setArrivalDate(arrival);
						voucherList.add(vocher);
					} else {
						Log.d("Hello", "I'm Here");
					}
				}
				// Sorting happens before notifyDataSetChanged so the list positions the adapter
				// shows match the indexes the item click listener reads.
				sortDateList();

				adapter.notifyDataSetChanged();
			} else {

				// Any status other than 1 skips the list and goes straight to flight details with
				// the side menu flag set.
				Intent i = new Intent(RegisterLuggageActivity.this,
						FlightDetailsActivity.class);
				i.putExtra("isSidemenushow", true);
				startActivity(i);

			}
		} catch (Exception e) {
			e.printStackTrace();
			// the vouchers read before the failure are sorted and shown
			sortDateList();
			adapter.notifyDataSetChanged();
		}

	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int selectedIndex, long id) {
			// The clicked position indexes voucherList directly, which holds because getCount
			// returns the list size and the list is only reordered before the adapter is notified.
			VocherClass vocher = voucherList.get(selectedIndex);
			Date dep = vocher.getDepartureDate();
			Date arrival = vocher.getArrivalDate();

			DateFormat myDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			Intent i = new Intent(RegisterLuggageActivity.this,
					FlightDetailsActivity.class);
			i.putExtra("depAirport", vocher.getDepartureAirport());
			i.putExtra("arrAirport", vocher.getArrivalAirport());
			// Formatting with yyyy-MM-dd drops the 23:59 time set during parsing, so flight
			// details receives plain day strings for both dates.
			i.putExtra("depDate", myDateFormat.format(dep));
			i.putExtra("arrDate", myDateFormat.format(arrival));
			i.putExtra("typeTravel", vocher.getTypetravel());
			Log.e("", vocher.getDepartureAirport() + ":"
					+ vocher.getArrivalAirport() + ":"
					+ myDateFormat.format(dep) + ":"
					+ myDateFormat.format(arrival));

			startActivity(i);
		}
	};
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Views are told apart by comparing ids, so each clickable view needs its own id for
			// its branch to be reached.
			if (v.getId() == btnreg.getId()) {
				// The manual button opens flight details with no voucher extras, unlike a list
				// tap.
				startActivity(new Intent(RegisterLuggageActivity.this,
						FlightDetailsActivity.class));
			}

			else if (v.getId() == menu.getId()) {
				toggleSideMenu();
			} else if (v.getId() == app.getId()) {
				if (menuOut) {
					toggleSideMenu();
				}
			} else if (v.getId() == menuButton.getId()) {
				// Opening the menu from the menu button marks this screen's entry: white text for
				// register luggage, grey (200) for the rest.
				sidemenu_registerluggage
						.setBackgroundResource(R.color.list_background_pressednew);
				sidemenu_protectluggage_txt.setTextColor(Color.rgb(200, 200,
						200));
				sidemenu_registerluggage_txt.setTextColor(Color.rgb(255, 255,
						255));
				sidemenu_myvoucher_txt.setTextColor(Color.rgb(200, 200, 200));
				sidemenu_mybags_txt.setTextColor(Color.rgb(200, 200, 200));
				sidemenu_myprofile_txt.setTextColor(Color.rgb(200, 200, 200));
				toggleSideMenu();
			} else if (v.getId() == sidemenu_protectluggage.getId()) {
				// Each side menu entry highlights its own row and text, resets the others, starts
				// closing the menu, then opens its screen.
				sidemenu_protectluggage
						.setBackgroundResource(R.color.list_background_pressednew);
				sidemenu_registerluggage
						.setBackgroundResource(R.color.transparent);
				sidemenu_myvoucher.setBackgroundResource(R.color.transparent);
				sidemenu_mybags.setBackgroundResource(R.color.transparent);
				sidemenu_myprofile.setBackgroundResource(R.color.transparent);

				sidemenu_protectluggage_txt.setTextColor(Color.rgb(255, 255,
						255));
				sidemenu_registerluggage_txt.setTextColor(Color.rgb(200, 200,
						200));
				sidemenu_myvoucher_txt.setTextColor(Color.rgb(200, 200, 200));
				sidemenu_mybags_txt.setTextColor(Color.rgb(200, 200, 200));
				sidemenu_myprofile_txt.setTextColor(Color.rgb(200, 200, 200));

				toggleSideMenu();
				Intent i = new Intent(RegisterLuggageActivity.this,
						ProtectLuggageActivity.class);
				// ActivityOptions.makeCustomAnimation is only available from Jelly Bean, so older
				// devices start the screen without the custom transition.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
					Bundle bndlanimation = ActivityOptions
							.makeCustomAnimation(
									RegisterLuggageActivity.this
											.getApplicationContext(),
									R.anim.animation, R.anim.animation1)
							.toBundle();
					startActivity(i, bndlanimation);
				} else {
					startActivity(i);
				}
			} else if (v.getId() == sidemenu_registerluggage.getId()) {
				sidemenu_protectluggage
						.setBackgroundResource(R.color.transparent);
				sidemenu_registerluggage
						.setBackgroundResource(R.color.list_background_pressednew);
				sidemenu_myvoucher.setBackgroundResource(R.color.transparent);
				sidemenu_mybags.setBackgroundResource(R.color.transparent);
				sidemenu_myprofile.setBackgroundResource(R.color.transparent);

				sidemenu_protectluggage_txt.setTextColor(Color.rgb(200, 200,
						200));
				sidemenu_registerluggage_txt.setTextColor(Color.rgb(255, 255,
						255));
				sidemenu_myvoucher_txt.setTextColor(Color.rgb(200, 200, 200));
				sidemenu_mybags_txt.setTextColor(Color.rgb(200, 200, 200));
				sidemenu_myprofile_txt.setTextColor(Color.rgb(200, 200, 200));

				toggleSideMenu();
			} else if (v.getId() == sidemenu_myvoucher.getId()) {
				sidemenu_protectluggage
						.setBackgroundResource(R.color.transparent);
				sidemenu_registerluggage
						.setBackgroundResource(R.color.transparent);
				sidemenu_myvoucher
						.setBackgroundResource(R.color.list_background_pressednew);
				sidemenu_mybags.setBackgroundResource(R.color.transparent);
				sidemenu_myprofile.setBackgroundResource(R.color.transparent);

				sidemenu_protectluggage_txt.setTextColor(Color.rgb(200, 200,
						200));
				sidemenu_registerluggage_txt.setTextColor(Color.rgb(200, 200,
						200));
				sidemenu_myvoucher_txt.setTextColor(Color.rgb(255, 255, 255));
				sidemenu_mybags_txt.setTextColor(Color.rgb(200, 200, 200));
				sidemenu_myprofile_txt.setTextColor(Color.rgb(200, 200, 200));

				toggleSideMenu();
				Intent i = new Intent(RegisterLuggageActivity.this,
						MyVochersActivity.class);
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
					Bundle bndlanimation = ActivityOptions
							.makeCustomAnimation(
									RegisterLuggageActivity.this
											.getApplicationContext(),
									R.anim.animation, R.anim.animation1)
							.toBundle();
					startActivity(i, bndlanimation);
				} else {
					startActivity(i);
				}
			} else if (v.getId() == sidemenu_mybags.getId()) {
				sidemenu_protectluggage
						.setBackgroundResource(R.color.transparent);
				sidemenu_registerluggage
						.setBackgroundResource(R.color.transparent);
				sidemenu_myvoucher.setBackgroundResource(R.color.transparent);
				sidemenu_mybags
						.setBackgroundResource(R.color.list_background_pressednew);
				sidemenu_myprofile.setBackgroundResource(R.color.transparent);
				sidemenu_protectluggage_txt.setTextColor(Color.rgb(200, 200,
						200));
				sidemenu_registerluggage_txt.setTextColor(Color.rgb(200, 200,
						200));
				sidemenu_myvoucher_txt.setTextColor(Color.rgb(200, 200, 200));
				sidemenu_mybags_txt.setTextColor(Color.rgb(255, 255, 255));
				sidemenu_myprofile_txt.setTextColor(Color.rgb(200, 200, 200));

				toggleSideMenu();
				Intent i = new Intent(RegisterLuggageActivity.this,
						MyBagsActivity.class);
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
					Bundle bndlanimation = ActivityOptions
							.makeCustomAnimation(
									RegisterLuggageActivity.this
											.getApplicationContext(),
									R.anim.animation, R.anim.animation1)
							.toBundle();
					startActivity(i, bndlanimation);
				} else {
					startActivity(i);
				}
			} else if (v.getId() == sidemenu_myprofile.getId()) {
				sidemenu_protectluggage
						.setBackgroundResource(R.color.transparent);
				sidemenu_registerluggage
						.setBackgroundResource(R.color.transparent);
				sidemenu_myvoucher.setBackgroundResource(R.color.transparent);
				sidemenu_mybags.setBackgroundResource(R.color.transparent);
				sidemenu_myprofile
						.setBackgroundResource(R.color.list_background_pressednew);

				sidemenu_protectluggage_txt.setTextColor(Color.rgb(200, 200,
						200));
				sidemenu_registerluggage_txt.setTextColor(Color.rgb(200, 200,
						200));
				sidemenu_myvoucher_txt.setTextColor(Color.rgb(200, 200, 200));
				sidemenu_mybags_txt.setTextColor(Color.rgb(200, 200, 200));
				sidemenu_myprofile_txt.setTextColor(Color.rgb(255, 255, 255));
				toggleSideMenu();
				Intent i = new Intent(RegisterLuggageActivity.this,
						ProfileActivity.class);
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
					Bundle bndlanimation = ActivityOptions
							.makeCustomAnimation(
									RegisterLuggageActivity.this
											.getApplicationContext(),
									R.anim.animation, R.anim.animation1)
							.toBundle();
					startActivity(i, bndlanimation);
				} else {
					startActivity(i);
				}
			}
		}
	};

	/**
	 * Rows show the arrival airport and the departure day as, for example, "05 Mar 2024"-style
	 * text from the dd MMM yyyy pattern, with a fixed register icon.
	 */
	class MyListAdapter extends BaseAdapter {
		SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy");

		public int getCount() {

			return voucherList.size();
		}

		public Object getItem(int arg0) {

			// getItem always returns null; callers read vouchers from voucherList by position
			// instead.
			return null;
		}

		public long getItemId(int position) {

			return position;
		}

		public View getView(int position, View convertView, ViewGroup arg2) {

			ViewHolder holder;

			// Recycled rows keep their ViewHolder in the view tag, so findViewById runs only when
			// a row is first inflated.
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.vocher_row, null);

				holder = new ViewHolder();

				holder.date = (TextView) convertView
						.findViewById(R.id.txtdate);
				holder.title = (TextView) convertView
						.findViewById(R.id.txttoairportname);
				holder.image = (ImageView) convertView
						.findViewById(R.id.imgedit);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.image.setImageResource(R.drawable.home_item_register_icon);

			holder.title.setText(voucherList.get(position).getArrivalAirport());
			holder.date.setText(""
					+ format.format(voucherList.get(position)
							.getDepartureDate()));

			return convertView;

		}

		class ViewHolder {

			TextView title, date;
			ImageView image;
		}

	}


	/**
	 * Bubble sort by departure time, earliest first; the strict comparison leaves equal times in
	 * their original order. For times 3, 1, 2 the first pass swaps to 1, 3, 2 then 1, 2, 3, and
	 * the second pass makes no swaps. With zero or one voucher the outer loop never runs.
	 */
	private void sortDateList() {
		int n = voucherList.size();
		for (int i = 0; i < n - 1; i++) {
			for (int j = 0; j < n - i - 1; j++) {
				if (voucherList.get(j).getDepartureDate()
						.getTime() > voucherList.get(j + 1)
						.getDepartureDate().getTime()) {
					VocherClass temp = voucherList.get(j);
					voucherList.set(j, voucherList.get(j + 1));
					voucherList.set(j + 1, temp);
				}
		}
		}
	}

	/**
	 * Both slides start from the app view's current layout: opening moves it right by the menu's
	 * width, closing moves it left by the same amount back to zero. With a 240 px menu and a 720
	 * by 1280 app view, opening translates 0 to 240 and records bounds 240, 0, 960, 1280 for
	 * layoutApp.
	 */
	public void toggleSideMenu() {

		if (!sideMenuAnimationStarted) {
			sideMenuAnimationStarted = true;
			int appWidth = app.getMeasuredWidth();
			int appHeight = app.getMeasuredHeight();

			Animation anim;
			int left = menu.getMeasuredWidth();

			if (!menuOut) {

				anim = new TranslateAnimation(0, left, 0, 0);

				menu.setVisibility(View.VISIBLE);
				// The listener is reattached on each opening because onAnimationEnd removes it
				// when the menu closes.
				menu.setOnClickListener(clickListener);

				animParams.init(left, 0, left + appWidth, appHeight);

			} else {

				anim = new TranslateAnimation(0, -left, 0, 0);

				animParams.init(0, 0, appWidth, appHeight);
			}

			anim.setDuration(500);
			anim.setAnimationListener(this);
			// Fill-after holds the app view at the slid position between the end of the animation
			// and the real relayout in layoutApp, so it does not snap back for a frame.
			anim.setFillAfter(true);
			app.startAnimation(anim);

		}

	}

	/**
	 * The SurfaceHolder.Callback methods take no action.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	public void surfaceCreated(SurfaceHolder holder) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	void layoutApp(boolean menuOut) {

		System.out.println("layout [" + animParams.left + ","
				+ animParams.top + "," + animParams.right + ","
				+ animParams.bottom + "]");

		// The bounds recorded by toggleSideMenu become the view's real layout, and the animation
		// is then cleared so its fill-after translation is not added on top of the new position.
		app.layout(animParams.left, animParams.top, animParams.right,
				animParams.bottom);
		app.clearAnimation();

	}

	public void onAnimationEnd(Animation animation) {

		sideMenuAnimationStarted = false;

		// menuOut flips only here, after the slide completes, so toggleSideMenu always picks its
		// direction from the settled state.
		menuOut = !menuOut;
		if (!menuOut) {
			menu.setVisibility(View.INVISIBLE);
			// When the menu closes, it is hidden and loses its click listener. Later taps on the
			// menu view no longer reach clickListener until it opens again.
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
		// The back key returns false without calling super.onKeyDown, so the base class's handling
		// of back in this method is skipped.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
