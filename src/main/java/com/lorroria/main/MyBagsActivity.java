/*
 * Shows the bags for the client id stored in loginpref as a list fetched from a web service,
 * sorted with the newest departure first, and opens a detail screen for a tapped row. onResume
 * sends a GET request through HttpGetMethod, and parseJsonResponse turns each item of the reply's
 * data array into a BagClass in bagList. ListAdapter draws rows straight from that list, so
 * bagList is the state shared by the request, the adapter and the item click handler. A side menu
 * slides the app view sideways by the menu's width: toggleSideMenu starts the animation, and
 * onAnimationEnd flips menuOut and moves the view to the bounds held in animParams.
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

import com.quavevan.classes.BagClass;
import com.quavevan.classes.WebServiceUrls;
import com.quavevan.network.HttpGetMethod;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements AnimationListener so the side menu's TranslateAnimation reports its end to
 * onAnimationEnd; the SurfaceHolder.Callback methods below have empty bodies.
 */
public class MyBagsActivity extends BaseActivity implements Animation.AnimationListener, SurfaceHolder.Callback {

	//Side Menu part starts here
	View app, menu;


	ListAdapter adapter;
	ListView listvochers;
	int position =0;
	/**
	 * Backing list for ListAdapter and the item click handler; it is filled only by
	 * parseJsonResponse, and cleared in onPause and at the start of each status-1 reply.
	 */
	ArrayList<BagClass> bagList = new ArrayList<BagClass>();
	Button btnmanualregister;
	TextView txtcontent;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the adapter is set, because it is what assigns listvochers; calling
		// setAdapter earlier would hit a null field.
		setContentActivityView(R.layout.register_luggage_layout);

		adapter = new ListAdapter();
		listvochers.setAdapter(adapter);

		//side menu part starts from here  
		menuButton = ((ImageView) findViewById(R.id.menu_button));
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


		globaltitle_menu.setText(R.string.sidemenu_mybags);

		sidemenu_protectluggage_txt = (TextView) findViewById(R.id.sidemenu_protectluggage_txt);
		sidemenu_registerluggage_txt = (TextView) findViewById(R.id.sidemenu_registerluggage_txt);
		sidemenu_myvoucher_txt = (TextView) findViewById(R.id.sidemenu_myvoucher_txt);
		sidemenu_mybags_txt = (TextView) findViewById(R.id.sidemenu_mybags_txt);
		sidemenu_myprofile_txt = (TextView) findViewById(R.id.sidemenu_myprofile_txt);

		//side menu part ends here


		getWindow().setFormat(PixelFormat.UNKNOWN);
		// The click position indexes bagList directly, which lines up with the rows because
		// getCount and getView read the same list in the same order.
		listvochers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

				Intent i = new Intent(MyBagsActivity.this,MyBagDetailsActivity.class);
				// Each field of the tapped bag is passed as a string extra; the parsed Date
				// objects set in parseJsonResponse are not passed on.
				i.putExtra("regtime", bagList.get(position).getRegistrationTime());
				i.putExtra("arrAirport", bagList.get(position).getArrAirport());
				i.putExtra("depAirport", bagList.get(position).getDepAirport());
				i.putExtra("arrDate", bagList.get(position).getArrDate());
				i.putExtra("depDate", bagList.get(position).getDepDate());
				Log.d("MyBags Activity", bagList.get(position).getAirline());
				i.putExtra("airlines", bagList.get(position).getAirline());
				i.putExtra("bagCode", bagList.get(position).getBagCode());
				i.putExtra("passthrough", bagList.get(position).getPassthrough());
				i.putExtra("idclaim", bagList.get(position).getIdclaim());
				Log.d("Registration time", bagList.get(position).getRegistrationTime());
				startActivity(i);
			}
		});


	}






	@Override
	protected void onResume() {
		super.onResume();
		adapter.notifyDataSetChanged();
		// The request is sent on every resume. The rows come back asynchronously through
		// parseJsonResponse, which refills bagList.
		doRequest();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The list is emptied here until the reply to the request in onResume refills it.
		bagList.clear();
	}

	@Override
	public void setContentActivityView(int layout) {
		// The layout is inflated without a parent and appended to layoutcontroller, so the
		// findViewById calls below can only find its views after addView has run.
		viewcontroller = inflater.inflate(layout, null);
		layoutcontroller.addView(viewcontroller);
		globaltitle = (TextView) findViewById(R.id.globaltitletext);
		btnmanualregister = (Button) findViewById(R.id.btnmanualreg);
		// This screen reuses register_luggage_layout, so its manual register button is hidden and
		// txtcontent is forced visible.
		btnmanualregister.setVisibility(View.GONE);
		listvochers = (ListView) findViewById(R.id.listvochers);
		txtcontent = (TextView) findViewById(R.id.txtcontent);
		txtcontent.setVisibility(View.VISIBLE);
	}

	/**
	 * Draws one row per bag straight from bagList without copying it, so a change to the list
	 * shows only after notifyDataSetChanged.
	 */
	private class ListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return bagList.size();
		}

		@Override
		public Object getItem(int position) {
			return bagList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new vocher_row is inflated on every call and convertView is not reused;
			// viewcontroller, which setContentActivityView also assigns, ends up holding the last
			// row drawn.
			viewcontroller = inflater.inflate(R.layout.vocher_row, null);
			TextView txttoname = (TextView) viewcontroller.findViewById(R.id.txttoairportname);
			TextView txtdate = (TextView) viewcontroller.findViewById(R.id.txtdate);
			txttoname.setText(bagList.get(position).getArrAirport());
			// setDateformat reverses the dash-separated parts of the departure date, so a
			// yyyy-MM-dd value is shown as dd-MM-yyyy.
			txtdate.setText(setDateformat(bagList.get(position).getDepDate()));

			final ImageView imgedit = (ImageView) viewcontroller.findViewById(R.id.imgedit);
			imgedit.setImageResource(R.drawable.home_item_register_icon);

			return viewcontroller;
		}
	}

	@Override
	public void doRequest() {
		// Without a network connection no request is made and bagList stays as it is, which after
		// onPause means empty.
		if(isNetworkConnected()){
			String client_id = loginpref.getString("clientidkey", "");
			// The stored client id is appended directly after BAGS_LIST; if none is stored, the
			// URL ends with an empty id.
			String url = WebServiceUrls.BASE_URL + WebServiceUrls.BAGS_LIST + client_id;
			getrequest = new HttpGetMethod(url, this);
			getrequest.execute();	
		}else{
			Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();

		}
	}

	@Override
	public void parseJsonResponse(String response) {
		try {
			JSONObject resobj = new JSONObject(response);
			// A missing or non-numeric status reads as 0, so only a status of exactly 1 takes the
			// success path; any other value shows msg in a dialog.
			int status = resobj.optInt("status", 0);
			SimpleDateFormat myDateFormat = new SimpleDateFormat("yyyy-MM-dd");

			String message = resobj.optString("msg");
			if (status == 1) {
				// optJSONArray returns null when data is missing or is not an array;
				// jsonarray.length() then throws, and the catch below shows the raw response.
				JSONArray jsonarray = resobj.optJSONArray("data");
				// A reply replaces the list, so one that arrives after the screen paused is not
				// added again to the next one.
				bagList.clear();

				for (int i = 0; i < jsonarray.length(); i++) {
					// An element that is not an object gives a null obj, and the first optString
					// throws into the catch, keeping the bags added so far.
					JSONObject obj = jsonarray.optJSONObject(i);

					String bagId = obj.optString("idbag");
					String depDate = obj.optString("depdate");
					// Html.fromHtml decodes entities and drops tags, so a value such as A &amp; B
					// is stored as A & B; dates, codes and ids are kept as sent, and missing keys
					// give empty strings.
					String depAirport = Html.fromHtml(obj.optString("depport")).toString();
					String arrDate = obj.optString("arrdate");
					String arrAirport=Html.fromHtml(obj.optString("arrport")).toString();
					String bagCode = obj.optString("safebagcode");
					String airlines = Html.fromHtml(obj.optString("airline")).toString();
					String passthrough = Html.fromHtml(obj.optString("passthrough")).toString();
					String registrationTime = obj.optString("data_registrazione");
					String idclaim = obj.optString("idclaim");

					Log.d("Hello there", bagId + ":"+ depDate + ":" + depDate + ":"+arrDate+ ":"+arrAirport + ":" + bagCode + ":" +  airlines + ":" + passthrough + ":" + registrationTime + ":" + idclaim);

					// Both the string fields and the parsed Date fields are filled: sortDateList
					// uses the Dates, while the adapter and the detail screen use the strings.
					BagClass bagClass = new BagClass();

					bagClass.setBagId(bagId);
					bagClass.setBagCode(bagCode);
					bagClass.setAirline(airlines);
					bagClass.setArrAirport(arrAirport);
					bagClass.setArrDate(arrDate);
					bagClass.setDepAirport(depAirport);
					bagClass.setDepDate(depDate);
					bagClass.setPassthrough(passthrough);
					bagClass.setIdclaim(idclaim);
					bagClass.setRegistrationTime(registrationTime);

					myDateFormat = new SimpleDateFormat("yyyy-MM-dd");

					// A date that does not match yyyy-MM-dd throws a ParseException. The current
					// bag is then not added and the loop stops. Bags added before it stay in the
					// list, and the catch sorts and shows them with the raw response.
					Date depDates = myDateFormat.parse(obj.optString("depdate"));
					Date arrDates = myDateFormat.parse(obj.optString("arrdate"));
					bagClass.setDepartureDate(depDates);
					bagClass.setArrivalDate(arrDates);
					// set in the bagList..
					bagList.add(bagClass);
				}
				// Every bag in bagList has a departure Date here, because add comes after
				// setDepartureDate, so the sort never meets an unset date from this method.
				sortDateList();
				adapter.notifyDataSetChanged();
			} else {
				// On a status other than 1 the list is left as it was and only the server's msg is
				// shown.
				OpenDialogSingleButton("Alert",message,false);	}
		} catch (Exception e) {
			Log.d("---Exception Group---",getClass().toString() + ":"  + e.toString());
			// Any failure lands here, from malformed JSON to a null array element; the bags parsed
			// before the failure are still sorted and drawn, and the dialog shows the whole
			// response text.
			sortDateList();
			adapter.notifyDataSetChanged();
			OpenDialogSingleButton("Alert",response,false);
		}
	}


	// Bubble sort by departure date, newest first
	private void sortDateList() {
		int length = bagList.size();

		// Each pass moves the earliest remaining date to the end. With departure times 100, 300,
		// 200, pass one gives 300,100,200 and then 300,200,100; pass two finds 300 before 200 and
		// swaps nothing. An empty or one-element list skips the loop, since length-1 is at most 0.
		for (int i = 0; i < length-1; i++) {
			for (int j = 0; j < length-i-1; j++) {

				// Strict less-than leaves equal dates in the order they were added, so ties keep
				// the server's order.
				if (bagList.get(j).getDepartureDate().getTime() < bagList.get(j+1).getDepartureDate().getTime()) {
					BagClass bag = bagList.get(j);
					bagList.set(j, bagList.get(j+1));
					bagList.set(j+1, bag);
				}
			}
		}
	}

	/**
	 * Reverses the first three dash-separated parts: a-b-c becomes c-b-a, which turns yyyy-MM-dd
	 * into dd-MM-yyyy.
	 */
	private String setDateformat(String date){
		String formatted;
		String[] parts = date.split("-");
		try {
			// Fewer than three parts, as with an empty string, throws
			// ArrayIndexOutOfBoundsException and the input is returned unchanged; parts past the
			// third are dropped.
			formatted = parts[2] + "-" + parts[1]  + "-" + parts[0];
		} catch (Exception e) {
			formatted = date;
			Log.e("Error", e.toString());
		}
		return formatted;
	}



	//Menu listener  part starts with this
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Views are told apart by id. Every branch ends in toggleSideMenu, except a tap on app
			// while the menu is closed, which does nothing.
			if(v.getId()==menu.getId()) {
				toggleSideMenu();
			} else if (v.getId()==app.getId()) {
				if(menuOut) {
					toggleSideMenu();
				}

			} else if (v.getId()==menuButton.getId()) {
				// The menu button marks only this screen's entry background and leaves the other
				// backgrounds as they were, while all five text colours are reset.
				sidemenu_mybags.setBackgroundResource(R.color.list_background_pressednew);

				sidemenu_protectluggage_txt.setTextColor(Color.rgb(200, 200, 200));
				sidemenu_registerluggage_txt.setTextColor(Color.rgb(200, 200, 200));
				sidemenu_myvoucher_txt.setTextColor(Color.rgb(200, 200, 200));
				sidemenu_mybags_txt.setTextColor(Color.rgb(255, 255, 255));
				sidemenu_myprofile_txt.setTextColor(Color.rgb(200, 200, 200));
				toggleSideMenu();

			} else if (v.getId()==sidemenu_protectluggage.getId()) {

				// Each entry branch gives the tapped entry the pressed background and white text
				// and greys the other four, then toggles the menu and starts the matching screen.
				sidemenu_protectluggage.setBackgroundResource(R.color.list_background_pressednew);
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
				final Intent intent = new Intent(MyBagsActivity.this, ProtectLuggageActivity.class);
				// makeCustomAnimation and startActivity with an options Bundle need API 16
				// (JELLY_BEAN); older devices start the screen without the custom transition.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
					Bundle bndlanimation = 	ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation,R.anim.animation1).toBundle();
					startActivity(intent,bndlanimation);
				}else{
					startActivity(intent);
				}
			} else if (v.getId()==sidemenu_registerluggage.getId()) {

				sidemenu_protectluggage.setBackgroundResource(R.color.transparent);
				sidemenu_registerluggage.setBackgroundResource(R.color.list_background_pressednew);
				sidemenu_myvoucher.setBackgroundResource(R.color.transparent);
				sidemenu_mybags.setBackgroundResource(R.color.transparent);
				sidemenu_myprofile.setBackgroundResource(R.color.transparent);

				sidemenu_protectluggage_txt.setTextColor(Color.rgb(200, 200, 200));
				sidemenu_registerluggage_txt.setTextColor(Color.rgb(255, 255, 255));
				sidemenu_myvoucher_txt.setTextColor(Color.rgb(200, 200, 200));
				sidemenu_mybags_txt.setTextColor(Color.rgb(200, 200, 200));
				sidemenu_myprofile_txt.setTextColor(Color.rgb(200, 200, 200));

				toggleSideMenu();
				final Intent intent = new Intent(MyBagsActivity.this, RegisterLuggageActivity.class);
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
					Bundle bndlanimation = 	ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation,R.anim.animation1).toBundle();
					startActivity(intent, bndlanimation);
				}else{
					startActivity(intent);
				}
			} else if (v.getId()==sidemenu_myvoucher.getId()) {

				sidemenu_protectluggage.setBackgroundResource(R.color.transparent);
				sidemenu_registerluggage.setBackgroundResource(R.color.transparent);
				sidemenu_myvoucher.setBackgroundResource(R.color.list_background_pressednew);
				sidemenu_mybags.setBackgroundResource(R.color.transparent);
				sidemenu_myprofile.setBackgroundResource(R.color.transparent);

				sidemenu_protectluggage_txt.setTextColor(Color.rgb(200, 200, 200));
				sidemenu_registerluggage_txt.setTextColor(Color.rgb(200, 200, 200));
				sidemenu_myvoucher_txt.setTextColor(Color.rgb(255, 255, 255));
				sidemenu_mybags_txt.setTextColor(Color.rgb(200, 200, 200));
				sidemenu_myprofile_txt.setTextColor(Color.rgb(200, 200, 200));

				toggleSideMenu();
				final Intent intent = new Intent(MyBagsActivity.this, MyVochersActivity.class);
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
					Bundle bndlanimation = 	ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation,R.anim.animation1).toBundle();
					startActivity(intent,bndlanimation);
				}else{
					startActivity(intent);
				}
			} else if (v.getId()==sidemenu_mybags.getId()) {

				sidemenu_protectluggage.setBackgroundResource(R.color.transparent);
				sidemenu_registerluggage.setBackgroundResource(R.color.transparent);
				sidemenu_myvoucher.setBackgroundResource(R.color.transparent);
				sidemenu_mybags.setBackgroundResource(R.color.list_background_pressednew);
				sidemenu_myprofile.setBackgroundResource(R.color.transparent);

				sidemenu_protectluggage_txt.setTextColor(Color.rgb(200, 200, 200));
				sidemenu_registerluggage_txt.setTextColor(Color.rgb(200, 200, 200));
				sidemenu_myvoucher_txt.setTextColor(Color.rgb(200, 200, 200));
				sidemenu_mybags_txt.setTextColor(Color.rgb(255, 255, 255));
				sidemenu_myprofile_txt.setTextColor(Color.rgb(200, 200, 200));

				// Choosing this screen's own entry only toggles the menu; no activity is started.
				toggleSideMenu();

			} else if (v.getId()==sidemenu_myprofile.getId()) {

				sidemenu_protectluggage.setBackgroundResource(R.color.transparent);
				sidemenu_registerluggage.setBackgroundResource(R.color.transparent);
				sidemenu_myvoucher.setBackgroundResource(R.color.transparent);
				sidemenu_mybags.setBackgroundResource(R.color.transparent);
				sidemenu_myprofile.setBackgroundResource(R.color.list_background_pressednew);

				sidemenu_protectluggage_txt.setTextColor(Color.rgb(200, 200, 200));
				sidemenu_registerluggage_txt.setTextColor(Color.rgb(200, 200, 200));
				sidemenu_myvoucher_txt.setTextColor(Color.rgb(200, 200, 200));
				sidemenu_mybags_txt.setTextColor(Color.rgb(200, 200, 200));
				sidemenu_myprofile_txt.setTextColor(Color.rgb(255, 255, 255));

				toggleSideMenu();
				final Intent intent = new Intent(MyBagsActivity.this, ProfileActivity.class);
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
					Bundle bndlanimation = 	ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation,R.anim.animation1).toBundle();
					startActivity(intent,bndlanimation);
				}else{
					startActivity(intent);
				}
			}
		}
	};
	//Menu listener activity ends here 



	private boolean sideMenuAnimationStarted = false;
	/**
	 * True while the menu is shown; it flips only in onAnimationEnd, not when the slide starts.
	 */
	public boolean menuOut = false;
	/**
	 * Bounds that app is moved to when the current slide ends; written by toggleSideMenu and read
	 * by layoutApp.
	 */
	AnimParams animParams = new AnimParams();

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

	public void toggleSideMenu() {
		// A toggle requested while a slide is running is ignored; onAnimationEnd clears the flag.
		if (sideMenuAnimationStarted)
			return;
		sideMenuAnimationStarted = true;
		// Measured sizes are 0 until the views have been measured. For a menu 300 wide and an app
		// 1080 wide, opening shifts app by 300 and then lays it out at 300,0,1380,appHeight.
		int appWidth = app.getMeasuredWidth();
		int appHeight = app.getMeasuredHeight();
		int left = menu.getMeasuredWidth();
		Animation anim;
		if(!menuOut) {
			anim = new TranslateAnimation(0, left, 0, 0);			
			menu.setVisibility(View.VISIBLE);    
			menu.setOnClickListener(clickListener);
			// These are the bounds app is laid out to once the animation ends. right is
			// left+appWidth so the view keeps its width while being offset by the menu width.
			animParams.init(left, 0, left+appWidth, appHeight);
		} else	{
			// Closing slides back by the same width and targets the unshifted bounds
			// 0,0,appWidth,appHeight.
			anim = new TranslateAnimation(0, -left, 0, 0);
			animParams.init(0, 0, appWidth, appHeight);
		}
		anim.setDuration(500);
		anim.setAnimationListener(this);
		// Keeps the view drawn at the shifted spot after the animation ends, until layoutApp moves
		// its real bounds and clears the animation.
		anim.setFillAfter(true);
		app.startAnimation(anim);
	}




	/**
	 * Empty bodies; no surface state is kept by this activity.
	 */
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
	 * The menuout argument is not read. The target bounds come from animParams, which
	 * toggleSideMenu set.
	 */
	void layoutApp(boolean menuout) {
		System.out.println("layout ["+animParams.left+","+animParams.top+","+animParams.right+","+animParams.bottom+"]");
		app.layout(animParams.left,animParams.top,animParams.right,animParams.bottom);
		// Clearing the animation after layout removes the fill-after offset, which would otherwise
		// be added on top of the new bounds.
		app.clearAnimation();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The guard flag is cleared and menuOut is flipped before layoutApp runs, so the next tap
		// sees the new state.
		this.sideMenuAnimationStarted = false;
		this.menuOut = !this.menuOut;
		if(!this.menuOut){
			menu.setVisibility(View.INVISIBLE);    
			// After closing, the menu view no longer reacts to taps. Opening it sets its
			// listener again.
			menu.setOnClickListener(null);
		}
		layoutApp(this.menuOut);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the back key, super.onKeyDown is skipped and false is returned; every other key goes
		// to the parent as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}



}
