/*
 * Shows the bag codes registered for one flight, lets the user add codes by typing or by QR scan,
 * edit or delete them, and sends new codes to a web service together with the flight details. When
 * the launching intent carries extras, the flight header is filled from them and the first request
 * loads the codes already stored for the client and registration time, adding a row for each to
 * bagParent. All network calls go through doRequest and come back through parseJsonResponse. A set
 * of Boolean flags chooses which service is called and how its reply is read, so callers set the
 * flags before calling doRequest. Rows loaded from the service and rows added on this screen share
 * one list; they are told apart by initialCodes, the count of leading service rows, and by
 * comparing each row's text view id with localCodeCount. After a successful register call, and on
 * some finish clicks, the activity restarts itself with the same intent so it reloads from the
 * service.
 */
package com.lorroria.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavevan.classes.AirlineClass;
import com.quavevan.classes.WebServiceUrls;
import com.quavevan.network.HttpGetMethod;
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

/**
 * Request objects, login preferences, shared dialogs and code validation come from the base class.
 * Rows are inserted ahead of the last four children of bagParent, which is why every row loop
 * stops at getChildCount() - 4.
 */
public class MyBagDetailsActivity extends BaseActivity {

	// String array
	ArrayList<String> bagsCodeArray;

	/**
	 * Only forwarded to the flight edit screen; addBag's parameter of the same name shadows it
	 * there.
	 */
	String bagCode;

	// UI
	private Button btnManualEntry, btnQrScan, btnFinishedRegister;
	Button btnaddnewbag;
	private TextView txtDepAirport, txtArrAirport, txtAirlines, txtDate;

	TextView btneditbag;

	// Detail Variable
	String arrAirport, depAirport, airlines, depDate, arrDate, passthrough;

	String regTime = "";

	/**
	 * Filled once from the airlines asset in onCreate; getPostValues looks up the airline name
	 * here to send its numeric id.
	 */
	ArrayList<AirlineClass> airlineList = new ArrayList<AirlineClass>();

	/**
	 * Code and bag id sent by getCodeUpdatePostValues. postsafebadid is set only by the delete and
	 * service-row edit paths and otherwise keeps its last value, which is null before either runs.
	 */
	String postsafebagcode;
	String postsafebadid;

	/**
	 * Counts rows confirmed by the service, which sit at the start of bagParent, so index
	 * initialCodes is the first row added on this screen; raised per loaded row and by the sent
	 * count after a register, lowered after a delete.
	 */
	private int initialCodes;
	/**
	 * Counts all rows and is the insertion index for the next one.
	 */
	private int totalCodes;

	/**
	 * Number of codes in the load reply; row ids below it index idclaim and idsafebagCode, and ids
	 * at or above it mark local rows.
	 */
	private int localCodeCount;
	/**
	 * Next id for a row's text view, starting at 0, so loaded rows get 0, 1, 2 and so on in reply
	 * order.
	 */
	private int rowIds;

	// register Tiem
	String registrationTime;

	// Frame Layout
	FrameLayout frame;
	LinearLayout bagParent;

	/**
	 * The flags are read by doRequest and parseJsonResponse in the order register, update confirm,
	 * delete, existence check, and otherwise load; when several are true, the earliest in that
	 * order wins.
	 */
	Boolean isWebserviceCallForUpdate = false;
	Boolean isWebserviceCallForCodeUpdate = false;
	Boolean isWebserviceCallForCodeDelete = false;
	Boolean isWebserviceCallForCodeAlreadyExist = false;
	/**
	 * Set once the add-bag button has shown the row buttons; a service row's EDIT works only then.
	 */
	Boolean editMode = false;
	Boolean isWebserviceCallForCodeUpdateConfirm = false;
	/**
	 * True when any loaded code has a claim id above zero; it blocks editing the flight.
	 */
	Boolean isBlockEditFlight = false;
	/**
	 * Guards the finish button against a second click while its work is pending; cleared by the
	 * register reply, an offline attempt and hideViews.
	 */
	Boolean isTouched = false;
	/**
	 * isOnlyRefresh is set after a service row was renamed, and isForReload after a new row was
	 * added; with only the first set, the finish button reloads instead of registering.
	 */
	Boolean isOnlyRefresh = false;
	Boolean isForReload = false;

	/**
	 * Bag id and claim id of each loaded code in reply order, so a service row's view id indexes
	 * both lists; entries are never removed, which keeps those indexes valid after deletes.
	 */
	ArrayList<String> idsafebagCode = new ArrayList<String>();
	ArrayList<String> idclaim = new ArrayList<String>();
	/**
	 * Every code currently shown; addBag and the local rename path use it to refuse duplicates.
	 */
	ArrayList<String> quavevanCodeExist = new ArrayList<String>();

	// new bag details
	private FrameLayout layoutaddnew;
	/**
	 * Code of the row whose EDIT was pressed; it is set right after the edit dialog opens, before
	 * that dialog's button can be pressed, and is used to find the row to rename.
	 */
	String oldCode;

	/**
	 * Builds the view, loads the airline table, then fills the flight header and starts the load
	 * when the intent has extras.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before any view field is used, because this is where those fields are looked
		// up.
		setContentActivityView(R.layout.mybag_details_layout);

		bagsCodeArray = new ArrayList<String>();
		// Airlines are read before any request so that getPostValues can map the airline name to
		// an id.
		fetchAirlines();

		// size
		totalCodes = 0;
		initialCodes = 0;

		// Title set
		globaltitle.setText(R.string.bagdetailtitle);

		// /getting details from intent
		if (getIntent().getExtras() != null) {
			final Intent intent = getIntent();

			registrationTime = intent.getStringExtra("regtime");

			arrAirport = intent.getStringExtra("arrAirport");
			depAirport = intent.getStringExtra("depAirport");
			airlines = intent.getStringExtra("airlines");
			depDate = intent.getStringExtra("depDate");
			bagCode = intent.getStringExtra("bagCode");
			arrDate = intent.getStringExtra("arrDate");
			passthrough = intent.getStringExtra("passthrough");

			// Text View and button
			txtDepAirport.setText(depAirport);
			txtArrAirport.setText(arrAirport);
			txtAirlines.setText(airlines.toUpperCase());
			txtDate.setText(setDateformat(depDate));

			// With every flag still false, this takes the load branch of doRequest.
			doRequest();

		}

		// Only for Text Support
		btnaddnewbag.setText(R.string.mybgdet_addbag);

		btnback.setOnClickListener(onClickListener);
		btnManualEntry.setOnClickListener(onClickListener);
		btnQrScan.setOnClickListener(onClickListener);
		btnFinishedRegister.setOnClickListener(onClickListener);
		btneditbag.setOnClickListener(onClickListener);
		btnaddnewbag.setOnClickListener(onClickListener);

	}

	/**
	 * Reverses the first three dash-separated parts, so "a-b-c" becomes "c-b-a" and any parts
	 * after the third are dropped; with fewer than three parts the index error is caught and the
	 * input is returned unchanged.
	 */
	private String setDateformat(String date) {
		String formatted;
		String parts[] = date.split("-");
		try {

			formatted = parts[2] + "-" + parts[1] + "-" + parts[0];
		} catch (Exception e) {
			Log.e("Error", e.toString());
			formatted = date;
		}

		return formatted;

	}

	/**
	 * Inflates the layout into the base container and looks up every view this class uses,
	 * including the base views btnback and globaltitle.
	 */
	@Override
	public void setContentActivityView(int layout) {
		viewcontroller = inflater.inflate(layout, null);
		layoutcontroller.addView(viewcontroller);

		btnback = (Button) findViewById(R.id.btnback);
		globaltitle = (TextView) findViewById(R.id.globaltitletext);
		btnaddnewbag = (Button) findViewById(R.id.btnaddnewbag);
		btneditbag = (TextView) findViewById(R.id.btneditbag);

		btnManualEntry = (Button) findViewById(R.id.btnmanualreg);
		btnQrScan = (Button) findViewById(R.id.btnscan);
		btnFinishedRegister = (Button) findViewById(R.id.btnfinished);

		txtDepAirport = (TextView) findViewById(R.id.txtdepAirport);
		txtArrAirport = (TextView) findViewById(R.id.txtarrAirport);
		txtAirlines = (TextView) findViewById(R.id.txtAirlines);
		txtDate = (TextView) findViewById(R.id.txtDate);

		layoutaddnew = (FrameLayout) findViewById(R.id.laoutadd);
		bagParent = (LinearLayout) findViewById(R.id.bagParent);

	}

	/**
	 * Dispatches clicks by comparing the clicked view's id with each button's id.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == btnback.getId()) {

				finish();
			} else if (v.getId() == btnManualEntry.getId()) {
				showQuavevanCodeDialog();

			} else if (v.getId() == btnQrScan.getId()) {

				// Starts an external activity for the scan action; its result comes back in
				// onActivityResult under request code 0.
				Intent intent = new Intent("com.google.zxing.client.android.SAFE_SCAN");
				intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
				startActivityForResult(intent, 0);

			} else if (v.getId() == btnFinishedRegister.getId()) {

				// Only the first click acts; later clicks do nothing until isTouched is cleared.
				if (!isTouched) {
					isTouched = true;

					// After a service-row rename with no new row, nothing is left to register, so
					// the screen only restarts itself with the same intent and no animation.
					if (isOnlyRefresh && !isForReload) {
							hideViews();
							Intent intent = getIntent();
							intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							overridePendingTransition(0, 0);
							finish();
							overridePendingTransition(0, 0);
							startActivity(intent);
							return;
					} else {
						// Collects the rows added since the load, from index initialCodes up to
						// the last row. For example, 2 loaded rows and 1 new one give 7 children,
						// so only index 2 is read.
						for (int i = initialCodes; i < (bagParent.getChildCount() - 4); i++) {

							Log.d("Bag   Hello", "" + (bagParent.getChildCount()) + "     " + initialCodes);
							FrameLayout frameL = (FrameLayout) bagParent.getChildAt(i);
							TextView text = (TextView) frameL.getChildAt(0);
							Log.d("Child TextView", text.getText().toString());

							bagsCodeArray.add(text.getText().toString());
							System.out.println("TEST TEST TEST " + bagsCodeArray.size() + " values " + bagsCodeArray.toString());

						}

						// Clears the other flags so that doRequest and parseJsonResponse both take
						// the register branch.
						isWebserviceCallForUpdate = true;
						isWebserviceCallForCodeDelete = false;
						isWebserviceCallForCodeAlreadyExist = false;
						isWebserviceCallForCodeUpdate = false;
						isWebserviceCallForCodeUpdateConfirm = false;
						doRequest();
					}
				}
			} else if (v.getId() == btnaddnewbag.getId()) {

				// Shows DELETE and EDIT on all rows and the manual and scan buttons, and hides the
				// add-new layout.
				showCloseOnAllQuavevanCode();
				btnManualEntry.setVisibility(View.VISIBLE);
				btnQrScan.setVisibility(View.VISIBLE);
				layoutaddnew.setVisibility(View.GONE);
			} else if (v.getId() == btneditbag.getId()) {
				// The flight is locked when any code has a claim; otherwise the current flight
				// data and loaded bag ids go to EditFlightDetailsActivity and this screen closes.
				if (isBlockEditFlight) {
					OpenDialogSingleButton("Edit Error", "You can not edit this details! Please contact support.", false);
				} else {
					Intent i = new Intent(MyBagDetailsActivity.this, EditFlightDetailsActivity.class);
					i.putExtra("depAirport", depAirport);
					i.putExtra("arrAirport", arrAirport);
					i.putExtra("airlines", airlines);
					i.putExtra("passthrough", passthrough);
					i.putExtra("depDate", depDate);
					i.putExtra("arrDate", arrDate);
					i.putExtra("bagCode", bagCode);
					i.putExtra("regtime", registrationTime);
					i.putStringArrayListExtra("idbag", idsafebagCode);
					startActivity(i);
					finish();
				}

			}

		}
	};

	private View.OnClickListener bagClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};

	/**
	 * Sends one request chosen by the flags. The reply arrives in parseJsonResponse, which checks
	 * the same flags in the same order, so the flags must not change between the two.
	 */
	@Override
	public void doRequest() {
		if (isNetworkConnected()) {
			String url;
			if (isWebserviceCallForUpdate) {
				url = WebServiceUrls.BASE_URL + WebServiceUrls.REGISTER_BAG;
				postrequest = new HttpPostData(url, getPostValues(), this);
				postrequest.execute();
			} else if (isWebserviceCallForCodeUpdateConfirm) {
				url = WebServiceUrls.BASE_URL + WebServiceUrls.UPDATE_BAGCODE;
				postrequest = new HttpPostData(url, getCodeUpdatePostValues(), this);
				postrequest.execute();
			} else if (isWebserviceCallForCodeDelete) {
				url = WebServiceUrls.BASE_URL + WebServiceUrls.DELETE_BAGCODE;
				postrequest = new HttpPostData(url, getCodeUpdatePostValues(), this);
				postrequest.execute();
			} else if (isWebserviceCallForCodeAlreadyExist) {
				url = WebServiceUrls.BASE_URL + WebServiceUrls.SAFE_BAGCODE;
				postrequest = new HttpPostData(url, getCodeUpdatePostValues(), this);
				postrequest.execute();
			} else {
				// The load asks for the stored codes of the client id saved at login and this
				// registration time.
				url = WebServiceUrls.BASE_URL + WebServiceUrls.GET_BAGS_GROUP_URL + "/" + loginpref.getString("clientidkey", "") + "/" + registrationTime;

				getrequest = new HttpGetMethod(url, this);
				getrequest.execute();
			}

		} else {
			// nothing was sent: the finish button works again for the same codes
			isTouched = false;
			// Codes gathered by the finish loop are dropped, so the next click gathers them again
			// instead of adding them twice.
			bagsCodeArray.clear();
			Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Handles the reply for whichever request the flags selected. Each reply is JSON with status
	 * (1 means success) and msg; a reply that fails to parse is caught without any action.
	 */
	@Override
	public void parseJsonResponse(String response) {
		if (isWebserviceCallForUpdate) {
			// The sent codes count as saved only on success. Otherwise they stay unsent and the
			// finish button works again.
			int sentCodes = bagsCodeArray.size();
			// Cleared before parsing, so even an unreadable reply leaves the list empty for the
			// next finish click.
			bagsCodeArray.clear();
			isTouched = false;
			try {
				Log.d("Bag COde array size : ", "Array size : " + bagsCodeArray.size());
				JSONObject resobj = new JSONObject(response);
				int status = resobj.optInt("status", 0);
				String message = resobj.optString("msg");
				if (status == 1) {
					// For example, 2 loaded codes plus 3 sent gives 5; the restart below then
					// reloads all of them from the service.
					initialCodes = initialCodes + sentCodes;
					Log.d("Initial Code : ", "" + initialCodes);

					hideViews();
					Intent intent = getIntent();
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					overridePendingTransition(0, 0);
					finish();
					overridePendingTransition(0, 0);
					startActivity(intent);

				} else {
					OpenDialogSingleButton("Alert", message, false);

				}
			} catch (Exception e) {

			}
		} else if (isWebserviceCallForCodeUpdateConfirm) {
			try {
				JSONObject resobj = new JSONObject(response);
				int status = resobj.optInt("status", 0);
				String message = resobj.optString("msg");
				if (status == 1) {
					// Records that only a rename happened, so a later finish click reloads rather
					// than registers.
					isOnlyRefresh = true;
					btnFinishedRegister.setVisibility(View.VISIBLE);
					Log.d("Here is the bag code update", "New Code :  " + postsafebagcode + "    Old code :   " + oldCode);
					// Renames the first row tagged with the old code and updates the tag too,
					// because later lookups compare tags, not text.
					for (int i = 0; i < (bagParent.getChildCount() - 4); i++) {
						FrameLayout frameL = (FrameLayout) bagParent.getChildAt(i);
						if (frameL.getTag().toString().trim().equals(oldCode)) {
							TextView text = (TextView) frameL.getChildAt(0);
							text.setText(postsafebagcode);
							frameL.setTag(postsafebagcode);
							break;
						}
					}

					OpenDialogSingleButton("Alert", message, false);
				} else {
					OpenDialogSingleButton("Alert", message, false);
				}
			} catch (Exception e) {

			}
		} else if (isWebserviceCallForCodeDelete) {

			try {
				JSONObject resobj = new JSONObject(response);
				int status = resobj.optInt("status", 0);
				String message = resobj.optString("msg");
				if (status == 1) {
					// When no loaded codes remain, the alert is opened with its third argument
					// true instead of false.
					initialCodes = initialCodes - 1;
					if (initialCodes < 1) {
						OpenDialogSingleButton("Alert", message, true);
					} else {
						OpenDialogSingleButton("Alert", message, false);
					}
				} else {
					OpenDialogSingleButton("Alert", message, false);
				}
			} catch (Exception e) {

			}

		} else if (isWebserviceCallForCodeAlreadyExist) {
			try {
				JSONObject resobj = new JSONObject(response);
				int status = resobj.optInt("status", 0);
				String message = resobj.optString("msg");
				if (status == 1) {
					// An existence check started from a service-row edit goes straight on to the
					// update request; one started from manual entry or a scan adds the row
					// instead.
					if (isWebserviceCallForCodeUpdate) {
						isWebserviceCallForUpdate = false;
						isWebserviceCallForCodeDelete = false;
						isWebserviceCallForCodeAlreadyExist = false;
						isWebserviceCallForCodeUpdate = false;
						isWebserviceCallForCodeUpdateConfirm = true;
						doRequest();
					} else {
						// The new row shows its buttons at once, and isForReload makes the next
						// finish click register rather than just reload.
						isForReload=true;
						addBag(postsafebagcode.toString().trim(), true, true);
						btnFinishedRegister.setVisibility(View.VISIBLE);
					}
				} else {
					OpenDialogSingleButton("Alert", message, false);
				}
			} catch (Exception e) {

			}
		} else {
			// After the load, register becomes the default mode; each later entry point still sets
			// its own flags before calling doRequest.
			isWebserviceCallForUpdate = true;
			try {
				JSONObject resobj = new JSONObject(response);
				int status = resobj.optInt("status", 0);
				String message = resobj.optString("msg");
				if (status == 1) {
					ArrayList<String> bagCodeArray = new ArrayList<String>();

					JSONArray arr = resobj.optJSONArray("data");
					// Loaded rows get text view ids 0 to localCodeCount - 1 in addBag.
					localCodeCount = arr.length();
					Log.d("", "Array Length : " + arr.length());
					for (int i = 0; i < arr.length(); i++) {
						JSONObject dataObj = arr.getJSONObject(i);
						Log.d("SAFE ", dataObj.getString("safebagcode"));
						bagCodeArray.add(dataObj.getString("safebagcode"));
						idsafebagCode.add(dataObj.getString("idbag"));
						idclaim.add(dataObj.getString("idclaim"));
						// A non-numeric idclaim throws here and ends in the catch below, before
						// any row is added.
						if (Integer.valueOf(dataObj.getString("idclaim")) > 0) {
							isBlockEditFlight = true;
						}
					}

					for (final String string : bagCodeArray) {

						// Rows are added later on the main thread, all after the same delay and so
						// in posting order; initialCodes counts each call.
						txtAirlines.postDelayed(new Runnable() {

							@Override
							public void run() {
								addBag(string, true, false);

								initialCodes++;
							}
						}, 50);
					}
				} else {
					OpenDialogSingleButton("Alert", message, false);

				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Returns the screen to its read-only state before a restart: entry buttons hidden, add-new
	 * layout shown, and both labels of each row hidden.
	 */
	private void hideViews() {
		btnManualEntry.setVisibility(View.GONE);
		btnQrScan.setVisibility(View.GONE);
		btnFinishedRegister.setVisibility(View.GONE);
		isTouched = false;
		layoutaddnew.setVisibility(View.VISIBLE);

		try {
			for (int i = 0; i < (bagParent.getChildCount() - 4); i++) {
				FrameLayout frameL = (FrameLayout) bagParent.getChildAt(i);
				TextView imgedit = (TextView) frameL.getChildAt(1);
				TextView imgclose = (TextView) frameL.getChildAt(2);
				imgedit.setVisibility(View.INVISIBLE);
				imgclose.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			Log.d("Hide View ", "" + e);
		}

	}

	/**
	 * Reply from the scan activity. A valid code goes through the same existence check as manual
	 * entry, an invalid one shows an error, and a cancelled scan is ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				String contents = intent.getStringExtra("SCAN_RESULT");
				intent.getStringExtra("SCAN_RESULT_FORMAT");

				if (validateQuavevanCode(contents)) {
					isWebserviceCallForUpdate = false;
					isWebserviceCallForCodeDelete = false;
					isWebserviceCallForCodeUpdate = false;
					isWebserviceCallForCodeAlreadyExist = true;
					isWebserviceCallForCodeUpdateConfirm = false;
					postsafebagcode = contents;
					doRequest();

				} else {
					OpenDialogSingleButton("Alert", "Quavevan Code Error", false);
				}

			}
		}
	}

	/**
	 * Builds one row: a FrameLayout tagged with the code that holds the code text and, when
	 * withClose is true, a 60 dp DELETE label at the right edge and an EDIT label 70 dp from the
	 * right edge. isCloseVisible decides whether both labels start visible.
	 */
	private void addBag(String bagCode, Boolean withClose, Boolean isCloseVisible) {

		// A code already on screen is refused with a notice, and no list or count changes.
		if (quavevanCodeExist.contains(bagCode)) {
			 OpenDialogSingleButton("Notification", "Quavevan Code already exists! you cannot add this code!!!", false);
		} else {
			quavevanCodeExist.add(bagCode);
			frame = new FrameLayout(this);
			FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

			frame.setLayoutParams(layoutparams);

			final TextView tv = new TextView(this);
			// The placeholder text, in any letter case, leaves the row text empty while the tag
			// still holds it.
			if (!bagCode.equalsIgnoreCase("Add a new bag")) {
				tv.setText(bagCode);
			}

			// Row height is a raw 75 pixels, not converted from dp.
			tv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 75, Gravity.LEFT | Gravity.CENTER_VERTICAL));
			tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			tv.setTextColor(Color.BLACK);
			tv.setTextSize(18);
			// ids are never reused, so a row added after a delete is not taken for a bag loaded
			// from the service
			tv.setId(rowIds++);
			tv.setPadding(4, 0, 0, 0);
			frame.addView(tv);
			if (withClose) {

				TextView img = new TextView(this);

				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dpToPx(60), dpToPx(30), Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				params.setMargins(0, 0, 0, 0);
				img.setLayoutParams(params);
				img.setBackgroundResource(R.drawable.deletebtnbackground);
				img.setText("DELETE");
				img.setTextSize(14);
				img.setGravity(Gravity.CENTER);
				img.setTypeface(null, Typeface.BOLD);
				img.setTextColor(Color.WHITE);

				TextView imgedit = new TextView(this);
				FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(dpToPx(60), dpToPx(30), Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				params2.setMargins(0, 0, dpToPx(70), 0);
				imgedit.setLayoutParams(params2);
				imgedit.setBackgroundResource(R.drawable.deletebtnbackground);
				imgedit.setText("EDIT");
				imgedit.setTextSize(14);
				imgedit.setGravity(Gravity.CENTER);
				imgedit.setTypeface(null, Typeface.BOLD);
				imgedit.setTextColor(Color.WHITE);
				if (!isCloseVisible) {
					img.setVisibility(View.INVISIBLE);
					img.setClickable(false);
					imgedit.setVisibility(View.INVISIBLE);
					imgedit.setClickable(false);
				}

				// Ids at or above localCodeCount belong to rows added on this screen: their DELETE
				// only removes the row, and their EDIT renames it locally. For example, with 3
				// loaded codes (ids 0 to 2), a new row gets id 3 and takes this branch; after that
				// row is deleted, the next one gets 4.
				if (tv.getId() < 0 || tv.getId() >= localCodeCount) {
					img.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							OpenDialogConfirmation("Confirmation", "Are you sure! Want to delete " + tv.getText().toString() + "?",
									tv.getText().toString());

						}
					});

					imgedit.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							showEditDeleteQuavevanCodeDialog(tv.getText().toString(), "null");
							oldCode = tv.getText().toString();

						}
					});
				} else {
					img.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// A service row whose code has a claim cannot be deleted; otherwise
							// the delete goes through OpenDialogDoubleButton with the bag id at
							// this row's index.
							if (Integer.valueOf(idclaim.get(tv.getId())) == 0) {
								// When at most one loaded code is left, the warning says the
								// flight details are removed too.
								if (initialCodes <= 1) {
									// Deleting the last code also removes the flight details
									OpenDialogDoubleButton("Confirmation", " Deleting this bag removes the flight details!! Are you sure! Want to delete "
											+ tv.getText().toString() + "?", tv.getText().toString(), idsafebagCode.get(tv.getId()));
								} else {

									OpenDialogDoubleButton("Confirmation", "Are you sure! Want to delete " + tv.getText().toString() + "?", tv.getText()
											.toString(), idsafebagCode.get(tv.getId()));
								}
							} else {
								OpenDialogSingleButton("Delete Error", "You can not delete! Please contact support.", false);
							}

						}
					});

					imgedit.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Editing a service code needs edit mode and no claim; the dialog then
							// gets the bag id, so the change goes through the service.
							if (editMode) {
								if (Integer.valueOf(idclaim.get(tv.getId())) == 0) {
									showEditDeleteQuavevanCodeDialog(tv.getText().toString(), idsafebagCode.get(tv.getId()));
									oldCode = tv.getText().toString();
								} else {
									OpenDialogSingleButton("Edit Error", "You can not edit! Please contact support.", false);
								}
							} else {
								OpenDialogSingleButton("Edit Error", "You can not edit! Please contact support.", false);
							}

						}
					});
				}

				frame.addView(img);
				frame.addView(imgedit);
			}

			// The frame gets id totalCodes + 1110 and is inserted at index totalCodes, which keeps
			// rows in add order ahead of the trailing children.
			frame.setId(totalCodes + 1110);
			frame.setTag(bagCode);
			bagParent.addView(frame, totalCodes);

			totalCodes++;// Total code increasing according to the codes
		}
	}

	// convert dp to pixel
	public int dpToPx(int dp) {
		// Scales dp by screen density and rounds the result, e.g. 60 dp at density 1.5 gives 90 px
		// and 30 dp gives 45 px.
		DisplayMetrics displayMetrics = getBaseContext().getResources().getDisplayMetrics();
		int px = Math.round(dp * displayMetrics.density);
		return px;
	}

	/**
	 * Confirms deleting a service row. Yes starts the delete request and removes the row and its
	 * code right away, without waiting for the reply; the reply only adjusts initialCodes and
	 * shows the message.
	 */
	public void OpenDialogDoubleButton(String title, String message, final String safebagcode, final String idsafebagcode) {

		AlertDialog.Builder dialog;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			dialog = new AlertDialog.Builder(this, R.style.CustomForDialog);
		} else {
			dialog = new AlertDialog.Builder(this);
		}
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(final DialogInterface dialog, int which) {
				isWebserviceCallForUpdate = false;
				// isWebserviceCallForCodeAlreadyExist is left as it is here, but delete comes
				// before it in the request order, so the delete branch is taken.
				isWebserviceCallForCodeDelete = true;
				isWebserviceCallForCodeUpdate = false;
				isWebserviceCallForCodeUpdateConfirm = false;
				postsafebagcode = safebagcode;
				postsafebadid = idsafebagcode;
				doRequest();
				// Removes every row tagged with the code, scanning from the first row.
				for (int i = 0; i < (bagParent.getChildCount() - 4); i++) {
					FrameLayout frameL = (FrameLayout) bagParent.getChildAt(i);
					if (frameL.getTag().toString().trim().equals(safebagcode)) {
						bagParent.removeViewAt(i);
					}
				}
				quavevanCodeExist.remove(safebagcode);

				totalCodes = totalCodes - 1;

				dialog.dismiss();
			}
		});
		dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(final DialogInterface dialog, int which) {

				dialog.dismiss();
			}
		});
		dialog.create();
		dialog.show();
	}

	/**
	 * Confirms deleting a row added on this screen. No request is sent; the row is removed only
	 * from the view, the duplicate list and the total count.
	 */
	public void OpenDialogConfirmation(String title, String message, final String safebagcode) {

		AlertDialog.Builder dialog;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			dialog = new AlertDialog.Builder(this, R.style.CustomForDialog);
		} else {
			dialog = new AlertDialog.Builder(this);
		}
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(final DialogInterface dialog, int which) {
				Log.d("Hello", initialCodes + " : " + totalCodes + " : " + bagParent.getChildCount());
				// Searches only from initialCodes onward, so a loaded row is never touched, and
				// stops at the first match.
				for (int i = initialCodes; i < (bagParent.getChildCount() - 4); i++) {
					FrameLayout frameL = (FrameLayout) bagParent.getChildAt(i);
					if (frameL.getTag().toString().trim().equals(safebagcode)) {
						bagParent.removeViewAt(i);
						break;
					}

				}
				quavevanCodeExist.remove(safebagcode);

				totalCodes = totalCodes - 1;

				dialog.dismiss();
			}
		});
		dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(final DialogInterface dialog, int which) {

				dialog.dismiss();
			}
		});
		dialog.create();
		dialog.show();
	}

	/**
	 * Makes both labels of every row visible by taking each row's last two children; edit mode
	 * turns on only when at least one row exists.
	 */
	private void showCloseOnAllQuavevanCode() {
		for (int i = 0; i < (bagParent.getChildCount() - 4); i++) {
			FrameLayout bagItem = (FrameLayout) bagParent.getChildAt(i);
			TextView img = (TextView) bagItem.getChildAt(bagItem.getChildCount() - 1);
			img.setVisibility(View.VISIBLE);
			TextView imgedit = (TextView) bagItem.getChildAt(bagItem.getChildCount() - 2);
			imgedit.setVisibility(View.VISIBLE);

			editMode = true;
		}
	}

	// Get post data
	public List<NameValuePair> getCodeUpdatePostValues() {
		// Body for the update, delete and existence-check calls: the most recently set bag id and
		// code.
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("idbag", postsafebadid));
		values.add(new BasicNameValuePair("safebagcode", postsafebagcode));
		return values;
	}

	// Get post data
	public List<NameValuePair> getPostValues() {
		// Body for the register call: the client id, one safebagcode[] pair per collected code,
		// airport and stopover codes, the registration time, both dates passed through
		// dateReverseOrder, and the airline id.
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		String clientid = loginpref.getString("clientidkey", "");
		values.add(new BasicNameValuePair("idclient", clientid));

		for (int i = 0; i < bagsCodeArray.size(); i++) {
			Log.d("Code here", "" + bagsCodeArray.get(i));
			values.add(new BasicNameValuePair("safebagcode[]", bagsCodeArray.get(i)));
		}

		String depAirportCode = "";
		String arrAirportCode = "";
		// An empty airport text gives an empty code; otherwise the last three characters are used,
		// so "City ABC" gives "ABC".
		if (!depAirport.trim().equals(""))
			depAirportCode = depAirport.substring(depAirport.length() - 3);
		if (!arrAirport.trim().equals(""))
			arrAirportCode = arrAirport.substring(arrAirport.length() - 3);
		String passThroughCode = "";

		// A blank stopover or the literal text "null" sends an empty code; otherwise the last
		// three characters are sent.
		if (passthrough.trim().equals("") || passthrough.trim().equals(null) || passthrough.trim().equals("null")) {
			passThroughCode = "";
		} else {
			passThroughCode = passthrough.substring(passthrough.length() - 3);
		}
		values.add(new BasicNameValuePair("depport", depAirportCode));
		values.add(new BasicNameValuePair("arrport", arrAirportCode));

		String dep[] = depDate.split("-");
		String arr[] = arrDate.split("-");
		int chr = 0;
		String depString = "", arrString = "";

		for (int i = dep.length - 1; i >= 0; i--) {
			if (chr == 0) {
				depString = depString + dep[i];
				chr = 1;
			} else
				depString = depString + "-" + dep[i];
		}

		chr = 0;

		for (int i = arr.length - 1; i >= 0; i--) {
			if (chr == 0) {
				arrString = arrString + arr[i];
				chr = 1;
			} else
				arrString = arrString + "-" + arr[i];
		}

		// Date Time
		values.add(new BasicNameValuePair("data_registrazione", registrationTime));
		values.add(new BasicNameValuePair("depdate", dateReverseOrder(depDate)));
		values.add(new BasicNameValuePair("arrdate", dateReverseOrder(arrDate)));

		// Sends the airline's numeric id found by name, or an empty string when the name is not in
		// the asset table.
		values.add(new BasicNameValuePair("airline", getAirlineCodeForAirlineName()));
		values.add(new BasicNameValuePair("scalo1", passThroughCode));

		for (NameValuePair nameValuePair : values) {
			Log.d("Hello", nameValuePair.getName() + " : " + nameValuePair.getValue());

		}
		return values;
	}

	// Send Quavevan Code
	private void showQuavevanCodeDialog() {

		// Manual entry dialog. A valid code is checked with the service first and is added to the
		// list only in the reply handler; an invalid code shows an error.
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
		dialog.setCancelable(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_getbagcode);
		dialog.show();

		Button saveButton = (Button) dialog.findViewById(R.id.saveButton);
		LinearLayout closelayout = (LinearLayout) dialog.findViewById(R.id.closelayout);
		closelayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		final EditText quavevanCode = (EditText) dialog.findViewById(R.id.txtQuavevanCode);

		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (validateQuavevanCode(quavevanCode.getText().toString().trim())) {
					isWebserviceCallForUpdate = false;
					isWebserviceCallForCodeDelete = false;
					isWebserviceCallForCodeUpdate = false;
					isWebserviceCallForCodeAlreadyExist = true;
					isWebserviceCallForCodeUpdateConfirm = false;
					postsafebagcode = quavevanCode.getText().toString().trim();
					doRequest();
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
				} else {
					OpenDialogSingleButton("Notification", "Quavevan Code Error", false);
				}

				// The dialog closes after either outcome.
				dialog.dismiss();
			}
		});
	}

	// Edit Delete Quavevan CODE
	private void showEditDeleteQuavevanCodeDialog(String safebagcode, final String idsafebagcode) {

		// Edit dialog prefilled with the code; idsafebagcode is the bag id for a service row or
		// the string "null" for a local row.
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
		dialog.setCancelable(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_editdeletebagcode);
		dialog.show();

		Button updateButton = (Button) dialog.findViewById(R.id.updateButton);
		LinearLayout closelayout = (LinearLayout) dialog.findViewById(R.id.closelayout);
		closelayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		final EditText quavevanCode = (EditText) dialog.findViewById(R.id.txtQuavevanCode);
		quavevanCode.setText(safebagcode);

		updateButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (validateQuavevanCode(quavevanCode.getText().toString().trim())) {

					// The "null" test compares references and matches because local rows pass the
					// same "null" literal. A local rename to another code already shown is
					// refused, while keeping the same code is allowed.
					if (idsafebagcode == "null" && !quavevanCode.getText().toString().equals(oldCode)
							&& quavevanCodeExist.contains(quavevanCode.getText().toString())) {
						OpenDialogSingleButton("Notification", "Quavevan Code already exists! you cannot add this code!!!", false);
					} else if (idsafebagcode == "null") {

						postsafebagcode = quavevanCode.getText().toString();
						quavevanCodeExist.remove(oldCode);
						quavevanCodeExist.add(postsafebagcode);
						Log.d("Here is the bag code update", "New Code :  " + postsafebagcode + "    Old code :   " + oldCode);
						// Local rename: updates the duplicate list, then the text and tag of the
						// first local row tagged with oldCode, with no request.
						for (int i = initialCodes; i < (bagParent.getChildCount() - 4); i++) {
							FrameLayout frameL = (FrameLayout) bagParent.getChildAt(i);
							if (frameL.getTag().toString().trim().equals(oldCode)) {
								TextView text = (TextView) frameL.getChildAt(0);
								text.setText(postsafebagcode);
								frameL.setTag(postsafebagcode);
								break;
							}

						}

					} else {
						// Service rename: the new code is checked first, the reply handler then
						// sends the update request, and the row is renamed only after that request
						// succeeds.
						isWebserviceCallForUpdate = false;
						isWebserviceCallForCodeDelete = false;
						isWebserviceCallForCodeAlreadyExist = true;
						isWebserviceCallForCodeUpdate = true;
						isWebserviceCallForCodeUpdateConfirm = false;
						postsafebagcode = quavevanCode.getText().toString();
						postsafebadid = idsafebagcode;
						doRequest();
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
					}
				} else {
					OpenDialogSingleButton("Notification", "Quavevan Code Error", false);
				}
				dialog.dismiss();
			}
		});
	}

	/**
	 * Matches the flight's airline name case-insensitively against the trimmed names in the asset
	 * table; the first match returns its id as text, and no match returns an empty string.
	 */
	private String getAirlineCodeForAirlineName() {
		String airlineCode = "";
		String airlineName = airlines;
		for (int i = 0; i < airlineList.size(); i++) {
			AirlineClass airline = airlineList.get(i);
			if (airline.getName().trim().equalsIgnoreCase(airlineName)) {
				airlineCode = airline.getID() + "";
				Log.d("Airline Id ", "" + airlineCode);
				break;
			}
		}
		return airlineCode;
	}

	/**
	 * Reads the data array of the airlines asset into airlineList; on a JSON error, entries read
	 * before it stay in the list.
	 */
	private void fetchAirlines() {
		String json = getResourceFromAsset("airlines.txt");
		try {
			JSONObject jsonObj = new JSONObject(json);
			JSONArray dataArrivalJson = jsonObj.getJSONArray("data");

			for (int i = 0; i < dataArrivalJson.length(); i++) {
				JSONObject obj = dataArrivalJson.getJSONObject(i);

				AirlineClass airline = new AirlineClass();
				airline.setCode(obj.getString("code_airline"));
				airline.setCountry(obj.getString("country_airline"));
				airline.setID(Long.valueOf(obj.getString("idairline")));
				airline.setName(obj.getString("name_airline"));
				airlineList.add(airline);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads a whole asset as UTF-8 in a single read of available() bytes; an IOException returns
	 * null.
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
			return null;
		}
		return json;
	}
}
