/*
 * Shows the order built on the earlier screens, read entirely from the intent extras. The outbound
 * leg always appears; the return leg appears only when the return extra is true, and the total
 * adds both legs' discount price strings. Tapping the final book button posts the client id, dates
 * and the listed extras to the voucher URL. A reply with status 1 opens NiceTripActivity with a
 * caption and closes this screen; any other status shows the service's msg. The isreturn field,
 * set in onCreate, also decides which fields getValues sends.
 */
package com.lorroria.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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

/**
 * Shows the order built by OutbondActivity and ReturnActivity and confirms it as a voucher.
 */
public class SummaryActivity extends BaseActivity {

	Button btnback, btnbookfinal;
	TextView txtfromplace, txttoplace, txtfromdate, txtdepservices, txtsubtitle, txttotalpriceoutbond;
	TextView txtretfromplace, txtrettoplace, txtretdate, txtretservices, txtretnumbags, txttotalpricereturn;
	TextView txttotalprice;
	LinearLayout layoutreturn;
	/**
	 * Read by getValues as well as onCreate; onCreate sets it before any tap can reach getValues.
	 */
	boolean isreturn = false;

	// extras sent as they came, the same name on both sides
	static final String[] OUTBOUND_VALUES = { "depatureairport", "arrivalairport", "departureairportcode",
			"arrivalairportcode", "outboundproductid", "outboundproductcode", "numofbagsoutbound",
			"totalpriceoutbound", "totaldicountpriceoutbound", "currencycode" };
	/**
	 * Sent only when isreturn is true, after the arrival date.
	 */
	static final String[] RETURN_VALUES = { "returnproductid", "returnproductcode", "numofbagsreturn",
			"totalpricereturn", "totaldicountpricereturn" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentActivityView(R.layout.summary_layout);
		globaltitle.setText(R.string.summary_title);

		Intent in = getIntent();
		isreturn = in.getBooleanExtra("return", false);
		// The symbol is appended after each price, so a price "37.5" with symbol "$" reads
		// "37.5$".
		String symbol = in.getStringExtra("currencysymbol");
		txtfromplace.setText(in.getStringExtra("depatureairport"));
		txttoplace.setText(in.getStringExtra("arrivalairport"));
		txtfromdate.setText(in.getStringExtra("depaturedate"));
		txtdepservices.setText(in.getStringExtra("outbounddescription"));
		txtsubtitle.setText(in.getStringExtra("numofbagsoutbound") + " Bags");
		txttotalpriceoutbond.setText(in.getStringExtra("totaldicountpriceoutbound") + symbol);
		// Parses the same string shown above; a missing extra gives null and Float.parseFloat
		// throws, so the outbound total must be present.
		float total = Float.parseFloat(in.getStringExtra("totaldicountpriceoutbound"));
		if (isreturn) {
			layoutreturn.setVisibility(View.VISIBLE);
			// The return leg runs the other way, so the arrival airport is its origin and the
			// departure airport its destination.
			txtretfromplace.setText(in.getStringExtra("arrivalairport"));
			txtrettoplace.setText(in.getStringExtra("depatureairport"));
			txtretdate.setText(in.getStringExtra("arrivaldate"));
			txtretservices.setText(in.getStringExtra("returndescription"));
			txtretnumbags.setText(in.getStringExtra("numofbagsreturn") + " Bags");
			txttotalpricereturn.setText(in.getStringExtra("totaldicountpricereturn") + symbol);
			total += Float.parseFloat(in.getStringExtra("totaldicountpricereturn"));
		}
		// The float total is printed through string concatenation: outbound "37.5" plus return
		// "20.0" gives 57.5, shown after the summary_total text and a space.
		txttotalprice.setText(getString(R.string.summary_total) + " " + total + symbol);

		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnbookfinal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doRequest();
			}
		});
	}

	@Override
	public void setContentActivityView(int layout) {
		viewcontroller = inflater.inflate(layout, null);
		layoutcontroller.addView(viewcontroller);
		btnback = (Button) findViewById(R.id.btnback);
		btnbookfinal = (Button) findViewById(R.id.btnbookfinal);
		globaltitle = (TextView) findViewById(R.id.globaltitletext);
		txtfromplace = (TextView) findViewById(R.id.txtfromplace);
		txttoplace = (TextView) findViewById(R.id.txttoplace);
		txtfromdate = (TextView) findViewById(R.id.txtfromdate);
		txtdepservices = (TextView) findViewById(R.id.txtdepservices);
		txtsubtitle = (TextView) findViewById(R.id.txtsubtitle);
		txttotalpriceoutbond = (TextView) findViewById(R.id.txttotalpriceoutbond);
		layoutreturn = (LinearLayout) findViewById(R.id.layoutreturn);
		txtretfromplace = (TextView) findViewById(R.id.txtretfromplace);
		txtrettoplace = (TextView) findViewById(R.id.txtrettoplace);
		txtretdate = (TextView) findViewById(R.id.txtretdate);
		txtretservices = (TextView) findViewById(R.id.txtretservices);
		txtretnumbags = (TextView) findViewById(R.id.txtretnumbags);
		txttotalpricereturn = (TextView) findViewById(R.id.txttotalpricereturn);
		txttotalprice = (TextView) findViewById(R.id.txttotalprice);
	}

	@Override
	public void doRequest() {
		if (isNetworkConnected()) {
			// The pairs from getValues are built at tap time from the intent extras; the reply
			// comes back through parseJsonResponse.
			postrequest = new HttpPostData(WebServiceUrls.BASE_URL + WebServiceUrls.ADD_VOCHER_URL, getValues(), this);
			postrequest.execute();
		} else {
			Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
		}
	}

	public List<NameValuePair> getValues() {
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		// The client id comes from the login preferences, not from the intent.
		values.add(new BasicNameValuePair("idclient", loginpref.getString("clientidkey", "")));
		// dates are shown as dd-MM-yyyy and sent as yyyy-MM-dd
		values.add(new BasicNameValuePair("depaturedate", dateReverseOrder(getIntent().getStringExtra("depaturedate"))));
		// Each key is read from the intent under the same name, so a key the intent lacks is
		// paired with a null value.
		for (String key : OUTBOUND_VALUES) {
			values.add(new BasicNameValuePair(key, getIntent().getStringExtra(key)));
		}
		if (isreturn) {
			values.add(new BasicNameValuePair("arrivaldate", dateReverseOrder(getIntent().getStringExtra("arrivaldate"))));
			for (String key : RETURN_VALUES) {
				values.add(new BasicNameValuePair(key, getIntent().getStringExtra(key)));
			}
		}
		return values;
	}

	@Override
	public void parseJsonResponse(String response) {
		try {
			JSONObject resobj = new JSONObject(response);
			if (resobj.optInt("status") == 1) {
				Intent intent = new Intent(this, NiceTripActivity.class);
				// The caption names only the outbound bag count and airports, even for a return
				// trip.
				intent.putExtra("caption", " protected " + getIntent().getStringExtra("numofbagsoutbound")
						+ " bags for the flight from " + getIntent().getStringExtra("depatureairport")
						+ " to " + getIntent().getStringExtra("arrivalairport"));
				startActivity(intent);
				// Closing the summary keeps Back on the next screen from returning to an order
				// that was already sent.
				finish();
			} else {
				OpenDialogSingleButton("Alert", resobj.optString("msg"), false);
			}
		} catch (Exception e) {
			// A reply that is not JSON, such as the error text of the request classes, ends here
			// with only a log entry.
			Log.d("---Exception Group---", getClass().toString() + ":" + e.toString());
		}
	}
}
