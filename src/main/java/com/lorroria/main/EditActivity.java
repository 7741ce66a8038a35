/*
 * Edits the user's profile. setContentActivityView inflates the form into the base layout and
 * fills it from ProfileActivity.userclass; onCreate then loads the country list from a bundled
 * JSON asset, wires the country autocomplete and a currency popup, and installs the name input
 * filter. Tapping save reads every field and runs the checks in a fixed order, stopping at the
 * first failure with a dialog and focus on that field. Only when all checks pass is the country
 * name mapped to its code and the form posted. The server reply is shown in a dialog, and on
 * status 1 its OK button returns to ProfileActivity.
 */
package com.lorroria.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.quavevan.classes.AutoCompleteAdapter;
import com.quavevan.classes.CountryClass;
import com.quavevan.classes.MyAutoCompleteTextView;
import com.quavevan.classes.WebServiceUrls;
import com.quavevan.network.HttpPostData;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "ShowToast", "InflateParams" })
public class EditActivity extends BaseActivity
{

	EditText edtname;
	EditText edtsurname;
	EditText edtcity;
	EditText edtaddrs;

	Button btnsave;
	EditText edtphone;

	// Trimmed field values captured by the save handler; getValues sends these, so they must be
	// set before doRequest runs.
	String name = "", surname = "", city = "", country = "", addrs = "",
			phone = "";
	String currencycode = "";
	MyAutoCompleteTextView countryText;
	// Code sent as the country parameter. It is seeded in updateUI, set when a suggestion is
	// picked, and overwritten from the typed name on a successful save.
	String countrycode = "";
	AutoCompleteAdapter countryAdapter;
	String valid_name = null;
	// countryList and countryNameList are filled in step by fetchCountries, so index i in one
	// matches index i in the other; every lookup by name relies on this.
	ArrayList<CountryClass> countryList = new ArrayList<CountryClass>();
	ArrayList<String> countryNameList = new ArrayList<String>();
	private boolean isCountrySelected = false;
	TextView txtnumcurrency;
	FrameLayout layoutdropdown;
	PopupWindow popup;
	// Labels in the form "CODE (symbol)"; the save handler recovers the code from the part before
	// "(".
	ArrayList<String> currency = new ArrayList<String>();
	ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentActivityView(R.layout.edit_profile_layout);

		// Must run before the adapter is built, since AutoCompleteAdapter is given countryNameList
		// and the save check tests typed names against it.
		fetchCountries();// country list
		countryAdapter = new AutoCompleteAdapter(this, R.layout.myspinner,
				countryNameList);

		countryText.setAdapter(countryAdapter);

		currency.add("EUR (€)");
		currency.add("USD ($)");
		currency.add("CHF (Fr.)");
		currency.add("BRL (R$)");
		currency.add("MXN ($)");
		currency.add("GBP (£)");

		// Created before popupwindow() because that method hands this adapter to the popup's
		// ListView.
		adapter = new ArrayAdapter<String>(this, R.layout.myspinner, currency);

		popup = popupwindow();

		// Rejects input past 32 characters and characters not matching accentschar
		InputFilter filter = new InputFilter() {
			public CharSequence filter(CharSequence src, int start, int end,
					Spanned dst, int dstart, int dend) {
				if ((!src.equals("") || dstart >= 32)
						&& (!src.toString().matches(accentschar) || dstart >= 32)) {
					Log.d("my char", "" + src);
					src = "";
				}
				return src;
			}
		};
		globaltitle.setText(R.string.yourprofile);

		// setFilters replaces the whole array, so this filter takes the place of nameFilter, which
		// setContentActivityView set earlier during setContentActivityView.
		edtname.setFilters(new InputFilter[] { filter });
		edtsurname.setFilters(new InputFilter[] { filter });

		btnsave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				name = edtname.getText().toString().trim();
				surname = edtsurname.getText().toString().trim();
				city = edtcity.getText().toString().trim();
				country = countryText.getText().toString().trim();
				addrs = edtaddrs.getText().toString().trim();
				phone = edtphone.getText().toString().trim();

				// Recovers the code from the label. "EUR (€)" splits at "(" into "EUR " and "€)",
				// and trimming the first part gives "EUR". A label with no "(" is used whole.
				String ccode[] = txtnumcurrency.getText().toString()
						.split("\\(");
				currencycode = ccode[0].toString().trim();

				// Checks run in this order and stop at the first failure, each showing a dialog
				// through the three-argument overload and focusing the field to correct.
				if (name.isEmpty()) {

					OpenDialogSingleButton("Incomplete Fields",
							"Please enter your name!", false);
					edtname.requestFocus();

				} else if (!isNameValid(name)) {
					OpenDialogSingleButton("Profile Error",
							"Invalid name! This name is restricted", false);
					edtname.requestFocus();
				} else if (surname.isEmpty()) {

					OpenDialogSingleButton("Incomplete Fields",
							"Please enter your surname!", false);
					edtsurname.requestFocus();
				} else if (!isNameValid(surname)) {
					OpenDialogSingleButton("Profile Error",
							"Invalid surname! This surname is restricted",
							false);
					edtsurname.requestFocus();
				} else if (name.length() < 2) {

					OpenDialogSingleButton("Profile Error",
							"Name should be minimum 2 characters", false);
					edtname.requestFocus();
				} else if (name.length() > 32) {

					OpenDialogSingleButton("Profile Error",
							"Name should not exceed 32 characters", false);
					edtname.requestFocus();
				} else if (surname.length() < 2) {
					OpenDialogSingleButton("Profile Error",
							"Surname should be minimum 2 characters", false);
					edtsurname.requestFocus();
				} else if (surname.length() > 32) {
					OpenDialogSingleButton("Profile Error",
							"Surname should not exceed 32 characters", false);
					edtsurname.requestFocus();
				} else if (country.isEmpty()) {
					OpenDialogSingleButton("Incomplete Fields",
							"Please enter your country name", false);
					countryText.requestFocus();

				} else if (!countryNameList.contains(country)) {
					OpenDialogSingleButton("Incomplete Fields",
							"Please select country from list", false);
					countryText.requestFocus();

				}

				else if (city.isEmpty()) {

					OpenDialogSingleButton("Incomplete Fields",
							"Please enter your city name", false);
					edtcity.requestFocus();

				} else if (!city.toString().matches("[\\p{L} '-]+")) {

					OpenDialogSingleButton("Profile Error", "Invalid city",
							false);
					edtcity.requestFocus();
				} else if (addrs.isEmpty()) {

					OpenDialogSingleButton("Incomplete Fields",
							"Please enter your address", false);
					edtaddrs.requestFocus();

				}

				else if (phone.isEmpty()) {

					OpenDialogSingleButton("Incomplete Fields",
							"Please enter your phonenumber", false);
					edtphone.requestFocus();

				}

				else if (!phone.toString().matches("^[+]?[0-9]{7,15}$")) {

					OpenDialogSingleButton("Profile Error",
							"Invalid phonenumber", false);
					edtphone.requestFocus();
				} else {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(btnsave.getWindowToken(), 0);
					// the code of the country in the field, picked from the list or typed
					countrycode = countryList.get(countryNameList.indexOf(country)).getCode_country();

					doRequest();

				}
			}
		});

		btnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Done on the keyboard only hides it and returns true to mark the action consumed; other
		// actions return false and fall through.
		countryText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;

				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(countryText.getWindowToken(), 0);

					handled = true;
				}

				return handled;
			}
		});

		countryText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int pos, long id) {

						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(countryText.getWindowToken(), 0);

						isCountrySelected = true;
						// Maps the clicked row's text back to its position in countryNameList,
						// which indexes the matching entry in countryList.
						int idval = countryNameList
								.indexOf(((TextView) view).getText().toString());

						countrycode = String.valueOf(countryList.get(idval)
								.getCode_country());

					}
				});

		// Shows the popup built once in onCreate, anchored below the tapped layout.
		layoutdropdown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.showAsDropDown(v);

			}
		});

	}

	// Builds the currency dropdown: a focusable popup 120 dp wide listing the currency labels.
	// Picking one writes it to txtnumcurrency and closes the popup.
	private PopupWindow popupwindow() {
		PopupWindow popup = new PopupWindow(this);
		viewcontroller = inflater.inflate(R.layout.airport_dialog_layout, null);
		popup.setContentView(viewcontroller);

		ListView listcurrency = (ListView) viewcontroller
				.findViewById(R.id.listairports);
		listcurrency.setAdapter(adapter);
		popup.setFocusable(true);
		popup.setWidth(dpToPx(120));
		popup.setHeight(LayoutParams.WRAP_CONTENT);

		listcurrency.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				txtnumcurrency.setText(currency.get(position));
				// Holds the full label at this point; the save handler reparses txtnumcurrency, so
				// the value sent is the code alone.
				currencycode = currency.get(position).trim();
				// Refers to the field, which onCreate sets to the popup returned by this method.
				EditActivity.this.popup.dismiss();

			}
		});

		return popup;
	}

	// Scales by screen density and rounds: 120 dp at density 2.0 gives 240 px, and at 1.5 gives
	// 180 px.
	public int dpToPx(int dp) {

		DisplayMetrics displayMetrics = this.getBaseContext().getResources()
				.getDisplayMetrics();
		int px = Math.round(dp * displayMetrics.density);
		return px;

	}

	// Overrides the base hook. It inflates the layout into layoutcontroller, binds every view,
	// fills them from the stored profile and sets nameFilter on the name fields. onCreate calls it
	// first, so the views exist before any listener is attached.
	@Override
	public void setContentActivityView(int layout) {
		viewcontroller = inflater.inflate(layout, null);
		layoutcontroller.addView(viewcontroller);

		edtname = (EditText) findViewById(R.id.edtnameedit);
		edtsurname = (EditText) findViewById(R.id.edtsurnameedit);
		countryText = (MyAutoCompleteTextView) findViewById(R.id.edtcountryedit);
		edtcity = (EditText) findViewById(R.id.edtcityedit);
		edtaddrs = (EditText) findViewById(R.id.edtaddredit);
		edtphone = (EditText) findViewById(R.id.edtphoneedit);

		btnsave = (Button) findViewById(R.id.btnsave);
		globaltitle = (TextView) findViewById(R.id.globaltitletext);
		btnback = (Button) findViewById(R.id.btnback);

		txtnumcurrency = (TextView) findViewById(R.id.txtnumcurrency);
		layoutdropdown = (FrameLayout) findViewById(R.id.layoutdropdowncurrency);
		updateUI();

		edtname.setFilters(nameFilter);
		edtsurname.setFilters(nameFilter);

	}

	private void updateUI() {

		edtname.setText(ProfileActivity.userclass.getName());
		edtsurname.setText(ProfileActivity.userclass.getSurname());
		edtcity.setText(ProfileActivity.userclass.getCity());
		countryText.setText(ProfileActivity.userclass.getCountry());
		edtaddrs.setText(ProfileActivity.userclass.getAddress());
		edtphone.setText(ProfileActivity.userclass.getPhoneNumber());
		// Built as "<currency> (<code>)" so that the save handler's split at "(" yields the
		// currency part.
		txtnumcurrency
				.setText(ProfileActivity.userclass.getCurrency() + " ("
						+ ProfileActivity.userclass.getCurrenyCode() + ")");
		countrycode = ProfileActivity.userclass.getNationality();

	}

	// Posts getValues() to the profile update URL and passes this activity as the callback whose
	// parseJsonResponse handles the reply. With no network it only shows a toast and sends
	// nothing.
	@Override
	public void doRequest() {
		if (isNetworkConnected()) {
			String url = WebServiceUrls.BASE_URL + WebServiceUrls.USER_PROFILE_UPDATE_URL;
			postrequest = new HttpPostData(url, getValues(), this);
			postrequest.execute();
		} else {
			Toast.makeText(getApplicationContext(),
					"Please check your internet connection", Toast.LENGTH_SHORT)
					.show();
		}
	}

	// The country pair carries the code rather than the name, and currency carries the code parsed
	// on save. A missing stored client id is sent as an empty string, and each pair is logged
	// before returning.
	public List<NameValuePair> getValues() {
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		String clientid = loginpref.getString("clientidkey", "");

		values.add(new BasicNameValuePair("idclient", clientid));
		values.add(new BasicNameValuePair("name", name));
		values.add(new BasicNameValuePair("surname", surname));
		values.add(new BasicNameValuePair("country", countrycode));
		values.add(new BasicNameValuePair("city", city));
		values.add(new BasicNameValuePair("address", addrs));
		values.add(new BasicNameValuePair("phone", phone));
		values.add(new BasicNameValuePair("currency", currencycode));

		for (NameValuePair nvp : values) {
			String name = nvp.getName();
			String value = nvp.getValue();
			Log.d("Name value pair", name + "   :   " + value);
		}

		return values;
	}

	@Override
	public void parseJsonResponse(String response) {
		try {
			JSONObject resobj = new JSONObject(response);
			int status = resobj.optInt("status");
			String message = resobj.optString("msg");
			if (status == 1) {

				OpenDialogSingleButton("Alert", message);
			} else {
				OpenDialogSingleButton("Alert", message, false);

			}

		} catch (Exception e) {
			Log.d("---Exception Group---", getClass().toString() + ":"
					+ e.toString());
		}
	}

	// Success dialog. OK dismisses it, reopens ProfileActivity with FLAG_ACTIVITY_CLEAR_TOP so
	// activities above it are cleared, and finishes this screen. It uses the CustomForDialog style
	// on Ice Cream Sandwich and later.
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
				Intent profile = new Intent(EditActivity.this,
						ProfileActivity.class);
				profile.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(profile);
				finish();
			}
		});
		dialog.create();
		dialog.show();
	}

	// Load the country list from the bundled asset
	private void fetchCountries() {
		// Each entry of the "data" array needs both country_code and country_name. If one lacks
		// them, getString throws and the lists keep only the entries read before it.
		String json = getResourceFromAsset("country.txt");
		try {

			JSONObject jsonObj = new JSONObject(json);
			JSONArray dataArrivalJson = jsonObj.getJSONArray("data");

			for (int i = 0; i < dataArrivalJson.length(); i++) {
				JSONObject obj = dataArrivalJson.getJSONObject(i);
				CountryClass country = new CountryClass();
				country.setCode_country(obj.getString("country_code"));
				country.setName_country(obj.getString("country_name"));
				countryNameList.add(obj.getString("country_name"));
				countryList.add(country);

			}

		} catch (JSONException e) {
			e.printStackTrace();
			Log.d("---Exception Group---", getClass().toString() + ":"
					+ e.toString());
		}

	}

	// Reads the asset into a buffer sized by available() with a single read and decodes it as
	// UTF-8. Returns null if opening or reading fails.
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
			Log.d("---Exception Group---", getClass().toString() + ":"
					+ ex.toString());

			return null;
		}

		return json;

	}

	// Analytics tracking starts here and is closed in onStop, pairing the two lifecycle calls.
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
