/*
 * Lets the user pick a departure airport, an arrival airport and travel dates, then hands them to
 * OutbondActivity. Departure airports come from a web request that doRequest starts and
 * parseJsonResponse parses. Arrival airports come from a bundled JSON asset and feed an
 * auto-complete field. The date pickers and updateDate share the year, month and day fields, so
 * each picker opens at, and writes back into, the same three values. A slide-in side menu moves
 * the main view by the menu's width and lays it out at its final bounds when the animation ends.
 */
package com.lorroria.main;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityOptions;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavevan.classes.AirportsClass;
import com.quavevan.classes.AutoCompleteAdapter;
import com.quavevan.classes.Constants;
import com.quavevan.classes.MyAutoCompleteTextView;
import com.quavevan.classes.WebServiceUrls;
import com.quavevan.network.HttpGetMethod;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtectLuggageActivity extends BaseActivity implements Animation.AnimationListener, SurfaceHolder.Callback {

	Button btnback, btnbook, btnoneway, btnreturn;
	ImageView imageoneway, imagereturn;
	FrameLayout layoutdepature, layouttodate, layoutreturndate;
	TextView txtdepairportname, txtreturndate, txttodate, txtreturnday,
			txttoday;
	/**
	 * Shared by both date pickers and updateDate. They start as today, are overwritten by each
	 * date set, and the return-date click reloads them from the departure text.
	 */
	private int day, month, year;
	/**
	 * isoneway and isreturn are opposites set by the trip-type buttons. The two price flags pick
	 * which request doRequest sends and which branch parseJsonResponse takes. Both price flags
	 * start false.
	 */
	boolean isoneway = true, isreturn = false, isServiceAvailable = false, isGetPriceList = false, isGetReturnPriceList = false;
	ArrayList<String> airportlist = new ArrayList<String>();
	ArrayAdapter<String> adapter;
	String depairport = "", arrivairport = "", depaturedate = "",
			returndate = "", dateclick = "", departureairportcode = "",
			arrivalcode = "", depcode = "";
	String price = "", discount = "", retprice = "";
	String retdiscount;
	MyAutoCompleteTextView autotext;
	/**
	 * Parallel lists filled from the airport response. The first holds the shown city strings, and
	 * the second holds the matching ids in the same order.
	 */
	ArrayList<String> depatureaiportslist = new ArrayList<String>();
	ArrayList<String> depatureaiportslistid = new ArrayList<String>();
	/**
	 * Filled from the bundled asset. Booking rejects any arrival text that is not an exact entry
	 * here.
	 */
	ArrayList<String> arrivallist = new ArrayList<String>();
	AutoCompleteAdapter autoadapter;
	/* Menu Variables */
	View menu;
	View app;
	/**
	 * Set while a side-menu slide is running, so toggleSideMenu ignores taps until onAnimationEnd
	 * clears it.
	 */
	private boolean sideMenuAnimationStarted = false;
	public boolean menuOut = false;
	AnimParams animParams = new AnimParams();

	/* End */
	/** Called when the activity is first created. **/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentActivityView must run first because it binds every view used below. The
		// airport request and the asset load happen before the arrival adapter is attached, so the
		// adapter wraps the list after it is filled.
		super.onCreate(savedInstanceState);
		setContentActivityView(R.layout.protect_luggage_layout);

		/*
		 * check the network connectivity ,if network is available get
		 * airportlist else show a toast
		 */

		doRequest();
		// load the arrival airports from the bundled asset
		fetchArrivalAirport();
		autoadapter = new AutoCompleteAdapter(this, R.layout.myspinner,
				arrivallist);
		autotext.setAdapter(autoadapter);

		/* To Avoid Auto Keybaord Popup setsoftinputmode to hidden */
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		/* Menu */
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

		sidemenu_protectluggage_txt = (TextView) findViewById(R.id.sidemenu_protectluggage_txt);
		sidemenu_registerluggage_txt = (TextView) findViewById(R.id.sidemenu_registerluggage_txt);
		sidemenu_myvoucher_txt = (TextView) findViewById(R.id.sidemenu_myvoucher_txt);
		sidemenu_mybags_txt = (TextView) findViewById(R.id.sidemenu_mybags_txt);
		sidemenu_myprofile_txt = (TextView) findViewById(R.id.sidemenu_myprofile_txt);
		globaltitle_menu = (TextView) findViewById(R.id.globaltitle_menu);

		sidemenu_protectluggage.setOnClickListener(clickListener);
		sidemenu_registerluggage.setOnClickListener(clickListener);
		sidemenu_myvoucher.setOnClickListener(clickListener);
		sidemenu_mybags.setOnClickListener(clickListener);
		sidemenu_myprofile.setOnClickListener(clickListener);

		globaltitle_menu.setText(R.string.sidemenu_protectluggage);
		/* End */

		getWindow().setFormat(PixelFormat.UNKNOWN);
		/* Set Today Date */
		Calendar cal = Calendar.getInstance();
		// Today's date seeds the shared fields, so the first departure picker opens on today.
		this.year = cal.get(Calendar.YEAR);
		this.month = cal.get(Calendar.MONTH);
		this.day = cal.get(Calendar.DAY_OF_MONTH);

		/** Oneway button Click Listener **/
		btnoneway.setOnClickListener(new View.OnClickListener() {

			// Switching to one-way disables the return-date box and clears any return date already
			// chosen, so a stale return date is never booked.
			@Override
			public void onClick(View v) {
				isoneway = true;
				isreturn = false;
				imageoneway.setImageResource(R.drawable.radiobtn);
				imagereturn.setImageResource(R.drawable.radiobtn1);
				/* disable the return date */
				layoutreturndate.setEnabled(false);
				layoutreturndate.setBackgroundResource(R.drawable.login_button_background);
				txtreturnday.setText("");
				txtreturndate.setText("");
			}
		});
		btnreturn.setOnClickListener(new View.OnClickListener() {

			// Enables the return-date box but leaves its text empty until a date is picked, which
			// booking then requires.
			@Override
			public void onClick(View v) {
				isoneway = false;
				isreturn = true;
				imagereturn.setImageResource(R.drawable.radiobtn);
				imageoneway.setImageResource(R.drawable.radiobtn1);
				/* enable the return date */
				layoutreturndate.setEnabled(true);
				layoutreturndate.setBackgroundResource(R.drawable.input);

			}
		});
		layoutdepature.setOnClickListener(new View.OnClickListener() {

			// The adapter stays null until an airport response parses with status 1. Until then a
			// tap retries the request instead of opening an empty list.
			@Override
			public void onClick(View v) {
				/* Open dialog for displaying airport list, or ask again for a list that did not load */
				if (adapter == null) {
					doRequest();
				} else {
					OpenAirportDialog();
				}
			}
		});
		layouttodate.setOnClickListener(new View.OnClickListener() {

			// Clearing the return date here stops a return date from outliving a changed departure
			// date. The tag set in dateclick tells updateDate to write into the departure fields.
			@Override
			public void onClick(View v) {
				/* Reset the return date back */
				txtreturndate.setText("");
				/* Open dialog for displaying calender */
				depaturedate = txttodate.getText().toString();
				dateclick = "Today's Date";
				showDialog(Constants.DATE_DIALOG_ID);
			}
		});
		layoutreturndate.setOnClickListener(new View.OnClickListener() {

			// Splits the departure text on "-", so "07-04-yyyy" gives day 7 and month index 3, and
			// the return picker opens at the departure date. If the text does not have three
			// numeric parts, the exception is swallowed and the previous year, month and day stay.
			// Because dateclick now holds the date text rather than a tag, updateDate falls into
			// its final branch and fills the return fields.
			@Override
			public void onClick(View v) {
				/* Open dialog for displaying calender */
				depaturedate = txttodate.getText().toString();
				dateclick = depaturedate.trim();
				String[] dates;
				try {
					dates = dateclick.split("-");
					year = Integer.parseInt(dates[2]);
					month = Integer.parseInt(dates[1]) - 1;
					day = Integer.parseInt(dates[0]);
				} catch (Exception E) {
				}

				if (depaturedate.equalsIgnoreCase("Todays date")) {
					/* Open dialog with ok button */
					OpenDialogSingleButton("Alert",
							"Please select depature date first", false);
				} else {
					showDialog(Constants.RETURN_DATE_DIALOG_ID);
				}
			}
		});
		btnbook.setOnClickListener(new View.OnClickListener() {

			// Refreshes the service flag for the typed arrival before validating. The checks run
			// in order, and the first failing one shows a dialog and moves focus, so only one
			// error appears per tap.
			@Override
			public void onClick(View v) {
				if (isNetworkConnected()) {
					depairport = txtdepairportname.getText().toString();
					arrivairport = autotext.getText().toString();
					depaturedate = txttodate.getText().toString();
					returndate = txtreturndate.getText().toString();
					isServiceAvailableforReturn(arrivairport);

					try {
						if (txtdepairportname.getText().toString().trim()
								.equals("")) {
							OpenDialogSingleButton("Booking Error",
									"Please select departure airport", false);
							txtdepairportname.requestFocus();
						} else if (arrivairport.isEmpty()) {
							OpenDialogSingleButton("Booking Error",
									"Please select arrival airport", false);
							autotext.requestFocus();
						} else if (!arrivallist.contains(arrivairport)) {
							OpenDialogSingleButton("Booking Error",
									"Please select arrival airport from the list", false);
							autotext.requestFocus();
						} else if (txtdepairportname.getText().toString()
								.trim()
								.equalsIgnoreCase(
										autotext.getText().toString().trim())) {
							OpenDialogSingleButton(
									"Booking Error",
									"Arrival airport should not be same as Departure airport",
									false);
							autotext.requestFocus();
						} else if (txttodate.getText().toString().trim()
								.equals("")) {
							OpenDialogSingleButton("Booking Error",
									"Please select date of departure", false);
							txttodate.requestFocus();
						} else if (isreturn
								&& txtreturndate.getText().toString().trim().equals("")) {
							OpenDialogSingleButton("Booking Error",
									"Please select date of return", false);
							txtreturndate.requestFocus();
						} else {
							Log.i("-------------Depature List Contains-----------", ":"
									+ depatureaiportslist
											.contains(arrivairport));
							Log.i("Check here", "" + isServiceAvailable);
							// if validate is true
							System.out.println("Expected " + price);
							Intent intent = new Intent(
									ProtectLuggageActivity.this,
									OutbondActivity.class);
							intent.putExtra("depatureairport", depairport);
							intent.putExtra("arrivalairport", arrivairport);
							intent.putExtra("depaturedate", depaturedate);
							intent.putExtra("arrivaldate", returndate);
							intent.putExtra("outbound", isoneway);
							intent.putExtra("return", isreturn);
							intent.putExtra("serviceavailable",
									isServiceAvailable);
							@SuppressLint("SimpleDateFormat")
							DateFormat formatter = new SimpleDateFormat(
									"dd-MM-yyyy");
							// A departure date not in dd-MM-yyyy form throws here, and the outer
							// catch swallows it, so no screen starts.
							Date date = formatter.parse(depaturedate);
							System.out.println("Today is " + date.getTime());

							intent.putExtra("departureairportcode", depcode);
							intent.putExtra("arrivalairportcode", arrivalcode);
							// Reset after being copied into the intent, so the next booking starts
							// from a fresh check.
							isServiceAvailable = false;
							startActivity(intent);
						}
					} catch (Exception e) {
					}

				} else {
					Toast.makeText(getApplicationContext(),
							"Please check your internet connection",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		autotext.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			// Consumes only the Done action, after hiding the keyboard. Returning false for other
			// actions leaves them to the default handling.
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					android.view.KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(autotext.getWindowToken(), 0);
				} else {
					return false;
				}
				return true;
			}
		});

		autotext.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// The dropdown row is cast to TextView, so the row layout must be a plain TextView.
			// The picked entry is checked against the departure list at once.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(autotext.getWindowToken(), 0);
				TextView text = (TextView) view;
				Log.e("Auto text click",
						"Arrival list clicked  : " + text.getText());
				isServiceAvailableforReturn(text.getText().toString());

			}
		});
	}

	/**
	 * To check the return airport is present in depature airport list or not
	 * 
	 * @param arrAirport
	 *            String to hold the arrival airport selected for check
	 */
	private void isServiceAvailableforReturn(String arrAirport) {
		// Compares the last three characters of the arrival entry with the last three of each
		// departure entry, ignoring case. For example, "City - ABC" matches any departure ending
		// in "ABC". On a match it sets the flag and both codes, then stops. Each mismatch resets
		// the flag, the arrival code and the return price fields, so after a full miss they hold
		// the reset values. An empty departure list leaves everything unchanged. Input shorter
		// than three characters throws, and the catch logs it.
		try {
			// Code of the arrival airport (last three characters)
			String depCode = arrAirport.substring(arrAirport.length() - 3);

			for (int i = 0; i < depatureaiportslist.size(); i++) {
				Log.d("isServiceAvailableforReturn",
						"call inside the function");
				String dep = depatureaiportslist.get(i);
				if (dep.substring(dep.length() - 3).trim()
						.equalsIgnoreCase(depCode.trim())) {
					Log.d("isServiceAvailableforReturn", "inside if");
					isServiceAvailable = true;
					departureairportcode = depCode;
					arrivalcode = depCode;
					break;
				}
				isServiceAvailable = false;
				arrivalcode = "";
				retdiscount = "";
				retprice = "";
			}
		} catch (Exception e) {
			Log.d("isServiceAvailableforReturn :", "" + e);
		}
	}

	/**
	 * Inflates the layout into the base layout container and binds this screen's views. The
	 * return-date box starts disabled, matching the one-way default of isoneway.
	 */
	@Override
	public void setContentActivityView(int resid) {
		viewcontroller = inflater.inflate(resid, null);
		layoutcontroller.addView(viewcontroller);
		// assign the id
		btnback = (Button) layoutcontroller.findViewById(R.id.btnback);
		btnbook = (Button) layoutcontroller.findViewById(R.id.btnbook);
		imageoneway = (ImageView) findViewById(R.id.imageoneway);
		imagereturn = (ImageView) findViewById(R.id.imagereturn);
		btnoneway = (Button) findViewById(R.id.btnoneway);
		btnreturn = (Button) findViewById(R.id.btnreturn);
		layoutdepature = (FrameLayout) findViewById(R.id.layoutdepature);
		layouttodate = (FrameLayout) findViewById(R.id.layouttodate);
		layoutreturndate = (FrameLayout) findViewById(R.id.layoutreturndate);
		/* disable the return date */
		layoutreturndate.setEnabled(false);
		layoutreturndate.setBackgroundResource(R.drawable.login_button_background);
		txtdepairportname = (TextView) findViewById(R.id.txtdeairportname);
		txttodate = (TextView) findViewById(R.id.txttodaydate);
		txtreturndate = (TextView) findViewById(R.id.txtreturndate);
		txttoday = (TextView) findViewById(R.id.txttoday);
		txtreturnday = (TextView) findViewById(R.id.txtreturnday);
		autotext = (MyAutoCompleteTextView) findViewById(R.id.txtarrivalairportname);

	}

	/**
	 * Chooses the endpoint from the two price flags. Both price branches build the same URL from
	 * departureairportcode, and with both flags false it asks for the airport list. With no
	 * network it only shows a toast, so adapter stays null and the departure box will retry.
	 */
	@Override
	public void doRequest() {
		Log.d("doRequest", "doRequest");
		Log.d("doRequest", "isGetPriceList  : " + isGetPriceList
				+ "   isGetReturnPriceList: " + isGetReturnPriceList);
		if (isNetworkConnected()) {
			// get price list
			if (isGetPriceList) {
				String url = WebServiceUrls.BASE_URL + WebServiceUrls.PRICE
						+ departureairportcode;
				getrequest = new HttpGetMethod(url, this);
				getrequest.execute();
			} else if (isGetReturnPriceList) { // get return price list
				String url = WebServiceUrls.BASE_URL + WebServiceUrls.PRICE
						+ departureairportcode;
				getrequest = new HttpGetMethod(url, this);
				getrequest.execute();
			} else { // get airports list
				String url = WebServiceUrls.BASE_URL + WebServiceUrls.AIRPORTS_LIST_URL;
				getrequest = new HttpGetMethod(url, this);
				getrequest.execute();
			}

		} else {
			Toast.makeText(getApplicationContext(),
					"Please check your internet connection", Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * Branches on the same flags as doRequest, so those flags must not change between sending a
	 * request and parsing its reply. Each branch accepts data only when "status" is 1. A missing
	 * "data" object raises a null dereference that the surrounding catch logs.
	 */
	@Override
	public void parseJsonResponse(String json) {
		if (isGetPriceList) {
			try {
				JSONObject resobj = new JSONObject(json);
				int status = resobj.optInt("status");
				if (status == 1) {
					price = resobj.optJSONObject("data").optString("price");
					discount = resobj.optJSONObject("data").optString(
							"discount");
				} else {
					OpenDialogSingleButton("Alert", "Loading Price Failed",
							false);
				}
			} catch (Exception e) {
				Log.e("Error 1", e.toString());
			}
		} // get the return Price
		else if (isGetReturnPriceList) {
			try {
				JSONObject resobj = new JSONObject(json);
				int status = resobj.optInt("status");
				if (status == 1) {
					retprice = resobj.optJSONObject("data").optString("price");
					retdiscount = resobj.optJSONObject("data").optString(
							"discount");
				} else {
					OpenDialogSingleButton("Alert", "Loading Price Failed",
							false);
				}
			} catch (Exception e) {
				Log.e("Error 2", e.toString());
			}
		} else {
			try {
				JSONObject resobj = new JSONObject(json);
				int status = resobj.optInt("status");
				if (status == 1) {
					// Clears the shown list before refilling it, so a retried request does not
					// duplicate cities. A non-null adapter afterwards marks the list as loaded.
					depatureaiportslist.clear();
					JSONArray jsonarray = resobj.optJSONArray("data");
					for (int i = 0; i < jsonarray.length(); i++) {
						JSONObject obj = jsonarray.optJSONObject(i);
						String deportid = obj.optString("iddepport");
						String deportname = obj.optString("depport");
						String city = obj.optString("city");
						String statusid = obj.optString("stato");
						// The AirportsClass object is filled but not stored. Only the id and city
						// strings reach the lists.
						AirportsClass airports = new AirportsClass();
						airports.setDeportId(deportid);
						airports.setDeportName(deportname);
						airports.setCity(city);
						airports.setStatus(statusid);
						depatureaiportslistid.add(deportid);
						depatureaiportslist.add(city);

					}
					adapter = new ArrayAdapter<String>(this,
							android.R.layout.simple_spinner_dropdown_item,
							depatureaiportslist);
				} else {
					OpenDialogSingleButton("Alert", "Loading Airport Failed",
							false);
				}
			} catch (Exception e) {
				Log.e("Error 3", e.toString());
			}
		}

	}

	/* Open AirPort Dialog */
	@SuppressWarnings("deprecation")
	private void OpenAirportDialog() {
		// Shows the loaded airports in a title-less dialog. A pick is accepted only while online,
		// otherwise the dialog stays open with a toast.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.airport_dialog_layout);
		ListView list = (ListView) dialog.findViewById(R.id.listairports);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (isNetworkConnected()) {
					dialog.dismiss();
					txtdepairportname.setText(depatureaiportslist
							.get(position));
					// the airport code follows the last " - " separator
					departureairportcode = txtdepairportname.getText()
							.toString();
					departureairportcode = departureairportcode.replace(" - ",
							"/");
					departureairportcode = departureairportcode
							.substring(departureairportcode.lastIndexOf("/") + 1);
					depcode = departureairportcode;

					System.out.println("Expected Result :"
							+ departureairportcode);
				} else {
					Toast.makeText(getApplicationContext(),
							"Please check your internet connection",
							Toast.LENGTH_SHORT).show();
				}
			}

		});
		dialog.show();
	}

	/**
	 * Builds both date pickers with the shared year, month and day. Each reads the dialog's
	 * private "mDatePicker" field by reflection, so it can re-init the picker with a listener that
	 * snaps back disallowed dates. If the field lookup fails, the stack trace is printed and the
	 * dialog is returned without that listener.
	 */
	@SuppressLint({ "NewApi", "InlinedApi" })
	@SuppressWarnings("deprecation")
	@Override
	@Deprecated
	protected Dialog onCreateDialog(int id) {
		Dialog d = null;
		switch (id) {
		case Constants.DATE_DIALOG_ID:
			d = new DatePickerDialog(this, dateListener, ProtectLuggageActivity.this.year, ProtectLuggageActivity.this.month,
					ProtectLuggageActivity.this.day);
			/* Access the hidden date picker using reflection */
			try {
				Field mDatePickerField;
				mDatePickerField = d.getClass().getDeclaredField("mDatePicker");
				mDatePickerField.setAccessible(true);
				DatePicker mDatePickerInstance = (DatePicker) mDatePickerField
						.get(d);
				mDatePickerInstance.init(year, month, day,
						new DatePicker.OnDateChangedListener() {

							// Any day before today is reset to today. Today itself also counts as
							// earlier, because midnight precedes the current time, but resetting
							// it to today changes nothing.
							@Override
							public void onDateChanged(DatePicker view,
									int year, int monthOfYear, int dayOfMonth) {
								// dates before today are reset to today
								if (isDateAfter(view)) {
									Calendar mCalendar = Calendar.getInstance();
									view.init(mCalendar.get(Calendar.YEAR),
											mCalendar.get(Calendar.MONTH),
											mCalendar.get(Calendar.DAY_OF_MONTH), this);
								}
							}

							// Sets the picked day to 00:00:00 while keeping the current
							// milliseconds, then compares it with the current moment.
							private boolean isDateAfter(DatePicker tempView) {
								Calendar mCalendar = Calendar.getInstance();
								Calendar tempCalendar = Calendar.getInstance();
								tempCalendar.set(tempView.getYear(),
										tempView.getMonth(),
										tempView.getDayOfMonth(), 0, 0, 0);

								return tempCalendar.before(mCalendar);
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case Constants.RETURN_DATE_DIALOG_ID:
			d = new DatePickerDialog(this, dateListener, ProtectLuggageActivity.this.year, ProtectLuggageActivity.this.month,
					ProtectLuggageActivity.this.day);
			/* Access the hidden date picker using reflection */
			try {
				Field mDatePickerField;
				mDatePickerField = d.getClass().getDeclaredField("mDatePicker");
				mDatePickerField.setAccessible(true);
				DatePicker mDatePickerInstance = (DatePicker) mDatePickerField
						.get(d);
				// Holds the lower bound for return dates. Each change sets its date to the shared
				// departure fields and keeps the time of day from when the dialog was built.
				final Calendar mCalendar = Calendar.getInstance();
				mDatePickerInstance.init(year, month, day,
						new DatePicker.OnDateChangedListener() {

							// A return day earlier than the departure day snaps back to the
							// departure day. The same day compares as earlier too, because it is
							// set to midnight, but the reset leaves it unchanged.
							@Override
							public void onDateChanged(DatePicker view,
									int year, int monthOfYear, int dayOfMonth) {
								// dates before the departure date are reset to it
								mCalendar.set(ProtectLuggageActivity.this.year, ProtectLuggageActivity.this.month, ProtectLuggageActivity.this.day);
								if (isDateAfter(view)) {
									view.init(mCalendar.get(Calendar.YEAR),
											mCalendar.get(Calendar.MONTH),
											mCalendar.get(Calendar.DAY_OF_MONTH), this);

								}
							}

							private boolean isDateAfter(DatePicker tempView) {

								Calendar tempCalendar = Calendar.getInstance();
								tempCalendar.set(tempView.getYear(),
										tempView.getMonth(),
										tempView.getDayOfMonth(), 0, 0, 0);

								return tempCalendar.before(mCalendar);
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		}
		return d;
	}

	/**
	 * Both pickers share this listener. It stores the chosen date in the shared fields, and
	 * updateDate then uses dateclick to decide which text views receive it.
	 */
	private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int yr, int monthOfYear,
				int dayOfMonth) {
			ProtectLuggageActivity.this.year = yr;
			ProtectLuggageActivity.this.month = monthOfYear;
			ProtectLuggageActivity.this.day = dayOfMonth;
			updateDate();
		}
	};

	/* Update the date to TextView at UI */
	private void updateDate() {
		// Builds an unpadded string and round-trips it through dd-MM-yyyy to get zero padding, so
		// day 5 with month index 2 becomes "5-3-" plus the year, then "05-03-" plus the year. The
		// day label is padded by hand the same way. The departure tag writes the departure fields,
		// and every other dateclick value writes the return fields.
		String dateText = (day) + "-" + (month + 1) + "-" + year;
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
		try {
			Date date = dateFormat.parse(dateText);
			String paddedDate = dateFormat.format(date);

			if (dateclick.equalsIgnoreCase("Today's Date")) {
				if (date.getDate() < 10) {
					txttoday.setText("0" + date.getDate());
				} else {
					txttoday.setText(date.getDate() + "");
				}
				txttodate.setText(paddedDate);
			} else if (dateclick.equalsIgnoreCase("Return Date")) {
				txtreturndate.setText(paddedDate);
				if (date.getDate() < 10) {
					txtreturnday.setText("0" + date.getDate());
				} else {
					txtreturnday.setText(date.getDate() + "");
				}

			} else {
				txtreturndate.setText(paddedDate);
				if (date.getDate() < 10) {
					txtreturnday.setText("0" + date.getDate());
				} else {
					txtreturnday.setText(date.getDate() + "");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Each value under the asset's "data" object becomes one arrival entry, and the keys are
	 * ignored. A malformed asset stops the loop at the failing key, and the entries read so far
	 * are kept.
	 */
	private void fetchArrivalAirport() {
		arrivallist.clear();
		String json = getResourceFromAsset("passthrough.txt");
		JSONObject arrivalJson;
		JSONObject dataArrivalJson;
		try {
			arrivalJson = new JSONObject(json);
			dataArrivalJson = arrivalJson.getJSONObject("data");
			Iterator<?> keys = dataArrivalJson.keys();
			while (keys.hasNext()) {
				arrivallist.add(dataArrivalJson.getString(keys.next()
						.toString()));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sizes the buffer from available() and fills it with one read, then decodes it as UTF-8. It
	 * returns null when the asset cannot be opened or read.
	 */
	private String getResourceFromAsset(String resName) {
		String json = null;
		try {
			InputStream is = getAssets().open(resName);

			int size = is.available();

			byte[] buffer = new byte[size];

			is.read(buffer);

			is.close();

			json = new String(buffer, "UTF-8");
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return json;
	}

	/*
	 * ======================================================
	 * =================================== Menu Methods
	 * 
	 * ======================================================
	 * ===================================
	 */

	@SuppressWarnings("deprecation")
	public void toggleSideMenu() {
		// Slides the main view by the menu's measured width, right to open and left to close.
		// animParams records where the view must be laid out afterwards. With a 300-pixel menu and
		// a 720-by-1280 view, opening gives bounds (300, 0, 1020, 1280) and closing gives (0, 0,
		// 720, 1280).
		if (!sideMenuAnimationStarted) {
			sideMenuAnimationStarted = true;
			@SuppressWarnings("unused")
			int appWidth = app.getMeasuredWidth();
			int appHeight = app.getMeasuredHeight();

			TranslateAnimation anim;
			int left = menu.getMeasuredWidth();
			if (!menuOut) {
				anim = new TranslateAnimation(0, left, 0, 0);
				menu.setVisibility(View.VISIBLE);
				menu.setOnClickListener(clickListener);
				animParams.init(left, 0, left + appWidth, appHeight);
			} else {
				anim = new TranslateAnimation(0, -left, 0, 0);
				animParams.init(0, 0, appWidth, appHeight);
			}
			anim.setDuration(500);
			anim.setAnimationListener(this);
			// Important
			anim.setFillAfter(true);
			app.startAnimation(anim);
		}
	}

	/**
	 * A tap on the menu area always toggles, while a tap on the main view only closes an open
	 * menu. The menu button and each item highlight the current entry and toggle the menu. Items
	 * other than protect luggage also open their screen, with a custom transition on Jelly Bean
	 * and later.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@SuppressWarnings("deprecation")
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public void onClick(View v) {
			if (v.getId() == menu.getId()) {
				toggleSideMenu();
			} else if (v.getId() == app.getId()) {
				if (menuOut) {
					toggleSideMenu();
				}
			} else if (v.getId() == menuButton.getId()) {
				sidemenu_protectluggage
						.setBackgroundResource(R.color.list_background_pressednew);
				sidemenu_protectluggage_txt
						.setTextColor(Color.rgb(255, 255, 255));
				sidemenu_registerluggage_txt.setTextColor(Color.rgb(200, 200,
						200));
				sidemenu_myvoucher_txt.setTextColor(Color.rgb(200, 200, 200));
				sidemenu_mybags_txt.setTextColor(Color.rgb(200, 200, 200));
				sidemenu_myprofile_txt.setTextColor(Color.rgb(200, 200, 200));
				toggleSideMenu();
			} else if (v.getId() == sidemenu_protectluggage.getId()) {
				sidemenu_protectluggage
						.setBackgroundResource(R.color.list_background_pressednew);
				sidemenu_registerluggage
						.setBackgroundResource(R.color.transparent);
				sidemenu_myvoucher.setBackgroundResource(R.color.transparent);
				sidemenu_mybags.setBackgroundResource(R.color.transparent);
				sidemenu_myprofile.setBackgroundResource(R.color.transparent);
				sidemenu_protectluggage_txt
						.setTextColor(Color.rgb(255, 255, 255));
				sidemenu_registerluggage_txt.setTextColor(Color.rgb(200, 200,
						200));
				sidemenu_myvoucher_txt.setTextColor(Color.rgb(200, 200, 200));
				sidemenu_mybags_txt.setTextColor(Color.rgb(200, 200, 200));
				sidemenu_myprofile_txt.setTextColor(Color.rgb(200, 200, 200));
				toggleSideMenu();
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
				Intent intent = new Intent(ProtectLuggageActivity.this,
						RegisterLuggageActivity.class);
				// ActivityOptions.makeCustomAnimation exists only from Jelly Bean, so older
				// devices start the activity without the transition bundle.
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					Bundle bndlanimation = ActivityOptions
							.makeCustomAnimation(getApplicationContext(),
									R.anim.animation, R.anim.animation1)
							.toBundle();
					startActivity(intent, bndlanimation);
				} else {
					startActivity(intent);
				}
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
				sidemenu_myvoucher_txt
						.setTextColor(Color.rgb(255, 255, 255));
				sidemenu_mybags_txt.setTextColor(Color.rgb(200, 200, 200));
				sidemenu_myprofile_txt.setTextColor(Color.rgb(200, 200, 200));
				toggleSideMenu();

				Intent intent = new Intent(ProtectLuggageActivity.this,
						MyVochersActivity.class);
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					Bundle bndlanimation = ActivityOptions
							.makeCustomAnimation(getApplicationContext(),
									R.anim.animation, R.anim.animation1)
							.toBundle();
					startActivity(intent, bndlanimation);
				} else {
					startActivity(intent);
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
				sidemenu_mybags_txt
						.setTextColor(Color.rgb(255, 255, 255));
				sidemenu_myprofile_txt.setTextColor(Color.rgb(200, 200, 200));
				toggleSideMenu();
				Intent intent = new Intent(ProtectLuggageActivity.this,
						MyBagsActivity.class);
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					Bundle bndlanimation = ActivityOptions
							.makeCustomAnimation(getApplicationContext(),
									R.anim.animation, R.anim.animation1)
							.toBundle();
					startActivity(intent, bndlanimation);
				} else {
					startActivity(intent);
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
				sidemenu_myprofile_txt
						.setTextColor(Color.rgb(255, 255, 255));
				toggleSideMenu();
				Intent intent = new Intent(ProtectLuggageActivity.this,
						ProfileActivity.class);
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					Bundle bndlanimation = ActivityOptions
							.makeCustomAnimation(getApplicationContext(),
									R.anim.animation, R.anim.animation1)
							.toBundle();
					startActivity(intent, bndlanimation);
				} else {
					startActivity(intent);
				}
			}
		}
	};

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	/**
	 * Final bounds of the main view after a slide, filled by toggleSideMenu and read by layoutApp.
	 */
	static class AnimParams {
		int left, top, right, bottom;

		void init(int left, int top, int right, int bottom) {
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
		}
	}

	/**
	 * Moves the view to the recorded bounds and then drops the finished animation, so the view
	 * stays where the animation left it.
	 */
	void layoutApp(boolean menuOut) {
		System.out.println("layout [" + animParams.left + ","
				+ animParams.top + "," + animParams.right + ","
				+ animParams.bottom + "]");
		app.layout(animParams.left, animParams.top, animParams.right,
				animParams.bottom);
		app.clearAnimation();

	}

	/**
	 * menuOut is flipped only once the slide ends, and the guard flag is released. When the menu
	 * is closed it is hidden and loses its listener, so it cannot take taps behind the main view.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		sideMenuAnimationStarted = false;
		menuOut = !menuOut;

		if (!menuOut) {
			menu.setVisibility(View.INVISIBLE);
			menu.setOnClickListener(null);
		}
		layoutApp(menuOut);

	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	/**
	 * Returns false without calling the superclass for the back key, so the default back handling
	 * in super.onKeyDown never runs on this screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
