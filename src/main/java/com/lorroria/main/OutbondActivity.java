/*
 * Lists the protection services offered at the departure airport and lets the user pick one
 * service and a bag count before moving on. onCreate binds the views, starts the GET request and
 * builds the bag-count popup. The reply arrives in parseJsonResponse, which adds one clickable row
 * per service and clicks the first. onClick keeps selected pointing at the tapped row's service.
 * The book button combines that service with the bag text into extras for ReturnActivity or
 * SummaryActivity.
 */
package com.lorroria.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.quavevan.classes.ServiceClass;
import com.quavevan.classes.WebServiceUrls;
import com.quavevan.network.HttpGetMethod;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This is the activity where we can display
 * Outbound services which comes from json;
 * the outbound twin of ReturnActivity.
 */
public class OutbondActivity extends BaseActivity implements View.OnClickListener {

	Button btnback, btnbook;
	TextView txtnumbofbags;
	FrameLayout layoutdropdown;
	PopupWindow popup;
	LinearLayout listservices;
	ArrayList<String> numbers = new ArrayList<String>();
	ArrayList<ServiceClass> serviceList = new ArrayList<ServiceClass>();
	/**
	 * Null until a service row is clicked; it stays null when the reply brings no usable services,
	 * which the book button reports as no service available.
	 */
	ServiceClass selected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run first, because it fills btnback, btnbook, txtnumbofbags and the other view
		// fields that the listeners below dereference.
		setContentActivityView(R.layout.out_bond_layout_new);
		globaltitle.setText(R.string.outbound_title);

		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// The request finishes later, so the service rows appear after onCreate returns; the popup
		// and the listeners below are ready before the reply.
		doRequest();

		// a list of outbound bags
		for (int i = 1; i < 21; i++) {
			// Adds the texts "1" to "20", since the loop stops before 21.
			numbers.add(String.valueOf(i));
		}
		popup = new PopupWindow(this);
		View view = inflater.inflate(R.layout.airport_dialog_layout, null);
		popup.setContentView(view);
		ListView listnumbers = (ListView) view.findViewById(R.id.listairports);
		listnumbers.setAdapter(new ArrayAdapter<String>(this, R.layout.myspinner, numbers));
		popup.setFocusable(true);
		popup.setWidth(200);
		popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		listnumbers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The list holds numbers in order, so position 0 shows "1"; the text set here is
				// what the book button later parses.
				txtnumbofbags.setText(numbers.get(position));
				popup.dismiss();
			}
		});

		layoutdropdown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popup.showAsDropDown(arg0);
			}
		});

		btnbook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String numbags = txtnumbofbags.getText().toString().trim();
				// Only the literal "0" is refused; a count picked from the popup is 1 to 20, so
				// Integer.parseInt in StartActivity gets a whole number.
				if (numbags.equalsIgnoreCase("0")) {
					OpenDialogSingleButton("Alert", "Please enter bags count", false);
				} else if (selected == null) {
					OpenDialogSingleButton("Alert", "Sorry, no service available!", false);
				} else {
					StartActivity(numbags);
				}
			}
		});
	}

	@Override
	public void setContentActivityView(int id) {
		viewcontroller = inflater.inflate(id, null);
		layoutcontroller.addView(viewcontroller);
		btnback = (Button) findViewById(R.id.btnback);
		btnbook = (Button) findViewById(R.id.btnbook);
		globaltitle = (TextView) findViewById(R.id.globaltitletext);
		txtnumbofbags = (TextView) findViewById(R.id.txtnumbags);
		layoutdropdown = (FrameLayout) findViewById(R.id.layoutdropdown);
		listservices = (LinearLayout) findViewById(R.id.listservices);
	}

	@Override
	public void doRequest() {
		if (isNetworkConnected()) {
			// The path is BASE_URL + SERVICES followed by the departure code, client id and
			// departure date, separated by "/"; the client id falls back to an empty string when
			// none is stored.
			String path = WebServiceUrls.BASE_URL + WebServiceUrls.SERVICES
					+ getIntent().getStringExtra("departureairportcode") + "/"
					+ loginpref.getString("clientidkey", "") + "/"
					+ getIntent().getStringExtra("depaturedate");
			getrequest = new HttpGetMethod(path, this);
			getrequest.execute();
		} else {
			Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void parseJsonResponse(String response) {
		try {
			JSONObject resobj = new JSONObject(response);
			// A missing status reads as 0 through optInt, so it also takes the alert path with the
			// service's msg text.
			if (resobj.optInt("status") != 1) {
				OpenDialogSingleButton("Alert", resobj.optString("msg"), false);
				return;
			}
			JSONArray dataArray = resobj.optJSONArray("data");
			// Without a data array, dataArray is null and length() throws into the catch. With an
			// empty array, the later getChildAt(0) is null and throws the same way, so selected
			// stays null.
			for (int i = 0; i < dataArray.length(); i++) {
				ServiceClass sc = ReturnActivity.parseService(dataArray.getJSONObject(i));
				serviceList.add(sc);
				View row = ReturnActivity.serviceRow(inflater, sc);
				// the row index is the view id, which tells the selected service
				row.setId(i);
				row.setOnClickListener(this);
				listservices.addView(row);
			}
			// selecting the first service as default
			listservices.getChildAt(0).performClick();
		} catch (Exception e) {
			// A body of "responseerror", which HttpGetMethod returns on a non-200 status or an
			// exception, is not JSON and ends here with only a log entry.
			Log.d("---Exception Group---", getClass().toString() + ":" + e.toString());
		}
	}

	// adding event listener to selected SERVICE
	@Override
	public void onClick(View v) {
		// Visits every row so exactly one check box is ticked and one background highlighted: the
		// row that is v itself.
		for (int i = 0; i < listservices.getChildCount(); i++) {
			View view = listservices.getChildAt(i);
			((CheckBox) view.findViewById(R.id.cbServiceDesc)).setChecked(view == v);
			view.setBackgroundColor(getResources().getColor(view == v ? R.color.serviceselection : android.R.color.white));
		}
		// Works because rows are added in the same order as serviceList and row i was given id i.
		selected = serviceList.get(v.getId());
	}

	private void StartActivity(String numbags) {
		boolean isreturn = getIntent().getBooleanExtra("return", false);
		// The return extra, already in the incoming intent, decides whether a return leg is chosen
		// next or the summary follows directly.
		Intent i = new Intent(this, isreturn ? ReturnActivity.class : SummaryActivity.class);
		// the trip chosen on the protect luggage screen goes on as it came
		i.putExtras(getIntent());
		i.putExtra("numofbagsoutbound", numbags);
		// Both totals are bag count times a price string. For example, 3 bags at "12.5" give
		// 37.5f, stored as "37.5". This one uses the discounted price and the next uses the plain
		// price. A price that is not a number throws NumberFormatException here.
		i.putExtra("totalpriceoutbound", String.valueOf(Integer.parseInt(numbags) * Float.parseFloat(selected.getDiscountedprice())));
		i.putExtra("totaldicountpriceoutbound", String.valueOf(Integer.parseInt(numbags) * Float.parseFloat(selected.getPrice())));
		i.putExtra("outboundproductid", selected.getProductid());
		i.putExtra("outboundproductcode", selected.getProduct_code());
		i.putExtra("outbounddescription", selected.getServiceTitle());
		i.putExtra("currencycode", selected.getCurrenyCode());
		i.putExtra("currencysymbol", selected.getCurrencysymbol());
		startActivity(i);
	}
}
