/*
 * Screen that collects bag codes for one trip and registers them with a web service. Trip details
 * arrive as intent extras and fill the header. Codes come from a manual-entry dialog or an
 * external scanner. Each code is first posted to a check endpoint and becomes a row in bagParent
 * only when the reply has status 1. The finish button reads the codes back out of those rows and
 * posts them, with the trip data, to a register endpoint. The flag
 * isWebserviceCallForCodeAlreadyExist is set before every doRequest call and read again in
 * parseJsonResponse, so it picks both the request sent and how its reply is read.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavevan.classes.WebServiceUrls;
import com.quavevan.network.HttpPostData;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class BagDetailsActivity extends BaseActivity{

	String depAirport;
	String arrAirport;
	String depDate;
	String arrDate;
	/**
	 * Number of bag rows now in bagParent; it is also the index where the next row is inserted.
	 */
	private int totalCodes;
	String airLines;
	String passThrough;
	String depAirportCode;
	String arrAirportCode;
	String airLineCode;
	String passThroughCode;
	private Button btnManualEntry;
	private Button btnQrScan;
	private Button btnFinishedRegister;
	private TextView safebagcodetext;
	private TextView txtDepAirport;
	private TextView txtArrAirport;
	private TextView txtDate;
	private TextView txtAirlines;
	private TextView txtviewlinkimg;
	LinearLayout bagParent;
	/**
	 * Code waiting for the check reply; parseJsonResponse adds it as a row when the reply
	 * succeeds.
	 */
	String postsafebagcode;
	/**
	 * True selects the single-code check, false the final registration.
	 */
	Boolean isWebserviceCallForCodeAlreadyExist = false;
	/**
	 * Codes gathered from the rows when finish is pressed; its size goes into the caption on
	 * success.
	 */
	ArrayList<String> bagsCodeArray;
	/**
	 * Guard so finish sends only once; it is reset only on the failure paths.
	 */
	Boolean isTouched = false;
	/**
	 * Codes already shown as rows, used to reject duplicates; a code is removed again when its row
	 * is deleted.
	 */
	ArrayList<String> quavevanCodeExist = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run first, because it binds the text views and buttons used below.
		setContentActivityView(R.layout.bag_details);
		globaltitle.setText(R.string.bagdetailtitle);
		bagsCodeArray = new ArrayList<String>();
		Intent intent = getIntent();
		String depAirport = intent.getStringExtra("depairport");
		String arrAirport = intent.getStringExtra("arrairport");
		String depDate = intent.getStringExtra("depdate");
		String arrDate = intent.getStringExtra("arrdate");
		String airLines = intent.getStringExtra("airline");
		String passThrough = intent.getStringExtra("passthrough");
		totalCodes = 0;
		String depAirportCode = intent.getStringExtra("depairportcode");
		String arrAirportCode = intent.getStringExtra("arrairportcode");
		String airLineCode = intent.getStringExtra("airlinecode");
		String passThroughCode = intent.getStringExtra("passthroughcode");
		// Each extra is trimmed directly, so each must be present; a blank value leaves the field
		// at null, except passThroughCode, which falls back to an empty string.
		if(!(depAirport.trim().equals(""))){
			this.depAirport = depAirport;
		}
		if(!(arrAirport.trim().equals(""))){
			this.arrAirport = arrAirport;
		}
		if(!(depDate.trim().equals(""))){
			this.depDate = depDate;
		}
		if(!(arrDate.trim().equals(""))){
			this.arrDate = arrDate;
		}
		if(!(airLines.trim().equals(""))){
			this.airLines = airLines;
		}
		if(!(passThrough.trim().equals(""))){
			this.passThrough = passThrough;
		}
		if(!(depAirportCode.trim().equals(""))){
			this.depAirportCode = depAirportCode;
		}
		if(!(arrAirportCode.trim().equals(""))){
			this.arrAirportCode = arrAirportCode;
		}
		if(!(airLineCode.trim().equals(""))){
			this.airLineCode = airLineCode;
		}
		if(!(passThroughCode.trim().equals(""))){
			this.passThroughCode = passThroughCode;
		}else{
			this.passThroughCode = "";
		}
		
		// The header shows the local extras, not the fields, so blank values are shown as they
		// came.
		txtDepAirport.setText(depAirport);
		txtArrAirport.setText(arrAirport);
		txtAirlines.setText(airLines.toUpperCase());
		txtDate.setText(depDate);
		btnback.setOnClickListener(onClickListener);
		btnManualEntry.setOnClickListener(onClickListener);
		btnQrScan.setOnClickListener(onClickListener);
		btnFinishedRegister.setOnClickListener(onClickListener);
		txtviewlinkimg.setOnClickListener(onClickListener);
	}
	
	private OnClickListener onClickListener = new OnClickListener() {
		public void onClick(View v) {

			// The same listener serves every control, so the branch is chosen by view id.
			if(v.getId() == btnback.getId()) {
			finish();
			
			}else if(v.getId() == btnManualEntry.getId()) {
			showQuavevanCodeDialog();
			}else if(v.getId() == btnQrScan.getId()) {
			// The scanner's reply comes back to onActivityResult under request code 0.
			Intent intent = new Intent(
					"com.google.zxing.client.android.SAFE_SCAN");
			intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
			startActivityForResult(intent, 0);
			
			}else if(v.getId() == btnFinishedRegister.getId()) {
				if(!isTouched){
					isTouched = true;
					// the last three children of bagParent are not bag rows
					for(int i=0;i<=bagParent.getChildCount()-4;i++){
						FrameLayout layout = (FrameLayout) bagParent
								.getChildAt(i);
						// Child 0 of each row frame is the code TextView added first in addBag.
						// For example, two bags plus the three fixed children give five children,
						// so i runs over 0 and 1.
						TextView text = (TextView) layout.getChildAt(0);
						Log.d("Child TextView", text.getText().toString());
						bagsCodeArray.add(text.getText().toString());
					}
					
					// Switches to registration mode before sending, so the reply is read as a
					// registration result.
					isWebserviceCallForCodeAlreadyExist = false;
					doRequest();
				}
			}else if(v.getId() == txtviewlinkimg.getId()) {

				// Shows a reference image in an untitled dialog; tapping the image closes it.
				final ImageView img=new ImageView(getBaseContext());
				img.setImageResource(R.drawable.safebagcode);
				final Dialog dialogMarketList = new Dialog(BagDetailsActivity.this);
				dialogMarketList.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialogMarketList.setContentView(img);
				dialogMarketList.show();
				img.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialogMarketList.dismiss();
					}
				});
			}
			
		}};
		
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent intent) {
			if (requestCode == 0) {
				if (resultCode == RESULT_OK) {
					String contents = intent.getStringExtra("SCAN_RESULT");
					intent.getStringExtra("SCAN_RESULT_FORMAT");
					// Scanned text goes through the same check as manual entry before anything is
					// sent.
					if(validateQuavevanCode( contents ) ) {
					isWebserviceCallForCodeAlreadyExist = true;
					postsafebagcode = contents;
					doRequest();
					}else {
					OpenDialogSingleButton( "Alert", "Quavevan Code Error", false);
					}
				}
			}
		}

	private void addBag( String bagCode, Boolean withClose ) {

		// A repeated code only raises an alert and adds no second row.
		if (quavevanCodeExist.contains(bagCode)) {
			OpenDialogSingleButton("Alert", "Quavevan Code aready exist.", false);
		} else {
			quavevanCodeExist.add(bagCode);
			final FrameLayout frame = new FrameLayout(this);

			LayoutParams layoutparams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			frame.setLayoutParams(layoutparams);

			// The tag holds the code so the delete confirmation can find this row again.
			frame.setTag(bagCode);

			final TextView tv = new TextView(this);
			tv.setText(bagCode);
			// The height of 75 is in pixels, unlike the delete label, which is sized through
			// dpToPx.
			tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 75,
					Gravity.LEFT | Gravity.CENTER_VERTICAL));
			tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			tv.setTextSize(18);
			tv.setTextColor(Color.BLACK);
			frame.addView(tv);

			if (withClose) {
				TextView img = new TextView(this);
				img.setLayoutParams(new LayoutParams(dpToPx(60),
						dpToPx(30), Gravity.RIGHT
								| Gravity.CENTER_VERTICAL));
				img.setBackgroundResource(R.drawable.deletebtnbackground);
				img.setText("DELETE");
				img.setTextSize(14);
				img.setGravity(Gravity.CENTER);
				img.setTypeface(null, Typeface.BOLD);
				img.setTextColor(Color.WHITE);
				img.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						// The code shown in this row's text is handed on as the key for removal.
						OpenDialogConfirmation("Alert",
								"Are you sure! Want to delete?", tv.getText().toString());

					}
				});
				frame.addView(img);
			}

			// The id is 1110 plus the current count, so the third bag gets 1112.
			frame.setId(1110 + totalCodes);

			// Inserting at index totalCodes keeps the rows ahead of the three fixed trailing
			// children. With two rows, the new row goes at index 2.
			bagParent.addView(frame, totalCodes);
			totalCodes++;

			changeVisibilityOfFinalButton();
		}
		

	}
	private OnClickListener bagClickListener = new OnClickListener() {

		public void onClick(View v) {
			LinearLayout layout = (LinearLayout) v.getParent();
			layout.removeView(v);
			totalCodes--;
			changeVisibilityOfFinalButton();

		}
	};

	/**
	 * Scales by screen density and rounds. For example, 60 dp at density 1.5 gives 90 px, and at
	 * density 2.0 gives 120 px.
	 */
	public int dpToPx(int dp) {
		DisplayMetrics displayMetrics = getBaseContext().getResources()
				.getDisplayMetrics();
		int px = Math
				.round(dp * displayMetrics.density);
		return px;
	}

	private void changeVisibilityOfFinalButton() {
		// With no bags, both the finish button and its label are hidden, so registration cannot be
		// started empty.
		if (totalCodes == 0) {
		btnFinishedRegister.setVisibility(View.GONE);
		safebagcodetext.setVisibility(View.GONE);
		
		}else {
			btnFinishedRegister.setVisibility(View.VISIBLE);
			safebagcodetext.setVisibility(View.VISIBLE);
		}
	}
	
	
	public void OpenDialogConfirmation(String title, String message, final String safebagcode)
	{
	   AlertDialog.Builder dialog;
	     // The themed builder constructor is used only from API 14 on.
	     if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
	      dialog = new AlertDialog.Builder(this, R.style.CustomForDialog );
	     } else {
	      dialog = new AlertDialog.Builder(this);
	     }
	    dialog.setTitle(title);
	    dialog.setMessage(message);
	    dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	        	Log.d("Hello", " : " + totalCodes + " : " + bagParent.getChildCount());
	        	// Bounded by childCount minus 3, so only bag rows are cast and compared; their
	        	// tags are the codes set in addBag.
	        	for (int i = 0; i < bagParent.getChildCount()-3; i++) {
					FrameLayout frameL = (FrameLayout) bagParent.getChildAt(i);
					
					if(frameL.getTag().toString().trim().equals(safebagcode)){
						bagParent.removeViewAt(i);
					}
				}
	        	// Dropping the code lets the same bag be added again later.
	        	quavevanCodeExist.remove(safebagcode);
	        	totalCodes--;
	        	changeVisibilityOfFinalButton();
	            dialog.dismiss();
	        }
	    });
	    dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	             dialog.dismiss();
	        }
	    });
	    dialog.create();
	    dialog.show();
	}
	@Override
	public void setContentActivityView(int activityid) {
		// Inflates into the base class container; the lookups below search the activity's views,
		// so they have to come after addView.
		viewcontroller = inflater.inflate(activityid, null);
		layoutcontroller.addView(viewcontroller);
		btnback = (Button)findViewById(R.id.btnback);
		globaltitle = (TextView)findViewById(R.id.globaltitletext);
		btnManualEntry = (Button) findViewById(R.id.btnmanualreg);
		btnQrScan = (Button) findViewById(R.id.btnscan);
		btnFinishedRegister = (Button) findViewById(R.id.btnfinished);
		safebagcodetext = (TextView) findViewById(R.id.safebagcodetext);
		txtDepAirport = (TextView) findViewById(R.id.txtdepair);
		txtArrAirport = (TextView) findViewById(R.id.txtarrair);
		txtDate = (TextView) findViewById(R.id.txtdate);
		txtAirlines = (TextView) findViewById(R.id.txtairline);
		txtviewlinkimg = (TextView) findViewById(R.id.txtviewLinkImage);
		bagParent = (LinearLayout) findViewById(R.id.bagParent);
	}

	@Override
	public void doRequest() {
		if(isNetworkConnected()){
			if(isWebserviceCallForCodeAlreadyExist){
				String url = WebServiceUrls.BASE_URL + WebServiceUrls.SAFE_BAGCODE;
				// The activity is passed as the callback target; parseJsonResponse reads the same
				// flag, so it must not change while a request is pending.
				postrequest = new HttpPostData(url, getCodeUpdatePostValues(),  this);
				postrequest.execute();
			}else {
				
				String url = WebServiceUrls.BASE_URL + WebServiceUrls.REGISTER_BAG;
				postrequest = new HttpPostData(url, getPostValues(),  this);
				postrequest.execute();
			}
			
		}else{
			// nothing was sent: the finish button works again for the same bags
			isTouched = false;
			// Clearing matters because the finish handler appends every row again; without it the
			// same codes would be sent twice.
			bagsCodeArray.clear();
			Toast.makeText(getApplicationContext(), "Please check your internet connection" , Toast.LENGTH_SHORT).show();
		}
	}

	public List<NameValuePair> getCodeUpdatePostValues() {
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		// The check request carries only the one pending code.
		values.add(new BasicNameValuePair("safebagcode", postsafebagcode));
		return values;
	}

	@Override
	public void parseJsonResponse(String jsonResponse) {
		if(isWebserviceCallForCodeAlreadyExist){
		try {

			JSONObject resobj = new JSONObject(jsonResponse);
			// A missing status falls back to 0, which counts as failure.
			int status = resobj.optInt("status",0);
			String message = resobj.optString("msg");

			if (status == 1) {
				// Success adds the trimmed code with a delete button; any parse error in this
				// branch is ignored without feedback.
				addBag(postsafebagcode.toString().trim(), true);
			}else {
				OpenDialogSingleButton("Alert", message, false);
			}

		} catch (Exception e) {

		}
		
		}else {
		
			try {
	
				JSONObject resobj = new JSONObject(jsonResponse);
				int status = resobj.optInt("status",0);
				String message = resobj.optString("msg");

				if (status == 1) {
	
					Intent intent = new Intent(this, BagRegistrationFinished.class);
					intent.putExtra("msg", message);
					// The caption's count is the number of codes gathered at finish.
					intent.putExtra("caption", " protected " + bagsCodeArray.size() + " bags for his flight " + " from: " + depAirport + "  to: " + arrAirport + "");
					startActivity(intent);
	
				}else {
					// Failure resets the guard and the gathered codes so finish can be pressed
					// again.
					isTouched = false;
					bagsCodeArray.clear();
					OpenDialogSingleButton("Alert", message, false);
				}
	
			} catch (Exception e) {
				// A reply that can't be parsed resets the guard and the gathered codes in the same
				// way.
				isTouched = false;
				bagsCodeArray.clear();
			}
		
		}

	}
	
	
	
	public List<NameValuePair> getPostValues() {
		List<NameValuePair> values = new ArrayList<NameValuePair>();

		// An empty string is sent when no client id is stored.
		String clientid = loginpref.getString("clientidkey", "");
		
		values.add(new BasicNameValuePair("idclient", clientid));
		
		for(int i=0; i<bagsCodeArray.size();i++){
		// The same key repeats once per code, so three bags give three safebagcode[] pairs.
		values.add(new BasicNameValuePair("safebagcode[]", bagsCodeArray.get(i)));
		}
		
		values.add(new BasicNameValuePair("depport", depAirportCode));
		values.add(new BasicNameValuePair("arrport", arrAirportCode));
		String [] dep = depDate.split("-");
		String [] arr = arrDate.split("-");
		String depString = "";
		String arrString = "";
		boolean chr = false;
		// Joins the dash-separated parts in reverse, so "a-b-c" becomes "c-b-a". These strings
		// only feed the log line at the end.
		for(int i=dep.length-1; i >=0;i--){
			if(!chr){
				depString = depString +  dep[i];
				chr = true;
			}else{
				depString = depString + "-" + dep[i];
			}
		}
		chr = false;
		for(int i=arr.length-1; i >=0;i--){
			if(!chr){
				arrString = arrString +  arr[i];
				chr = true;
			}else{
				arrString = arrString + "-" + arr[i];
			}
		}
		// The values actually sent come from dateReverseOrder, not from the strings built above.
		values.add(new BasicNameValuePair("depdate", dateReverseOrder(depDate)));
		values.add(new BasicNameValuePair("arrdate", dateReverseOrder(arrDate)));
		values.add(new BasicNameValuePair("airline", airLineCode));
		values.add(new BasicNameValuePair("scalo1", passThroughCode));
		
		for ( NameValuePair nameValuePair : values ) {
			
			Log.d("Hello", nameValuePair.getName() + " : " + nameValuePair.getValue());
		}
		
		
		Log.d("", depAirportCode + ": " +arrAirportCode + " : " +depString + ":" + arrString + ":" +airLineCode + ":" +passThroughCode);
		
		return values;
	}
	
	private void showQuavevanCodeDialog() {
		
		// Uses a translucent theme, so the dialog layout draws over the screen without a frame.
		final Dialog dialog = new Dialog(BagDetailsActivity.this, android.R.style.Theme_Translucent);
		dialog.setCancelable(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_getbagcode);
		dialog.show();
		Button saveButton = (Button) dialog.findViewById(R.id.saveButton);
		
		LinearLayout closelayout = (LinearLayout)dialog.findViewById(R.id.closelayout);
		closelayout.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		        dialog.dismiss();
		    }
		});
		
		final EditText quavevanCode = (EditText) dialog.findViewById(R.id.txtQuavevanCode);
		
		saveButton.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// The trimmed input is both validated and posted, so surrounding spaces never
				// reach the service.
				if(validateQuavevanCode( quavevanCode.getText().toString().trim() ) ) {
				isWebserviceCallForCodeAlreadyExist = true;
				postsafebagcode = quavevanCode.getText().toString().trim();
				doRequest();
				}else {
				OpenDialogSingleButton( "Alert", "Quavevan Code Error", false);
				}
				// The dialog closes whether the code passed the check or not.
				dialog.dismiss();
			}
		});
		
	}
}
