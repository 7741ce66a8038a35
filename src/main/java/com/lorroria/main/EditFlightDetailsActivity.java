/*
 * Lets the user edit one flight's details and then posts them and opens MyBagDetailsActivity. The
 * details are the departure and arrival airports, the airline, an optional passthrough airport and
 * the two dates. onCreate binds the views and starts a GET for the departure airport list. It also
 * loads arrival airports and airlines from bundled asset files and fills the fields from the
 * starting intent. The flag isUpdateBagFlight steers both doRequest and parseJsonResponse: false
 * means the airport list is being fetched, true means the edited flight is being posted from
 * getValues. Save, once its checks pass, and the back button both set that flag, post, open the
 * bag screen with the edited values and finish.
 */
package com.lorroria.main;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.quavevan.classes.AirlineClass;
import com.quavevan.classes.AirportsClass;
import com.quavevan.classes.AutoCompleteAdapter;
import com.quavevan.classes.Constants;
import com.quavevan.classes.MyAutoCompleteTextView;
import com.quavevan.classes.WebServiceUrls;
import com.quavevan.network.HttpGetMethod;
import com.quavevan.network.HttpPostData;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditFlightDetailsActivity extends BaseActivity {
	TextView txtdepairportname, txttodate, txtreturndate, txttoday,
			txtreturnday;
	Button btnnext;
	ArrayAdapter<String> adapter;
	AutoCompleteAdapter autoadapter, airlinesAdapter,
			passthroughAdapter;
	MyAutoCompleteTextView autotext, airlinesText, passthroughAirportText;
	/**
	 * Seed for the date pickers and, after a pick, the chosen date. The month is zero-based, as
	 * Calendar and DatePicker use it. Both date tiles share these three, and a tap on either
	 * reloads them from the departure date text.
	 */
	private int year;
	private int month;
	private int day;
	FrameLayout layoutdepature, layoutarrival, layoutAirline,layoutPassthrough, layouttodate,
			layoutreturndate;
	/**
	 * Cities from the fetched airport list; the departure dialog shows them and reads the tapped
	 * one back by its row position.
	 */
	ArrayList<String> depatureaiportslist = new ArrayList<String>();
	/**
	 * Arrival-airport names from the passthrough.txt asset. This one list feeds both the arrival
	 * and the passthrough dropdowns, and Save checks both entries against it.
	 */
	ArrayList<String> arrivallist = new ArrayList<String>();
	/**
	 * airlineList and airlineNameList are filled in step, so the upper-case name at index i
	 * belongs to the AirlineClass at index i. The airline dropdown click relies on this.
	 */
	ArrayList<AirlineClass> airlineList = new ArrayList<AirlineClass>();
	ArrayList<String> airlineNameList = new ArrayList<String>();
	ArrayList<String> airportlist = new ArrayList<String>();
	/**
	 * dateclick names the field the next picked date goes to: "Today's Date" for departure,
	 * "Return Date" for arrival.
	 */
	String depairport = "", arrivairport = "", depaturedate = "",
			returndate = "", dateclick = "";
	/**
	 * airlineCode holds the airline's numeric ID as text, not its code_airline value. bagCode and
	 * registrationTime come from the starting intent and are handed on to the next screen
	 * unchanged.
	 */
	String airlineCode = "", bagCode = "", registrationTime = "";
	/**
	 * Bag IDs from the starting intent; getValues posts each one under its own indexed key.
	 */
	ArrayList<String> idsafebagCode = new ArrayList<String>();
	/**
	 * The first two flags become true on a dropdown pick, or when the intent prefills the field,
	 * and Save refuses an arrival or airline without them. isUpdateBagFlight picks which request
	 * doRequest sends and how parseJsonResponse reads the reply.
	 */
	private boolean isArrivalAirportSelected = false,
			isAirlinesSelected = false, isUpdateBagFlight = false;
	View menu, app;
	ArrayList<String> airlinetext = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentActivityView(R.layout.flight_details_layout);
		// isUpdateBagFlight is still false here, so this call is the airport-list GET.
		doRequest();

		// Pickers open on today's date unless a date field already holds a parsable date when its
		// tile is tapped.
		final Calendar cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		day = cal.get(Calendar.DAY_OF_MONTH);

		// Set Values from assets file
		fetchArrivalAirport();
		fetchAirlines();

		// The adapters are built only after the asset lists are filled, so they start with the
		// full lists.
		autoadapter = new AutoCompleteAdapter(this, R.layout.myspinner,
				arrivallist);
		autotext.setAdapter(autoadapter);

		airlinesAdapter = new AutoCompleteAdapter(this, R.layout.myspinner,
				airlineNameList);
		airlinesText.setAdapter(airlinesAdapter);
		
		// The passthrough field shares arrivallist with the arrival field, so both offer the same
		// airports.
		passthroughAdapter = new AutoCompleteAdapter(this, R.layout.myspinner,
				arrivallist);
		passthroughAirportText.setAdapter(passthroughAdapter);

		menuButton = (ImageView) findViewById(R.id.menu_button);
		menuButton.setImageResource(R.drawable.back);
		menuButton.setOnClickListener(clickListener);
		globaltitle_menu = (TextView) findViewById(R.id.globaltitle_menu);

		globaltitle_menu.setText(R.string.insertflightdetails);
		menu = findViewById(R.id.menu);
		app = findViewById(R.id.app);
		btnnext.setText("Save");
		btnnext.setOnClickListener(clickListener);
		layoutdepature.setOnClickListener(clickListener);
		layouttodate.setOnClickListener(clickListener);
		layoutreturndate.setOnClickListener(clickListener);

		// Done on the keyboard only hides it and does not count as a pick, so typed text still has
		// to match the list on Save.
		autotext.setOnEditorActionListener(new OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(autotext.getWindowToken(), 0);
					handled = true;
				}
				return handled;
			}
		});

		autotext.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent,
					final View arg1, final int pos, final long id) {

				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(autotext.getWindowToken(), 0);
				// Marks the arrival as picked; Save still checks the final text against
				// arrivallist.
				isArrivalAirportSelected = true;
			}

		});

		airlinesText.setOnEditorActionListener(new OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(airlinesText.getWindowToken(),
							0);
					handled = true;
				}
				return handled;
			}
		});

		airlinesText.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent,
					final View arg1, final int pos, final long id) {

				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(autotext.getWindowToken(), 0);
				isAirlinesSelected = true;
				// The clicked row's text is looked up in airlineNameList, and the same index is
				// read from airlineList to get the ID. Save and back recompute the code from the
				// field text anyway.
				int idval = airlineNameList.indexOf(((TextView) arg1).getText()
						.toString());
				airlineCode = String.valueOf(airlineList.get(idval).getID());

			}

		});
		
		passthroughAirportText.setOnEditorActionListener(new OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(passthroughAirportText.getWindowToken(),0);
					handled = true;
				}
				return handled;
			}
		});

		passthroughAirportText.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent,
					final View arg1, final int pos, final long id) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(autotext.getWindowToken(), 0);
			}

		});

		// Prefill path for editing a stored flight; depDate and arrDate are split on "-", and
		// their last piece is shown in the separate day views.
		if (getIntent().getExtras() != null) {
			Intent intent = getIntent();
			String depAirportString = intent.getStringExtra("depAirport");
			String arrAirportString = intent.getStringExtra("arrAirport");
			String airlines = intent.getStringExtra("airlines");
			String passthrough = intent.getStringExtra("passthrough");
			String depDate = intent.getStringExtra("depDate");
			String arrDate = intent.getStringExtra("arrDate");
			idsafebagCode = intent.getStringArrayListExtra("idbag");
			bagCode = intent.getStringExtra("bagCode");
			registrationTime = intent.getStringExtra("regtime");

			txtdepairportname.setText(depAirportString);
			autotext.setText(arrAirportString);
			txttodate.setText(dateReverseOrder(depDate));
			txtreturndate.setText(dateReverseOrder(arrDate));
			airlinesText.setText(airlines.toUpperCase());
			
			// A prefilled airline counts as picked, though Save still checks it against
			// airlineNameList.
			if (!airlinesText.getText().toString().equals("")) {
				isAirlinesSelected = true;
			}
			
			// The literal text "null", in any case, is treated like a missing passthrough and
			// leaves the field empty.
			if (passthrough != null && !passthrough.equalsIgnoreCase("null")) {
				passthroughAirportText.setText(passthrough);
			} else {
				passthroughAirportText.setText("");
			}
			String[] depDateSplit = depDate.split("-");
			String[] arrDateSplit = arrDate.split("-");

			txttoday.setText(depDateSplit[depDateSplit.length - 1]);
			txtreturnday.setText(arrDateSplit[arrDateSplit.length - 1]);

			// The arrival is taken as picked because it came from the stored flight.
			isArrivalAirportSelected = true;
		}

	}

	/**
	 * Inflates the layout into the base activity's container and binds every view field. onCreate
	 * relies on this running first, since it uses these fields straight after the call.
	 */
	@Override
	public void setContentActivityView(int layout) {
		viewcontroller = inflater.inflate(layout, null);
		layoutcontroller.addView(viewcontroller);

		btnnext = (Button) findViewById(R.id.btnnext);
		layoutdepature = (FrameLayout) findViewById(R.id.layoutdepature);
		layoutarrival = (FrameLayout) findViewById(R.id.layoutarrival);
		layoutAirline = (FrameLayout) findViewById(R.id.layoutairlinecompany);
		layoutPassthrough = (FrameLayout) findViewById(R.id.layoutpassthrogh);
		layouttodate = (FrameLayout) findViewById(R.id.layouttodate);
		layoutreturndate = (FrameLayout) findViewById(R.id.layoutreturndate);
		txtdepairportname = (TextView) findViewById(R.id.txtdeairportname);
		txttodate = (TextView) findViewById(R.id.txttodaydate);
		txtreturndate = (TextView) findViewById(R.id.txtreturndate);
		txttoday = (TextView) findViewById(R.id.txttoday);
		txtreturnday = (TextView) findViewById(R.id.txtreturnday);
		autotext = (MyAutoCompleteTextView) findViewById(R.id.txtarrivalairportname);
		airlinesText = (MyAutoCompleteTextView) findViewById(R.id.txtairlinecompnay);
		passthroughAirportText = (MyAutoCompleteTextView) findViewById(R.id.txtpassthrogh);

	}

	/**
	 * Sends one request per call, chosen by isUpdateBagFlight: either a POST of getValues to the
	 * bag-flight update URL, or a GET of the airport list. With no network it only shows a toast
	 * and sends nothing.
	 */
	@Override
	public void doRequest() {
		if (isNetworkConnected() == true) {
			if (isUpdateBagFlight) {
				String url = WebServiceUrls.BASE_URL + WebServiceUrls.UPDATE_BAGFLIGHT;
				postrequest = new HttpPostData(url, getValues(), this);
				postrequest.execute();
			} else {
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
	 * Parses the reply that matches the current value of isUpdateBagFlight. For the update, the
	 * server's msg is shown in a dialog whatever the status. For the airport list, status 1
	 * rebuilds depatureaiportslist and the adapter; any other status shows a failure dialog.
	 */
	@Override
	public void parseJsonResponse(String response) {
		if (isUpdateBagFlight) {
			try {
				JSONObject resobj = new JSONObject(response);
				int status = resobj.optInt("status", 0);
				String message = resobj.optString("msg");
				if (status == 1) {
					OpenDialogSingleButton("Alert", message, false);
				} else {
					OpenDialogSingleButton("Alert", message, false);
				}
			} catch (Exception e) {
				Log.d("---Exception Group---", getClass().toString() + ":" + e.toString());
			}
		} else {
			try {
				JSONObject resobj = new JSONObject(response);
				if (resobj.optInt("status") == 1) {
					// Cleared first so that a repeated fetch does not duplicate cities.
					depatureaiportslist.clear();
					JSONArray jsonarray = resobj.optJSONArray("data");
					for (int i = 0; i < jsonarray.length(); i++) {
						JSONObject obj = jsonarray.optJSONObject(i);
						String deportid = obj.optString("iddepport");
						String deportname = obj.optString("depport");
						String city = obj.optString("city");
						String statusid = obj.optString("stato");
						AirportsClass airports = new AirportsClass();
						airports.setDeportId(deportid);
						airports.setDeportName(deportname);
						airports.setCity(city);
						airports.setStatus(statusid);
						depatureaiportslist.add(city);
					}

					// A non-null adapter is what the departure tile checks to decide whether the
					// list has loaded.
					adapter = new ArrayAdapter<String>(this,
							android.R.layout.simple_spinner_dropdown_item,
							depatureaiportslist);
				} else {

					OpenDialogSingleButton("Alert", "Loading Airport Failed",
							false);
				}
			} catch (Exception e) {
				Log.d("---Exception Group---", getClass().toString() + ":" + e.toString());
				Log.e("Error 3", e.toString());
			}
		}
	}

	/**
	 * Builds the form body for the update POST from what the fields show at the time of the call.
	 */
	public List<NameValuePair> getValues() {
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		// A missing client ID is posted as an empty string.
		String clientid = loginpref.getString("clientidkey", "");

		// Each bag becomes its own indexed key, so two bags give idbag[0] and idbag[1].
		for (int i = 0; i < idsafebagCode.size(); i++) {
			values.add(new BasicNameValuePair("idbag[" + i + "]", idsafebagCode
					.get(i)));
		}

		values.add(new BasicNameValuePair("depdate", dateReverseOrder(txttodate
				.getText().toString())));
		// Only the last three characters of the airport text are sent as the code; a field reading
		// "Some City ABC" posts "ABC".
		values.add(new BasicNameValuePair("depport", txtdepairportname
				.getText()
				.toString()
				.substring(txtdepairportname.getText().length() - 3)));
		values.add(new BasicNameValuePair("arrdate", dateReverseOrder(txtreturndate
				.getText().toString())));
		values.add(new BasicNameValuePair("arrport", autotext.getText()
				.toString().substring(autotext.getText().length() - 3)));
		// Save and back set airlineCode by name lookup before they call doRequest, so this is the
		// code for the airline text shown.
		values.add(new BasicNameValuePair("airline", airlineCode));
		values.add(new BasicNameValuePair("idclient", clientid));
		Log.d("Passthrough Length 3",
				"" + passthroughAirportText.getText().toString());
		// Three or more characters count as a passthrough, and its last three are sent as scalo1.
		// Shorter text sends an empty scalo1.
		if (passthroughAirportText.getText().length() > 2) {
			values.add(new BasicNameValuePair("scalo1", passthroughAirportText
					.getText()
					.toString()
					.substring(passthroughAirportText.getText().length() - 3)));
		} else {
			values.add(new BasicNameValuePair("scalo1", ""));
		}

		for (NameValuePair nvp : values) {
			String name = nvp.getName();
			String value = nvp.getValue();

			Log.d("Name Value pair\t", name + "  :  " + value);
		}
		return values;
	}

	/**
	 * One listener serves Save, the back button, the departure tile and both date tiles, and tells
	 * them apart by view ID.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Save runs its checks in this order and stops at the first failure, showing a dialog
			// and focusing the field at fault.
			if (v.getId() == btnnext.getId()) {

				if (txtdepairportname.getText().toString().trim().equals("")) {
					OpenDialogSingleButton("Flight details Error",
							"Please select departure airport", false);
					txtdepairportname.requestFocus();
				} else if (!isArrivalAirportSelected
						|| autotext.getText().toString().trim().equals("")) {
					OpenDialogSingleButton("Flight details Error",
							"Please select arrival airport", false);
					autotext.requestFocus();
				} else if (txtdepairportname.getText().toString().trim()
						.equalsIgnoreCase(autotext.getText().toString().trim())) {
					OpenDialogSingleButton("Flight details Error",
							"Arrival airport should not be same as Departure airport",
							false);
					autotext.requestFocus();
				} else if (!arrivallist.contains(autotext.getText().toString()
						.trim())) {
					OpenDialogSingleButton("Flight details Error",
							"Please select arrival airport from the list",
							false);
					autotext.requestFocus();
				} else if (!isAirlinesSelected
						|| airlinesText.getText().toString().trim().equals("")) {
					OpenDialogSingleButton("Flight details Error",
							"Please select airlines", false);
					airlinesText.requestFocus();
				} else if (!airlineNameList.contains(airlinesText.getText()
						.toString().trim())) {
					OpenDialogSingleButton("Flight details Error",
							"Please select airlines from the list", false);
					airlinesText.requestFocus();
				} else if (txttodate.getText().toString().trim()
						.equals("")) {
					OpenDialogSingleButton("Flight details Error",
							"Please select date of departure", false);
					txttodate.requestFocus();
				} else if (txtreturndate.getText().toString().trim()
						.equals("")) {
					OpenDialogSingleButton("Flight details Error",
							"Please select date of arrival", false);
					txtreturndate.requestFocus();
				} else {
					// The code is looked up by the airline name in the field, ignoring case, so a
					// name typed after a dropdown pick still gets its own code.
					airlineCode = getAirlineCodeForAirlineName();

					Log.d("HHHHHHHHHHHHH Airline manual code", ""
							+ airlineCode);
					// An empty passthrough skips the list check. A non-empty one must be in
					// arrivallist, the same list used for arrival.
					if (passthroughAirportText.getText().toString().trim()
							.equals("")) {
						Intent intent = new Intent(EditFlightDetailsActivity.this,
								MyBagDetailsActivity.class);
						intent.putExtra("depAirport", txtdepairportname
								.getText().toString());
						intent.putExtra(
								"depairportcode",
								txtdepairportname
										.getText()
										.toString()
										.substring(
												txtdepairportname.getText()
														.length() - 3));
						intent.putExtra("arrAirport", autotext.getText()
								.toString());
						intent.putExtra(
								"arrairportcode",
								autotext.getText()
										.toString()
										.substring(
												autotext.getText().length() - 3));
						intent.putExtra("airlines", airlinesText.getText()
								.toString());
						intent.putExtra("airlinecode", airlineCode);
						intent.putExtra("regtime", registrationTime);
						Log.d("Passthrough Length 2",
								"" + passthroughAirportText.getText().length());
						
						if (passthroughAirportText.getText().length() > 2) {
							intent.putExtra(
									"passthrough",
									passthroughAirportText.getText()
											.toString()
											);
							intent.putExtra("passthroughcode",
									passthroughAirportText
											.getText()
											.toString()
											.substring(passthroughAirportText.getText().length() - 3));
						}
						else{
							intent.putExtra("passthrough","");
							intent.putExtra("passthroughcode","");
						}

						intent.putExtra("bagCode", bagCode);
						intent.putExtra("depDate", dateReverseOrder(txttodate
								.getText().toString()));
						intent.putExtra("arrDate",dateReverseOrder(txtreturndate
								.getText().toString()));
						
						// The flag must be set before doRequest, or the call would refetch the
						// airport list instead of posting the update.
						isUpdateBagFlight = true;
						doRequest();
						
						startActivity(intent);
						finish();

					} else {
						// A passthrough that is not an exact list entry stops Save here, and
						// nothing is posted.
						if (!arrivallist.contains(passthroughAirportText.getText()
								.toString().trim())) {
							OpenDialogSingleButton("Flight details Error",
									"Please select passthrough airport from the list",
									false);
							passthroughAirportText.requestFocus();
						} else {
							Intent intent = new Intent(EditFlightDetailsActivity.this,
									MyBagDetailsActivity.class);
							intent.putExtra("depAirport", txtdepairportname
									.getText().toString());
							intent.putExtra("depairportcode", txtdepairportname
									.getText()
									.toString()
									.substring(
											txtdepairportname.getText()
													.length() - 3));
							intent.putExtra("arrAirport", autotext.getText()
									.toString());
							intent.putExtra("arrairportcode", autotext.getText()
									.toString()
									.substring(
											autotext.getText().length() - 3));
							intent.putExtra("airlines", airlinesText.getText()
									.toString());
							intent.putExtra("airlinecode", airlineCode);
							intent.putExtra("regtime", registrationTime);
							Log.d("Passthrough Length 1",
									""
											+ passthroughAirportText.getText()
													.length());
							if (passthroughAirportText.getText().toString()
									.length() > 2) {
								intent.putExtra(
										"passthrough",
										passthroughAirportText
												.getText()
												.toString() 
												);
								intent.putExtra(
										"passthroughcode",
										passthroughAirportText
												.getText()
												.toString()
												.substring(
														passthroughAirportText
																.getText()
																.length() - 3));
							}
							else{
								intent.putExtra("passthrough","");
								intent.putExtra("passthroughcode","");
							}

							intent.putExtra("bagCode", bagCode);
							intent.putExtra("depDate", dateReverseOrder(txttodate
									.getText().toString()));
							intent.putExtra("arrDate", dateReverseOrder(txtreturndate
									.getText().toString()));

							// Same order as the branch without a passthrough: set the flag, post,
							// then open the bag screen and finish.
							isUpdateBagFlight = true;
							doRequest();
							
							startActivity(intent);
							finish();
						}
					}

				}// end else
			}// end if
			else if (v.getId() == menuButton.getId()) {
				// An arrival or airline that is not on the lists goes back to the stored one, and
				// the airline code follows the name shown.
				if (!arrivallist.contains(autotext.getText().toString().trim())) {
					autotext.setText(getIntent().getStringExtra("arrAirport"));
				}
				if (!airlineNameList.contains(airlinesText.getText().toString().trim())) {
					airlinesText.setText(getIntent().getStringExtra("airlines").toUpperCase());
				}
				// Recomputed after the resets so the code matches the airline name now shown; a
				// name not in airlineList gives an empty code.
				airlineCode = getAirlineCodeForAirlineName();
				Intent intent = new Intent(EditFlightDetailsActivity.this,
						MyBagDetailsActivity.class);
				intent.putExtra("depAirport", txtdepairportname.getText()
						.toString());
				intent.putExtra(
						"depairportcode",
						txtdepairportname.getText().toString()
								.substring(txtdepairportname.getText().length() - 3));
				intent.putExtra("arrAirport",autotext.getText().toString());
				intent.putExtra(
						"arrairportcode",
						autotext.getText()
								.toString()
								.substring(
										autotext.getText().length() - 3));
				intent.putExtra("airlines", airlinesText.getText()
						.toString());
				intent.putExtra("airlinecode", airlineCode);
				intent.putExtra("regtime", registrationTime);

				Log.d("Passthrough Length 2",
						"" + passthroughAirportText.getText().length());
				if (passthroughAirportText.getText().toString().length() > 2) {
					intent.putExtra(
							"passthrough",
							passthroughAirportText.getText()
									.toString());
					intent.putExtra(
							"passthroughcode",
							passthroughAirportText
									.getText()
									.toString()
									.substring(
											passthroughAirportText.getText()
													.length() - 3));
				}
				else{
					intent.putExtra("passthrough","");
					intent.putExtra("passthroughcode","");
				}

				intent.putExtra("bagCode", bagCode);
				intent.putExtra("depDate", dateReverseOrder(txttodate
						.getText().toString()));
				intent.putExtra("arrDate", dateReverseOrder(txtreturndate
						.getText().toString()));

				// Going back also posts the current fields as a flight update, just like Save
				// does, with the listed arrival and airline set above.
				isUpdateBagFlight = true;
				doRequest();
				
				startActivity(intent);
				finish();
			} else if (v.getId() == layoutdepature.getId()) {
				if (isNetworkConnected()) {
					// a list that did not load is asked for again
					if (adapter == null) {
						doRequest();
					} else {
						OpenAirportDialog();
					}
				} else {
					Toast.makeText(getApplicationContext(),
							"Please check your internet connection",
							Toast.LENGTH_SHORT).show();
				}
			} else if (v.getId() == layoutAirline.getId() || v.getId() == layoutPassthrough.getId()) {
				// Airline and passthrough are entered through their autocomplete fields
			} else if (v.getId() == layouttodate.getId()) {
				// The text is split on "-" as day, month and year, and the month is lowered by one
				// for the zero-based picker. Text that does not parse leaves the earlier seed in
				// place.
				depaturedate = txttodate.getText().toString();
				if (!depaturedate.equals("")) {
					dateclick = "Today's Date";
					
					String s = depaturedate.trim();				
					   try {
						   String[] dates = s.split("-");
						   year = Integer.parseInt(dates[2]);
						   month = Integer.parseInt(dates[1]) - 1;
						   day = Integer.parseInt(dates[0]);
			        } catch (Exception e) {
			        }
				} else {
					dateclick = "Today's Date";
				}
				
				showDialog(Constants.DATE_DIALOG_ID);
			} else if (v.getId() == layoutreturndate.getId()) {
				// The arrival picker is seeded from the departure date, not from the current
				// arrival, and that seed also becomes its lower bound.
				depaturedate = txttodate.getText().toString();
				dateclick = "Return Date";
				
				String s = depaturedate.trim();				
				  try {
					  String[] dates = s.split("-");
					  year = Integer.parseInt(dates[2]);
					  month = Integer.parseInt(dates[1]) - 1;
					  day = Integer.parseInt(dates[0]);
			      } catch (Exception e) {
			      }
				
				
				showDialog(Constants.RETURN_DATE_DIALOG_ID);
			}
		}
	};

	/**
	 * Shows the fetched departure cities in a dialog with no title bar. A tap writes the tapped
	 * row's city into the departure field and closes the dialog.
	 */
	private void OpenAirportDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.airport_dialog_layout);

		ListView list = (ListView) dialog.findViewById(R.id.listairports);
		list.setAdapter(adapter);

		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				dialog.dismiss();
				txtdepairportname.setText(depatureaiportslist.get(arg2));
			}
		});
		dialog.show();
	}

	/**
	 * Builds the picker for either date ID, seeded from year, month and day. It reaches the
	 * dialog's private mDatePicker field by reflection and re-inits the picker with a listener
	 * that snaps back any day before a limit. If that lookup fails, the error is logged and the
	 * dialog is returned without the limit.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialogs = null;
		switch (id) { 
		case Constants.DATE_DIALOG_ID:
			dialogs = new DatePickerDialog(this, dateListener, year, month, day);
			try {
			     Field mDatePickerField = dialogs.getClass().getDeclaredField("mDatePicker");
			     mDatePickerField.setAccessible(true);
			     DatePicker mDatePickerInstance = (DatePicker) mDatePickerField.get(dialogs);
			     mDatePickerInstance.init(year,month,day,new OnDateChangedListener() {
			       @Override
			       public void onDateChanged(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
			              // Departure limit: the earliest day allowed is 45 days before now, and
			              // an earlier pick is reset to that day.
			              if (isDateAfter(view)){
			                    Calendar mCalendar = Calendar.getInstance();
			                    mCalendar.add(Calendar.DATE, - 45);

			                    view.init(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DATE), this);
			              }
			       }

			       private boolean isDateAfter(DatePicker tempView)
			       {
			              Calendar mCalendar = Calendar.getInstance();
			              mCalendar.add(Calendar.DATE, - 45);
			              Calendar tempCalendar = Calendar.getInstance();
			              // The chosen day is set to midnight while the limit keeps the current
			              // time of day, so picking the limit day itself also counts as earlier
			              // and is re-set to the same day.
			              tempCalendar.set(tempView.getYear(),tempView.getMonth(),tempView.getDayOfMonth(),0,0,0);
			              return tempCalendar.before(mCalendar);
			       }
			     });           
			    } catch (Exception e) {
			       e.printStackTrace();
			       Log.d("---Exception Group---", getClass().toString() + ":" + e.toString());
			     }
			break;

		case Constants.RETURN_DATE_DIALOG_ID:
			dialogs = new DatePickerDialog(this, dateListener, year, month, day);
			
			try {
			     Field mDatePickerField = dialogs.getClass().getDeclaredField("mDatePicker");
			     mDatePickerField.setAccessible(true);
			     DatePicker mDatePickerInstance = (DatePicker) mDatePickerField.get(dialogs);
			    
			     final Calendar mCalendar = Calendar.getInstance();
			     mDatePickerInstance.init(year,month,day,new OnDateChangedListener() {
			            @Override
			            public void onDateChanged(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
			                  // The limit is read from the activity fields, which the return tile
			                  // loaded from the departure date. The callback parameters shadow
			                  // those names, hence the qualified form.
			                  mCalendar.set(EditFlightDetailsActivity.this.year,EditFlightDetailsActivity.this.month,EditFlightDetailsActivity.this.day);
			                  if (isDateAfter(view)){
			                        // An arrival before the departure day snaps back to the
			                        // departure day.
			                        view.init(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DATE), this);
			                  }
			            }

			            private boolean isDateAfter(DatePicker tempView)
			            { 
			                  Calendar tempCalendar = Calendar.getInstance();
			                  tempCalendar.set(tempView.getYear(),tempView.getMonth(),tempView.getDayOfMonth(),0,0,0);
			                  return tempCalendar.before(mCalendar);
			            }
			     });
			} catch (Exception e) {
			    e.printStackTrace();
			    Log.d("---Exception Group---", getClass().toString() + ":" + e.toString());
			  }
			
			break;

		}
		return dialogs;
	}

	/**
	 * Stores the picked date in the shared fields, which also become the seed for the next picker,
	 * then writes it into a field.
	 */
	private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int yr, int monthOfYear,
				int dayOfMonth) {
			year = yr;
			month = monthOfYear;
			day = dayOfMonth;
			updateDate();
		}

	};

	/**
	 * Writes the stored date into the field dateclick names, as zero-padded dd-MM-yyyy. Day 5 with
	 * month index 2 becomes "05-03-" followed by the four-digit year.
	 */
	private void updateDate() {
		String dateText = day + "-" + (month + 1) + "-" + year;
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
		Log.d("updateDate() :", dateText);
		try {
			Date date = dateFormat.parse(dateText);
			// The parse and format round trip is what adds the zero padding the raw text lacks.
			String paddedDate = dateFormat.format(date);

			if (dateclick.equalsIgnoreCase("Today's Date")) {

				// The day view is padded by hand, so day 7 shows as "07".
				if (date.getDate() < 10) {
					txttoday.setText("0" + date.getDate());
				} else {
					txttoday.setText("" + date.getDate());
				}

				txttodate.setText(paddedDate);
				// A new departure date clears the arrival, since the old arrival may now fall
				// before it.
				txtreturndate.setText("");
				txtreturnday.setText("");

			} else if (dateclick.equalsIgnoreCase("Return Date")) {
				txtreturndate.setText(paddedDate);

				if (date.getDate() < 10) {
					txtreturnday.setText("0" + date.getDate());
				} else {
					txtreturnday.setText("" + date.getDate());
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.d("---Exception Group---", getClass().toString() + ":" + e.toString());
		}

	}

	/**
	 * Reads the passthrough.txt asset and appends every value of its data object to arrivallist.
	 * Keys are ignored, and the order follows JSONObject's key iteration. A JSON error stops the
	 * loop, keeping the values added before it.
	 */
	private void fetchArrivalAirport() {
		arrivallist.clear();
		String json = getResourceFromAsset("passthrough.txt");
		try {
			JSONObject dataArrivalJson = (new JSONObject(json))
					.getJSONObject("data");
			Iterator<?> keys = dataArrivalJson.keys();
			while (keys.hasNext()) {
				arrivallist.add(dataArrivalJson.getString(keys.next()
						.toString()));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.d("---Exception Group---", getClass().toString() + ":" + e.toString());
		}

	}

	/**
	 * Parses the airlines.txt asset's data array into AirlineClass objects and upper-case names.
	 * Each entry's fields are read before anything from it is added, so a JSON error ends the loop
	 * with the lists still the same length.
	 */
	private void fetchAirlines() {

		String json = getResourceFromAsset("airlines.txt");
		try {
			JSONArray dataArrivalJson = (new JSONObject(json))
					.getJSONArray("data");
			for (int i = 0; i < dataArrivalJson.length(); i++) {
				JSONObject obj = dataArrivalJson.getJSONObject(i);
				AirlineClass airline = new AirlineClass();
				airline.setCode(obj.getString("code_airline"));
				airline.setCountry(obj.getString("country_airline"));
				airline.setID(Long.valueOf(obj.getString("idairline")));
				Log.d("Airlinesid", "" + obj.getString("idairline"));
				airline.setName(obj.getString("name_airline"));
				airlinetext.add(obj.getString("name_airline").toUpperCase());
				airlineNameList
						.add(obj.getString("name_airline").toUpperCase());
				airlineList.add(airline);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			Log.d("---Exception Group---", getClass().toString() + ":" + e.toString());
		}

	}

	/**
	 * Reads a whole asset as UTF-8 text, sizing the buffer from available() and reading once. On
	 * an IOException it logs the error and returns null.
	 */
	private String getResourceFromAsset(String resourceName) {
		String json = null;

		try {
			InputStream is = getAssets().open(resourceName);

			int size = is.available();

			byte[] buffer = new byte[size];

			is.read(buffer);

			is.close();

			json = new String(buffer, "UTF-8");

		} catch (IOException ex) {
			ex.printStackTrace();
			Log.d("---Exception Group---", getClass().toString() + ":" + ex.toString());
		}

		return json;
	}
	/**
	 * Finds the first airline whose trimmed name equals the field text, ignoring case, and returns
	 * its ID as text. No match returns an empty string.
	 */
	private String getAirlineCodeForAirlineName() {
		String airlineCodeloc = "";
		String airlineName = airlinesText.getText()
				.toString().trim();

		for (int i = 0; i < airlineList.size(); i++) {
			AirlineClass airline = airlineList.get(i);
			if (airline.getName().trim().equalsIgnoreCase(airlineName)) {
				airlineCodeloc = ""+ airline.getID();
				Log.d("HHHHHH Airline Id ", ""+ airlineCodeloc);
				break;
			}
		}
		return airlineCodeloc;
	}
	/**
	 * Reports the activity's start to EasyTracker analytics; onStop reports the matching stop.
	 */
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
