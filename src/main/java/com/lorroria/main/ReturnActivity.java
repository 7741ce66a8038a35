/*
 * Shows the return-leg services for a luggage booking, lets the user pick one service and a bag
 * count, and passes everything on to SummaryActivity. onCreate reads the intent flags. When a
 * service is available it sends the services request, and parseJsonResponse fills serviceList
 * through parseService and adds one serviceRow view per entry, using the entry's index as the view
 * id. Row taps go through onClick, which unchecks the other rows and copies the tapped service's
 * prices, id, code and title into fields that the book button and StartActivity read. With no
 * service, a single notice row is shown and the button goes straight to the summary.
 */
package com.lorroria.main;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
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

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This is the activity where we can display 
 * Return services which comes from json.
 *
 */
public class ReturnActivity extends BaseActivity implements View.OnClickListener{

	Button btnback,btnbook;
	TextView txtnumbofbags;
	FrameLayout layoutdropdown,collectionframelayout;
	PopupWindow popup;
	ArrayAdapter<String> adapter;
	/**
	 * These hold the chosen return service. discountedprice also marks whether a choice exists:
	 * when it is empty, booking falls back to the first service.
	 */
	String numbags_outbound="",numbags_return="",price="",discountedprice="",returnproductid="",product_code="",description="";
	/**
	 * Holds the bag counts as strings, filled in onCreate and listed by the popup. The popup
	 * writes the picked string into txtnumbofbags.
	 */
	ArrayList<String> numbers=new ArrayList<String>();
	/**
	 * These flags come from the intent. isserviceavailable is also cleared on a failed reply or an
	 * empty list at booking time, which switches StartActivity to the outbound-only extras.
	 */
	boolean isonway=false,isreturn=false,isserviceavailable=false;
	private ArrayList<ServiceClass> serviceList;
	private MyServiceListAdapter serviceadapter;
	LinearLayout listservices;
	float outbound_total=0,return_total=0,returndiscount_total=0;
	String booktypes="false,false",retdatestring="";
	/**
	 * This is the row index that MyServiceListAdapter draws as selected. It is set by
	 * onItemClickListener.
	 */
	private int selectedItem = 0;

	/**
	 * This item listener stores the tapped position and copies that service's fields.
	 * notifyDataSetChanged then makes getView redraw, so only the row at selectedItem gets the
	 * selected drawables.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			selectedItem = position;
			ServiceClass sc=serviceList.get(position);
			price=sc.getPrice();
			discountedprice=sc.getDiscountedprice();
			returnproductid=sc.getProductid();
			product_code=sc.getProduct_code();
			description=sc.getServiceTitle();
			serviceadapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This call must come before any view field is used below, because it binds btnback,
		// btnbook and the other views.
		setContentActivityView(R.layout.out_bond_layout_new);

		// Each default is false, so a missing extra means no outbound leg, no return leg and no
		// services.
		isonway=getIntent().getBooleanExtra("outbound",false);
		isreturn=getIntent().getBooleanExtra("return",false);
		isserviceavailable=getIntent().getBooleanExtra("serviceavailable",false);
		Log.i("------------Is Onway--------------", ":"+isonway);
		Log.i("------------Return--------------", ":"+isreturn);

		// setting the Return title
		globaltitle.setText(R.string.return_title);

		// The arrival date comes in as dd-MM-yyyy text and is turned into epoch milliseconds. On a
		// ParseException, retdatestring keeps the original text. doRequest reads the raw extra,
		// not this value.
		retdatestring=getIntent().getStringExtra("arrivaldate");
		DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
		try {
			Date date = (Date)formatter.parse(retdatestring);
			retdatestring=String.valueOf(date.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}  

		// adding event listener to ButtonBACK
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// serviceList is only created in this branch, so any code that reads it relies on services
		// having been available at start.
		if(isserviceavailable){
			serviceList =new ArrayList<ServiceClass>();
			doRequest();
			
			// a list of returnbags
			for (int i=1;i<21;i++){
				numbers.add(String.valueOf(i));
			}

			// numbers now holds 1 through 20. adapter must be built from it before popupwindow()
			// attaches it to the popup's list.
			adapter=new ArrayAdapter<String>(ReturnActivity.this,R.layout.myspinner, numbers);
			popup=popupwindow();

			btnbook.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					numbags_return=txtnumbofbags.getText().toString().trim();
					// Only the literal text 0 is refused. Any other count goes on to the price
					// step.
					if(numbags_return.equalsIgnoreCase("0")){
						OpenDialogSingleButton("Alert","Please enter bags count",false);
					}
					else if(serviceList.isEmpty()){
						// no service was loaded, so the booking goes on without the return
						isserviceavailable=false;
						StartActivity();
					}
					else{
						// If user didn't selected any service, we are taking first service.
						if(discountedprice.equalsIgnoreCase("")){
							ServiceClass sc=serviceList.get(0);
							price=sc.getPrice();
							discountedprice=sc.getDiscountedprice();
							returnproductid=sc.getProductid();
							product_code=sc.getProduct_code();
							description=sc.getServiceTitle();
						}
						// return_total multiplies the bag count by discountedprice, and
						// returndiscount_total multiplies it by price. For example, 3 bags with
						// discountedprice 12.5 and price 10 give 37.5 and 30.0. Both texts must
						// parse as numbers, or a NumberFormatException is thrown.
						return_total=Integer.parseInt(numbags_return)*Float.parseFloat(discountedprice);
						returndiscount_total=Integer.parseInt(numbags_return)*Float.parseFloat(price);
						StartActivity();
					}
				}
			});
	
			// adding event listener to SETUP Bags
			layoutdropdown.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Drops the 1 to 20 list under the tapped bag field. Picking an item sets the
					// count and closes the list.
					popup.showAsDropDown(arg0);
				}
			});
		}
		else{
			// Builds one notice row from the service_row layout. The title and prices are hidden,
			// and the description is restyled as a centred message with 75 px margins.
			final View convertView = inflater.inflate(R.layout.service_row,null);
			TextView serviceTitle = (TextView)convertView.findViewById(R.id.txtservicetitle);
			TextView servicedescirption = (TextView)convertView.findViewById(R.id.txtservicedescirption);
			TextView txtonebagtotalcost=(TextView)convertView.findViewById(R.id.txtonebagtotalcost); 
			TextView txtonebagcost=(TextView)convertView.findViewById(R.id.txtonebagcost);


			txtonebagcost.setVisibility(View.GONE);
			txtonebagtotalcost.setVisibility(View.GONE);
			serviceTitle.setVisibility(View.GONE);
			LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			param.setMargins(75, 75,75,75);
			servicedescirption.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			servicedescirption.setText("Sorry, no service available!");
			servicedescirption.setTextColor(Color.rgb(165, 42, 42));
			servicedescirption.setLayoutParams(param);
			servicedescirption.setGravity(Gravity.CENTER);
			servicedescirption.setTextSize(21);

			listservices.addView(convertView);
			// The bag count shows 0, and each direct child of the bag frame is disabled.
			txtnumbofbags.setText("0");
			// disabling all frame layout
			for(int i=0;i<collectionframelayout.getChildCount();i++){
				collectionframelayout.getChildAt(i).setEnabled(false);     
			}
			btnbook.setText("Next");	
			btnbook.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// isserviceavailable is false here, so StartActivity sends only the outbound
					// extras.
					StartActivity();
				}
			});
		}
	}

	@Override
	public void setContentActivityView(int id) {
		// Inflates the given layout into layoutcontroller and binds the view fields. globaltitle
		// and listservices are looked up on the whole activity; the other views are looked up
		// inside layoutcontroller.
		viewcontroller=inflater.inflate(id,null);
		layoutcontroller.addView(viewcontroller);
		btnback=(Button)layoutcontroller.findViewById(R.id.btnback);
		btnbook=(Button)layoutcontroller.findViewById(R.id.btnbook);
		globaltitle=(TextView)findViewById(R.id.globaltitletext);
		txtnumbofbags=(TextView)layoutcontroller.findViewById(R.id.txtnumbags);
		layoutdropdown=(FrameLayout)layoutcontroller.findViewById(R.id.layoutdropdown);
		collectionframelayout=(FrameLayout)layoutcontroller.findViewById(R.id.collectionframelayoutid);
		listservices=(LinearLayout)findViewById(R.id.listservices);
	}

	@Override
	public void doRequest() {
		// The path joins BASE_URL and SERVICES with the arrival airport code, the stored client id
		// (empty if none) and the raw dd-MM-yyyy arrival date, separated by slashes. When offline,
		// only a toast is shown and serviceList stays empty.
		if(isNetworkConnected()){
			String path=WebServiceUrls.BASE_URL + WebServiceUrls.SERVICES+getIntent().getStringExtra("arrivalairportcode")+"/"+loginpref.getString("clientidkey","")+"/"+getIntent().getStringExtra("arrivaldate");
			getrequest=new HttpGetMethod(path,ReturnActivity.this);
			getrequest.execute(new String[]{});
		}else{
			Toast.makeText(getApplicationContext(),"Please check your internet connection",Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void parseJsonResponse(String response) {
		try {
			JSONObject resobj=new JSONObject(response);
			// optInt gives 0 for a missing status, which counts as a failure and shows msg.
			int status=resobj.optInt("status");
			String message=resobj.optString("msg");
			if(status==1){
				JSONArray dataArray=resobj.optJSONArray("data");
				for(int i=0;i<dataArray.length();i++){
					// Entries are appended in reply order, so each list index matches the row
					// built for it next.
					serviceList.add(parseService(dataArray.getJSONObject(i)));
				}
				
				// building a row for each service
				int i=0;
				for (ServiceClass sc:serviceList){
					final View convertView = serviceRow(inflater, sc);

					// setting the row index as the view id, which helps to find out which service has been selected.
					convertView.setId(i);
					convertView.setOnClickListener(this);
					listservices.addView(convertView);
					i++;
				}
				// selecting the first service as default
				View view = listservices.getChildAt(0);
				// performClick runs onClick for row 0, which checks it and copies its fields. This
				// way a service is selected before the user taps anything.
				view.performClick();
			}
			else{
				OpenDialogSingleButton("Alert",message,false);
				// With the flag cleared, StartActivity sends only the outbound extras.
				isserviceavailable=false;
			}
		} catch (Exception e) {
			// Any failure while reading is only printed, including a missing data array. Rows
			// already added stay on screen.
			e.printStackTrace();
		}
	}

	// a service as the services reply gives it; OutbondActivity reads them the same way
	static ServiceClass parseService(JSONObject obj){
		// optString yields an empty string for absent keys. Html.fromHtml turns HTML markup in the
		// title, description and symbol into plain text.
		ServiceClass sc=new ServiceClass();
		sc.setProductid(obj.optString("id_prodotto"));
		sc.setServiceTitle(Html.fromHtml(obj.optString("titolo")).toString());
		sc.setServiceDescription(Html.fromHtml(obj.optString("descrizione_app")).toString());
		sc.setPrice(obj.optString("prezzo_web_app"));
		sc.setDiscountedprice(obj.optString("prezzo_aeroporto"));
		sc.setCurrenyCode(obj.optString("currency_code"));
		sc.setCurrencysymbol(Html.fromHtml(obj.optString("symbol")).toString());
		sc.setProduct_code(obj.optString("codice_prodotto"));
		return sc;
	}

	// a row showing a service, its price per bag and the struck airport price when it differs
	static View serviceRow(LayoutInflater inflater, ServiceClass sc){
		final View convertView = inflater.inflate(R.layout.service_row,null);
		TextView serviceTitle = (TextView)convertView.findViewById(R.id.txtservicetitle);
		TextView servicedescirption = (TextView)convertView.findViewById(R.id.txtservicedescirption);
		TextView txtonebagtotalcost=(TextView)convertView.findViewById(R.id.txtonebagtotalcost); 
		TextView txtonebagcost=(TextView)convertView.findViewById(R.id.txtonebagcost);

		serviceTitle.setText(sc.getServiceTitle().toUpperCase());
		servicedescirption.setText(sc.getServiceDescription().toUpperCase());
		txtonebagcost.setText(sc.getPrice()+sc.getCurrencysymbol()+"/bag");
		// Prices are compared as text, so 10 and 10.00 count as different and the struck price is
		// shown. An equal pair makes that view invisible, but it still takes up its space.
		if(sc.getPrice().equalsIgnoreCase(sc.getDiscountedprice())){
			txtonebagtotalcost.setVisibility(View.INVISIBLE);
		}
		else{
			txtonebagtotalcost.setText(sc.getDiscountedprice()+sc.getCurrencysymbol());
			txtonebagtotalcost.setPaintFlags(txtonebagtotalcost.getPaintFlags()|Paint.STRIKE_THRU_TEXT_FLAG);
		}
		return convertView;
	}

    // creating POPUP WINDOW for NO OF BAGS
	private PopupWindow popupwindow(){
		// This overwrites the shared viewcontroller field with the popup's own layout.
		// setFocusable lets the popup take key input.
		PopupWindow popup = new PopupWindow(this);
		viewcontroller=inflater.inflate(R.layout.airport_dialog_layout,null);
		popup.setContentView(viewcontroller);
		ListView listnumbers = (ListView)viewcontroller.findViewById(R.id.listairports);
		listnumbers.setAdapter(adapter);
		popup.setFocusable(true);
		// The width is a fixed 200 px; the height follows the list's content.
		popup.setWidth(200);
		popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		listnumbers.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Dismisses through the popup field, which onCreate sets to the window returned
				// here.
				txtnumbofbags.setText(numbers.get(position));
				ReturnActivity.this.popup.dismiss();
			}
		});
		return popup;
	}

	private void StartActivity(){
		System.out.println("Result:"+isonway+" "+isreturn);
		Intent i=new Intent(ReturnActivity.this,SummaryActivity.class);
		// With services, extras for both legs are sent. The return values come from the fields set
		// by onClick or the book button, and totals go as String.valueOf of the floats, for
		// example 37.5.
		if(isserviceavailable){
			i.putExtra("depatureairport",getIntent().getStringExtra("depatureairport"));
			i.putExtra("arrivalairport",getIntent().getStringExtra("arrivalairport"));
			i.putExtra("depaturedate", getIntent().getStringExtra("depaturedate"));
			i.putExtra("arrivaldate", getIntent().getStringExtra("arrivaldate"));
			i.putExtra("numofbagsoutbound",getIntent().getStringExtra("numofbagsoutbound"));
			i.putExtra("totalpriceoutbound",getIntent().getStringExtra("totalpriceoutbound"));
			i.putExtra("totaldicountpriceoutbound",getIntent().getStringExtra("totaldicountpriceoutbound"));
			// Here a missing outbound extra defaults to true, while onCreate read it with a
			// default of false.
			i.putExtra("outbound", getIntent().getBooleanExtra("outbound",true));
			i.putExtra("outboundproductid", getIntent().getStringExtra("outboundproductid"));
			i.putExtra("returnproductid", returnproductid);
			i.putExtra("outboundproductcode", getIntent().getStringExtra("outboundproductcode"));
			i.putExtra("returnproductcode", product_code);
			i.putExtra("currencycode", getIntent().getStringExtra("currencycode"));
			i.putExtra("currencysymbol", getIntent().getStringExtra("currencysymbol"));
			i.putExtra("outbounddescription",getIntent().getStringExtra("outbounddescription"));
			i.putExtra("returndescription", description);
			i.putExtra("departureairportcode",getIntent().getStringExtra("departureairportcode"));
			i.putExtra("arrivalairportcode",getIntent().getStringExtra("arrivalairportcode"));
			i.putExtra("numofbagsreturn",numbags_return);
			i.putExtra("totalpricereturn", String.valueOf(return_total));
			i.putExtra("totaldicountpricereturn", String.valueOf(returndiscount_total));
			i.putExtra("return",Boolean.valueOf(isreturn));
			startActivity(i);
			// finish removes this screen, so going back from the summary skips it.
			finish();
		}
		else{
			// Without services, only the outbound data and the outbound flag read in onCreate are
			// sent.
			i.putExtra("depatureairport",getIntent().getStringExtra("depatureairport"));
			i.putExtra("arrivalairport",getIntent().getStringExtra("arrivalairport"));
			i.putExtra("depaturedate", getIntent().getStringExtra("depaturedate"));
			i.putExtra("numofbagsoutbound",getIntent().getStringExtra("numofbagsoutbound"));
			i.putExtra("totalpriceoutbound",getIntent().getStringExtra("totalpriceoutbound"));
			i.putExtra("totaldicountpriceoutbound",getIntent().getStringExtra("totaldicountpriceoutbound"));
			i.putExtra("outboundproductid", getIntent().getStringExtra("outboundproductid"));
			i.putExtra("currencycode", getIntent().getStringExtra("currencycode"));
			i.putExtra("currencysymbol", getIntent().getStringExtra("currencysymbol"));
			i.putExtra("outboundproductcode", getIntent().getStringExtra("outboundproductcode"));
			i.putExtra("outbounddescription",getIntent().getStringExtra("outbounddescription"));
			i.putExtra("departureairportcode",getIntent().getStringExtra("departureairportcode"));
			i.putExtra("outbound",Boolean.valueOf(isonway));
			startActivity(i);
			finish();
		}

	}

    // adding event listener to selected SERVICE
	@Override
	public void onClick(View v) {
		// Row ids equal row indexes from parseJsonResponse, so comparing ids tells the tapped row
		// from the others.
		int childcount=listservices.getChildCount();
		for(int i=0;i<childcount;i++){
			View view=listservices.getChildAt(i);
			CheckBox cbcheckbox=(CheckBox)view.findViewById(R.id.cbServiceDesc);
			// Every other checked row is unchecked and turned white, so at most the tapped row
			// stays checked.
			if(cbcheckbox.isChecked() && view.getId()!=v.getId()){
				cbcheckbox.setChecked(false);
				view.setBackgroundColor(getResources().getColor(android.R.color.white));
			}          
		}
		v.getId();
		Log.d("ID IN ONCLICK",String.valueOf(v.getId()));
		CheckBox cb = (CheckBox) v.findViewById(R .id.cbServiceDesc);
		// Tapping an unchecked row checks and tints it; tapping the checked row unchecks it and
		// clears the choice.
		if(!cb.isChecked()){
			cb.setChecked(true);
			v.setBackgroundColor(getResources().getColor(R.color.serviceselection));   
		}
		else{
			cb.setChecked(false);
			v.setBackgroundColor(getResources().getColor(android.R.color.white));
			// nothing is selected now, so booking takes the first service
			discountedprice="";
			return;
		}
		// The view id is used as the list index. A row whose id is not its serviceList position
		// would pick the wrong service.
		ServiceClass sc=serviceList.get(v.getId());
		price=sc.getPrice();
		discountedprice=sc.getDiscountedprice();
		returnproductid=sc.getProductid();
		product_code=sc.getProduct_code();
		description=sc.getServiceTitle();
	}

	/**
	 * Builds one row per service, or a single notice row when no service is available. The row at
	 * selectedItem is drawn with the selected drawables.
	 */
	class MyServiceListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return isserviceavailable? serviceList.size():1;
		}
		@Override
		public Object getItem(int arg0) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row keeps whatever the last position set on it, except for the views that
			// are set again below.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.service_row, null);
				holder = new ViewHolder();
				holder.collectionlayout=(LinearLayout)convertView.findViewById(R.id.collectionlayoutidnew);
				holder.txtservicetitle = (TextView)convertView.findViewById(R.id.txtservicetitle);
				holder.txtservicedescirption = (TextView)convertView.findViewById(R.id.txtservicedescirption);
				holder.txtonebagtotalcost=(TextView)convertView.findViewById(R.id.txtonebagtotalcost); 
				holder.txtonebagcost=(TextView)convertView.findViewById(R.id.txtonebagcost);
				convertView.setTag(holder);
			}
			else{
				holder = (ViewHolder) convertView.getTag();
			}

			if (position == selectedItem){
				holder.txtservicedescirption.setCompoundDrawablesWithIntrinsicBounds( null, null,getResources().getDrawable(R.drawable.checkboxnewcross), null);
				// setBackground needs API 16; older versions use setBackgroundDrawable.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					convertView.setBackground(getResources().getDrawable(R.drawable.bgselect));
					holder.collectionlayout.setBackground(getResources().getDrawable(R.drawable.bgselect));

				}
				else{
					convertView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bgselect));     
					holder.collectionlayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bgselect));
				}

			}
			else{
				holder.txtservicedescirption.setCompoundDrawablesWithIntrinsicBounds( null, null,getResources().getDrawable(R.drawable.checkboxnew), null);
				convertView.setBackgroundColor(Color.WHITE);
				holder.collectionlayout.setBackgroundColor(Color.WHITE);
			}
			if(!isserviceavailable){
				// The notice styling is applied once for each child of collectionlayout, and each
				// child is disabled. With no children, only the lines after the loop run.
				for(int i=0;i<holder.collectionlayout.getChildCount();i++){
					View view=holder.collectionlayout.getChildAt(i);
					holder.txtonebagcost.setVisibility(View.GONE);
					holder.txtonebagtotalcost.setVisibility(View.GONE);
					holder.txtservicetitle.setVisibility(View.GONE);
					LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					param.setMargins(75,75,75,75);
					holder.txtservicedescirption.setCompoundDrawablesWithIntrinsicBounds( null, null,null, null);
					holder.txtservicedescirption.setText("Sorry, no service available!");
					holder.txtservicedescirption.setTextColor(Color.rgb(165, 42, 42));
					holder.txtservicedescirption.setLayoutParams(param);
					holder.txtservicedescirption.setGravity(Gravity.CENTER);
					holder.txtservicedescirption.setTextSize(21);
					view.setEnabled(false);
				}
				txtnumbofbags.setText("0");
				holder.collectionlayout.setBackgroundResource(R.drawable.login_button_background);
				convertView.setBackgroundColor(Color.WHITE);
				holder.collectionlayout.setBackgroundColor(Color.WHITE);

				for(int i=0;i<collectionframelayout.getChildCount();i++){
					collectionframelayout.getChildAt(i).setEnabled(false);                          
				}
				// Each time this row is drawn, the book button is rewired to go straight to
				// StartActivity.
				btnbook.setText("Next");
				btnbook.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						StartActivity();
					}
				});

				return convertView;
			}
			else{
				holder.txtservicetitle.setText(serviceList.get(position).getServiceTitle().toUpperCase());
				holder.txtservicedescirption.setText(serviceList.get(position).getServiceDescription().toUpperCase());
				holder.txtonebagcost.setText(serviceList.get(position).getPrice()+serviceList.get(position).getCurrencysymbol()+"/bag");
				if(serviceList.get(position).getPrice().equalsIgnoreCase(serviceList.get(position).getDiscountedprice())){
					holder.txtonebagtotalcost.setVisibility(View.INVISIBLE);
				}
				else{
					holder.txtonebagtotalcost.setText(serviceList.get(position).getDiscountedprice()+serviceList.get(position).getCurrencysymbol());
					holder.txtonebagtotalcost.setPaintFlags(holder.txtonebagtotalcost.getPaintFlags()|Paint.STRIKE_THRU_TEXT_FLAG);
				}
				
			}
			return convertView;
		} 
		/**
		 * Keeps the row's views in its tag, so findViewById runs only when a row is first
		 * inflated.
		 */
		class ViewHolder{
			TextView txtservicetitle,txtservicedescirption,txtonebagtotalcost,txtonebagcost;
			LinearLayout collectionlayout;
		}
	}
}
