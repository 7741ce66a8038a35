/*
 * Shows the signed-in client's vouchers whose departure day has not ended, sorted by departure
 * date, and opens a detail screen for a tapped row, next to a sliding side menu. onCreate inflates
 * the layout into the inherited container, binds ListAdapter to vocherslist and sends a GET for
 * the client's vouchers. parseJsonResponse fills that same list, sorts it with sortDateList and
 * refreshes the adapter. Side-menu taps all go through clickListener, which highlights the chosen
 * entry, slides the app view with toggleSideMenu and may start another screen. Each slide finishes
 * in onAnimationEnd, which flips menuOut and moves the app view to the bounds stored in
 * animParams.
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

import com.quavevan.classes.VocherClass;
import com.quavevan.classes.WebServiceUrls;
import com.quavevan.network.HttpGetMethod;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields not declared here, such as inflater, layoutcontroller, viewcontroller, loginpref,
 * getrequest, menuButton and the side-menu views, are inherited. The AnimationListener methods
 * receive the end of the slide animation started in toggleSideMenu.
 */
public class MyVochersActivity extends BaseActivity implements Animation.AnimationListener, SurfaceHolder.Callback{

	Button btnmanualregister;
	ListView listvochers;
	ListAdapter adapter;
	View app;
	View menu;
	
	TextView txtcontent;
    int position=0;
    /**
     * The one list shared by parseJsonResponse (adds), sortDateList (reorders), ListAdapter
     * (reads) and the item click handler (reads by index), so row positions and list indexes
     * always match.
     */
    ArrayList<VocherClass> vocherslist=new ArrayList<VocherClass>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come first: it assigns txtcontent and listvochers, which the next lines use.
		setContentActivityView(R.layout.register_luggage_layout);
		
		txtcontent.setText(R.string.myvocher);
		adapter = new ListAdapter();
		listvochers.setAdapter(adapter);

		
		 menuButton=(ImageView)findViewById(R.id.menu_button);
		 menuButton.setOnClickListener(clickListener);
		 // menu is the side panel and app is the content view that slides to uncover it; both get
		 // clickListener so a tap on the shifted app area can close the menu.
		 menu = findViewById(R.id.menu);
	     app = findViewById(R.id.app);
		 menu.setOnClickListener(clickListener);
		 app.setOnClickListener(clickListener);
		 sidemenu_protectluggage=(LinearLayout)findViewById(R.id.sidemenu_protectluggage);
			sidemenu_registerluggage=(LinearLayout)findViewById(R.id.sidemenu_registerluggage);
			sidemenu_myvoucher=(LinearLayout)findViewById(R.id.sidemenu_myvoucher);
			sidemenu_mybags=(LinearLayout)findViewById(R.id.sidemenu_mybags);
			sidemenu_myprofile=(LinearLayout)findViewById(R.id.sidemenu_myprofile);
			globaltitle_menu=(TextView)findViewById(R.id.globaltitle_menu);
			
			sidemenu_protectluggage.setOnClickListener(clickListener);
			sidemenu_registerluggage.setOnClickListener(clickListener);
			sidemenu_myvoucher.setOnClickListener(clickListener);
			sidemenu_mybags.setOnClickListener(clickListener);
			sidemenu_myprofile.setOnClickListener(clickListener);
			globaltitle_menu.setText(R.string.sidemenu_myvoucher);
			
			sidemenu_protectluggage_txt=(TextView)findViewById(R.id.sidemenu_protectluggage_txt);
			sidemenu_registerluggage_txt=(TextView)findViewById(R.id.sidemenu_registerluggage_txt);
			sidemenu_myvoucher_txt=(TextView)findViewById(R.id.sidemenu_myvoucher_txt);
			sidemenu_mybags_txt=(TextView)findViewById(R.id.sidemenu_mybags_txt);
			sidemenu_myprofile_txt=(TextView)findViewById(R.id.sidemenu_myprofile_txt);
		getWindow().setFormat(PixelFormat.UNKNOWN);
		
		adapter = new ListAdapter();
		listvochers.setAdapter(adapter);
		// Sent after the adapter is attached, so the notifyDataSetChanged call that follows the
		// reply redraws a bound list.
		doRequest();
		
		listvochers.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent i=new Intent(MyVochersActivity.this,MyVocherDetailsActivity.class);
				// The parameter position shadows the field of the same name; it indexes
				// vocherslist directly because the adapter shows that list in its current sorted
				// order.
				VocherClass voucher=vocherslist.get(position);
				
				i.putExtra("id_voucher",voucher.getVoucherId());
				i.putExtra("airport_from",voucher.getDepartureAirport());
				i.putExtra("airport_to",voucher.getArrivalAirport());
				
				// Same pattern the server dates were parsed with, so a valid date_from or date_to
				// is passed on in the same text form it arrived in.
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				
				i.putExtra("date_from",df.format(voucher.getDepartureDate()).toString());
				i.putExtra("date_to",df.format(voucher.getArrivalDate()).toString());
				// These values are strings from the JSON; services holds the server's "title"
				// field, not a field named services.
				i.putExtra("num_bags",voucher.getNumberOfBags());
				i.putExtra("prezzo_totale",voucher.getFinalCost());
				i.putExtra("prezzo_totale_sconto",voucher.getDiscountFinalCost());
				i.putExtra("symbol",voucher.getCurrencysymbol());
				i.putExtra("services",voucher.getServices());
				Log.d("Discount Price ", voucher.getDiscountFinalCost()+voucher.getCurrencysymbol());
				
				startActivity(i);
				
			}
		
		});
		
		
	}
	 @Override
	 public void setContentActivityView(int id) {
			// Adds the inflated layout to the inherited container, then looks up the views this
			// screen uses; the manual-register button from the shared layout is hidden here.
			viewcontroller = inflater.inflate(id, null);
			layoutcontroller.addView(viewcontroller);
			
			globaltitle=(TextView)findViewById(R.id.globaltitletext);
			btnmanualregister=(Button)findViewById(R.id.btnmanualreg);
			btnmanualregister.setVisibility(View.GONE);
			listvochers=(ListView)findViewById(R.id.listvochers);
			txtcontent=(TextView)findViewById(R.id.txtcontent);
			txtcontent.setVisibility(View.VISIBLE);
			
	    }
		@Override
		public void doRequest() {
			 
			// With no connection only a toast is shown, the list stays empty and nothing retries.
			if(isNetworkConnected())
			{
				String client_id=loginpref.getString("clientidkey", "");
				// The client id comes from the login preferences with an empty default and is
				// appended unencoded to the list path.
				String URL=WebServiceUrls.BASE_URL + WebServiceUrls.VOCHER_LIST_URL+client_id;
				// HttpGetMethod gets this activity as its second argument; parseJsonResponse below
				// turns a reply body into list entries.
				getrequest=new HttpGetMethod(URL,this);
				getrequest.execute(new String[]{});	
				
			}
			
			else
			{
				Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
			}
		}
		
		
		/**
		 * Reads vocherslist live, so any change to the list needs a notifyDataSetChanged call
		 * before the ListView shows it.
		 */
		private class ListAdapter extends BaseAdapter {

			@Override
			public int getCount() {
				return vocherslist.size();
			}

			@Override
			public Object getItem(int position) {
				return vocherslist.get(position);
			}

			@Override
			public long getItemId(int position) {
				// Every row reports id 0, so ids cannot tell rows apart; the click handler uses
				// position instead.
				return 0;
			}
			/**
			 * Display pattern is day-month-year, while the server and the detail extras use
			 * year-month-day.
			 */
			SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A new row is inflated on every call and convertView is ignored. The inherited
				// viewcontroller field, also set in setContentActivityView, is reused, so after
				// drawing it refers to the last row built.
				viewcontroller = inflater.inflate(R.layout.vocher_row, null);
				TextView txttoname=(TextView)viewcontroller.findViewById(R.id.txttoairportname);
				TextView txtdate=(TextView)viewcontroller.findViewById(R.id.txtdate);
				
				txttoname.setText(vocherslist.get(position).getArrivalAirport());
				txtdate.setText(df.format(vocherslist.get(position).getDepartureDate()));
				
				ImageView imgedit=(ImageView)viewcontroller.findViewById(R.id.imgedit);
				// Every row gets the same icon regardless of the voucher.
				imgedit.setImageResource(R.drawable.home_item_register_icon);
				return viewcontroller;
				
			}
		
		}

		@Override
		public void parseJsonResponse(String resp) {
			 try{

				 // Invalid JSON throws here and goes straight to the catch block, which sorts and
				 // refreshes whatever the list already holds.
				 JSONObject resobj=new JSONObject(resp);
				 // A missing or non-numeric status reads as 0 and leads to the alert branch.
				 int status=resobj.optInt("status", 0);
				 resobj.optString("msg");
				
				 SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				 
				 
				 
				 if(status==1)
				 {
					 // If "data" is missing or not an array this is null, and the length call in
					 // the loop throws into the catch block.
					 JSONArray jsonarray=resobj.optJSONArray("data");
					 
					 for(int i=0;i<jsonarray.length();i++)
					 {
						 JSONObject obj=jsonarray.optJSONObject(i);
						 
						 // Only used for filtering: the date is moved to 23:59 local time so a
						 // voucher stays listed through its whole departure day. If date_from is
						 // today it is kept until 23:59 and dropped after that; a departure
						 // yesterday is always dropped.
						 Date depDate = df.parse(obj.optString("date_from"));
						 depDate.setHours(23);
						 depDate.setMinutes(59);
						 
						 if (new Date().getTime() < depDate.getTime()) 
						 {
						 
						 String vocherid=obj.optString("id_voucher");
						 // Html.fromHtml turns HTML entities and tags in these fields into plain
						 // text for display.
						 String airport_from=Html.fromHtml(obj.optString("airport_from")).toString();
						 String airport_to=Html.fromHtml(obj.optString("airport_to")).toString();
						 String date_from=obj.optString("date_from");
						 String date_to=obj.optString("date_to");
						 String numberof_bags=obj.optString("num_bags");
						 String total_price=obj.optString("prezzo_totale");
						 String total_discount_price=obj.optString("prezzo_totale_sconto");
						 String currency_symbol=Html.fromHtml(obj.optString("symbol")).toString();
						 String services=obj.optString("title");
						 Log.d("Discount Price ", total_discount_price+"");
						 VocherClass vocher=new VocherClass();
						 vocher.setVoucherId(vocherid);
						 vocher.setDepartureAirport(airport_from);
						 vocher.setArrivalAirport(airport_to);
						 // The stored departure date is parsed again and so is midnight, not the
						 // 23:59 copy used for the filter; sortDateList and the displays use this
						 // value.
						 vocher.setDepartureDate(df.parse(date_from));
						 
						 vocher.setArrivalDate(df.parse(date_to));
						 
						 vocher.setNumberOfBags(numberof_bags);
						 vocher.setFinalCost(total_price);
						 vocher.setDiscountFinalCost(total_discount_price);
						 vocher.setCurrencysymbol(currency_symbol);
						 vocher.setServices(services);
						 vocherslist.add(vocher);
						 
						 }
					 }
					 // Sorted once after all entries are added, then the adapter is told to
					 // redraw.
					 sortDateList();
					 adapter.notifyDataSetChanged();
					 
				 }
				 else
				 {
					 // Any status other than 1 shows this dialog and leaves the list as it was.
					 OpenDialogSingleButton("Alert", "No vouchers available in our database!", false);
				 }

			 
			 }
			 catch(Exception e)
			 {
				
				 // If any step above throws, the entries added before the failure stay in the
				 // list, sorted and shown.
				 Log.d("---Exception Group---",getClass().toString() + ":" + e.toString());
				 sortDateList();
				 adapter.notifyDataSetChanged();
			 }
			 
			
		}
		
		/**
		 * Bubble sort on vocherslist, ascending by departure time. Each outer pass moves the
		 * latest remaining date to the end. With times 3,1,2 the first pass swaps to 1,3,2 and
		 * then 1,2,3; the second pass makes no swaps. With zero or one entry the outer loop does
		 * not run.
		 */
		private void sortDateList() {
			
			 int length = vocherslist.size();
			
				
				 for (int i=0; i<length-1; i++) {
	            for (int j=0; j<length-i-1; j++) {
	                // Strict greater-than means vouchers with equal departure times keep their
	                // parsed order.
	                if (vocherslist.get(j).getDepartureDate().getTime() > vocherslist.get(j+1).getDepartureDate().getTime() ) {
	                	VocherClass voucher = vocherslist.get(j);
	                    vocherslist.set(j,vocherslist.get(j+1)) ;
	                    vocherslist.set(j+1, voucher);
	                }
	            }
	        }
				
		 }

		/**
		 * Set when a slide starts and cleared in onAnimationEnd, so taps during the 500 ms slide
		 * do not start a second animation.
		 */
		private boolean sideMenuAnimationStarted = false;
		
		
		/**
		 * Becomes true only after an opening slide ends; it changes nowhere else but
		 * onAnimationEnd.
		 */
		public boolean menuOut = false;
		
		/**
		 * Holds the final bounds for the app view, written by toggleSideMenu before the slide and
		 * applied by layoutApp after it.
		 */
		AnimParams animParams = new AnimParams();
		
		
		/**
		 * Dispatches on view id. Each menu entry sets its own row to the pressed background and
		 * white text, the others to transparent and grey (200), slides the menu and then, except
		 * for this screen's own entry, opens the target activity.
		 */
		private View.OnClickListener clickListener = new View.OnClickListener() {
	   	    @Override
	   	    public void onClick(View v) {
	   	    	if(v.getId()==menu.getId())
	   	    	{
	   	    		toggleSideMenu();
	   	    	}
	   	    	else if(v.getId()==app.getId())
	   	    	{
	   	    		// A tap on the app view only closes an open menu; it never opens one.
	   	    		if(menuOut==true)
	   				toggleSideMenu();
	   	    		
	   	    	}
	   	    	else if(v.getId()==menuButton.getId())
	   	    	{
	   	    		// The menu button marks this screen's entry as current before opening or
	   	    		// closing the menu; it sets no other row's background.
	   	    		sidemenu_myvoucher.setBackgroundResource(R.color.list_background_pressednew);
	   	    		
	   	    		sidemenu_protectluggage_txt.setTextColor(Color.rgb(200,200,200));
	   	    		sidemenu_registerluggage_txt.setTextColor(Color.rgb(200,200,200));
	   	    		sidemenu_myvoucher_txt.setTextColor(Color.rgb(255,255,255));
	   	    		sidemenu_mybags_txt.setTextColor(Color.rgb(200,200,200));
	   	    		sidemenu_myprofile_txt.setTextColor(Color.rgb(200,200,200));
	   	    		toggleSideMenu();
	   	    	}
	   	    	else if(v.getId()==sidemenu_protectluggage.getId())
	   	    	{
	   	    		sidemenu_protectluggage.setBackgroundResource(R.color.list_background_pressednew);
	   	    		sidemenu_registerluggage.setBackgroundResource(R.color.transparent);
	   	    		sidemenu_myvoucher.setBackgroundResource(R.color.transparent);
	   	    		sidemenu_mybags.setBackgroundResource(R.color.transparent);
	   	    		sidemenu_myprofile.setBackgroundResource(R.color.transparent);
	   	    		
	   	    		sidemenu_protectluggage_txt.setTextColor(Color.rgb(255,255,255));
	   	    		sidemenu_registerluggage_txt.setTextColor(Color.rgb(200,200,200));
	   	    		sidemenu_myvoucher_txt.setTextColor(Color.rgb(200,200,200));
	   	    		sidemenu_mybags_txt.setTextColor(Color.rgb(200,200,200));
	   	    		sidemenu_myprofile_txt.setTextColor(Color.rgb(200,200,200));
	   	    		
	   	    		toggleSideMenu();
	   	    		
	   	    		Intent intent=new Intent(MyVochersActivity.this,ProtectLuggageActivity.class);
					 // Custom enter and exit animations via ActivityOptions need API 16
					 // (JELLY_BEAN); older devices start the activity without them.
					 if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				            Bundle bndlanimation = 
				            ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation,R.anim.animation1).toBundle();
				            startActivity(intent, bndlanimation);
				        } else {
				        	startActivity(intent);
				        }
	   	    		
	   	    	}
	   	    	else if(v.getId()==sidemenu_registerluggage.getId())
	   	    	{
	   	    		sidemenu_protectluggage.setBackgroundResource(R.color.transparent);
	   	    		sidemenu_registerluggage.setBackgroundResource(R.color.list_background_pressednew);
	   	    		sidemenu_myvoucher.setBackgroundResource(R.color.transparent);
	   	    		sidemenu_mybags.setBackgroundResource(R.color.transparent);
	   	    		sidemenu_myprofile.setBackgroundResource(R.color.transparent);
	   	    		
	   	    		sidemenu_protectluggage_txt.setTextColor(Color.rgb(200,200,200));
	   	    		sidemenu_registerluggage_txt.setTextColor(Color.rgb(255,255,255));
	   	    		sidemenu_myvoucher_txt.setTextColor(Color.rgb(200,200,200));
	   	    		sidemenu_mybags_txt.setTextColor(Color.rgb(200,200,200));
	   	    		sidemenu_myprofile_txt.setTextColor(Color.rgb(200,200,200));
	   	    		
	   	    		toggleSideMenu();
	   	    		
	   	    		Intent intent=new Intent(MyVochersActivity.this,RegisterLuggageActivity.class);
	   	    		
					 if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				            Bundle bndlanimation = 
				            ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation,R.anim.animation1).toBundle();
				            startActivity(intent, bndlanimation);
				        } else {
				        	startActivity(intent);
				        }
	   	    	}
	   	    	else if(v.getId()==sidemenu_myvoucher.getId())
	   	    	{
	   	    		// This screen is already shown, so only the highlight changes and the menu
	   	    		// slides.
	   	    		sidemenu_protectluggage.setBackgroundResource(R.color.transparent);
	   	    		sidemenu_registerluggage.setBackgroundResource(R.color.transparent);
	   	    		sidemenu_myvoucher.setBackgroundResource(R.color.list_background_pressednew);
	   	    		sidemenu_mybags.setBackgroundResource(R.color.transparent);
	   	    		sidemenu_myprofile.setBackgroundResource(R.color.transparent);
	   	    		
	   	    		sidemenu_protectluggage_txt.setTextColor(Color.rgb(200,200,200));
	   	    		sidemenu_registerluggage_txt.setTextColor(Color.rgb(200,200,200));
	   	    		sidemenu_myvoucher_txt.setTextColor(Color.rgb(255,255,255));
	   	    		sidemenu_mybags_txt.setTextColor(Color.rgb(200,200,200));
	   	    		sidemenu_myprofile_txt.setTextColor(Color.rgb(200,200,200));
	   	    		
	   	    		toggleSideMenu();
	   	    	}
	   	    	else if(v.getId()==sidemenu_mybags.getId())
	   	    	{
	   	    		sidemenu_protectluggage.setBackgroundResource(R.color.transparent);
	   	    		sidemenu_registerluggage.setBackgroundResource(R.color.transparent);
	   	    		sidemenu_myvoucher.setBackgroundResource(R.color.transparent);
	   	    		sidemenu_mybags.setBackgroundResource(R.color.list_background_pressednew);
	   	    		sidemenu_myprofile.setBackgroundResource(R.color.transparent);
	   	    		
	   	    		sidemenu_protectluggage_txt.setTextColor(Color.rgb(200,200,200));
	   	    		sidemenu_registerluggage_txt.setTextColor(Color.rgb(200,200,200));
	   	    		sidemenu_myvoucher_txt.setTextColor(Color.rgb(200,200,200));
	   	    		sidemenu_mybags_txt.setTextColor(Color.rgb(255,255,255));
	   	    		sidemenu_myprofile_txt.setTextColor(Color.rgb(200,200,200));
	   	    		
	   	    		toggleSideMenu();
	   	    		
	   	    		Intent intent=new Intent(MyVochersActivity.this,MyBagsActivity.class);
   	    		
					 if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				            Bundle bndlanimation = 
				            ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation,R.anim.animation1).toBundle();
				            startActivity(intent, bndlanimation);
				        } else {
				        	startActivity(intent);
				        }
	   	    	}
	   	    	else if(v.getId()==sidemenu_myprofile.getId())
	   	    	{
	   	    		sidemenu_protectluggage.setBackgroundResource(R.color.transparent);
	   	    		sidemenu_registerluggage.setBackgroundResource(R.color.transparent);
	   	    		sidemenu_myvoucher.setBackgroundResource(R.color.transparent);
	   	    		sidemenu_mybags.setBackgroundResource(R.color.transparent);
	   	    		sidemenu_myprofile.setBackgroundResource(R.color.list_background_pressednew);
	   	    		
	   	    		sidemenu_protectluggage_txt.setTextColor(Color.rgb(200,200,200));
	   	    		sidemenu_registerluggage_txt.setTextColor(Color.rgb(200,200,200));
	   	    		sidemenu_myvoucher_txt.setTextColor(Color.rgb(200,200,200));
	   	    		sidemenu_mybags_txt.setTextColor(Color.rgb(200,200,200));
	   	    		sidemenu_myprofile_txt.setTextColor(Color.rgb(255,255,255));
	   	    		
	   	    		toggleSideMenu();
	   	    		
	   	    		Intent intent=new Intent(MyVochersActivity.this,ProfileActivity.class);
   	    		
					 if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				            Bundle bndlanimation = 
				            ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation,R.anim.animation1).toBundle();
				            startActivity(intent, bndlanimation);
				        } else {
				        	startActivity(intent);
				        }
	   	    	}

	   		
	   	    }	
	   	};
	   	
	   	
	   	/**
	   	 * Slides the app view sideways by the menu's measured width and records where it must end
	   	 * up; the view is moved for real only when onAnimationEnd calls layoutApp.
	   	 */
	   	public void toggleSideMenu() {
	   		// Check if a slide animation hasn't started yet
	   		if (!sideMenuAnimationStarted) {
	   		// We are starting an animation
	   			sideMenuAnimationStarted = true;
	   		
	   			// Animation for the main activity view
	   			TranslateAnimation anim = null;
	   		
	   			// Width and height of the main app & menu container
		
	   			int appWidth = app.getMeasuredWidth();
	   			int appHeight = app.getMeasuredHeight();		
		
	   			int left = menu.getMeasuredWidth();
		
	   			if (!menuOut) {
		               // Opening example: a menu 240 px wide and an app 720 x 1280 give a slide
		               // from 0 to 240 and final bounds (240, 0, 960, 1280). The menu is made
		               // visible and clickable before the slide starts.
		               anim = new TranslateAnimation(0.0f, left, 0.0f, 0.0f);
		               menu.setVisibility(View.VISIBLE);
		               menu.setOnClickListener(clickListener);
		               animParams.init(left, 0, left+appWidth, appHeight);
	   			} else {
	   				// Closing starts from the laid-out position at left 240, so moving by -240
	   				// brings it back to 0, matching bounds (0, 0, 720, 1280).
	   				anim = new TranslateAnimation(0.0f, -left, 0.0f, 0.0f);
	   				
	   				animParams.init(0, 0, appWidth, appHeight);
	   			}
	   			anim.setDuration(500);
	   			anim.setAnimationListener(this);
	   			// Fill-after keeps the view drawn at the end position until layoutApp moves it and
	   			// clears the animation.
	   			anim.setFillAfter(true);
		
	   			app.startAnimation(anim);
	   		}
		}
		
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			
		}
	
		@Override
		public void surfaceCreated(SurfaceHolder holder) {

		}	
	
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
		
		}
	
		/**
		 * The menuOut parameter is not read; the bounds come only from animParams.
		 */
		void layoutApp(boolean menuOut) {
		
			System.out.println("layout [" + animParams.left +  "," + animParams.top + "," + animParams.right + "," + animParams.bottom + "]");
		
			app.layout(animParams.left, animParams.top, animParams.right, animParams.bottom);
			// Clearing the fill-after transform after the real layout stops the view from being
			// shifted twice, which would push it a second menu width along.
			app.clearAnimation();
		}
	
		static class AnimParams {
		
			/**
			 * Pixel edges in the parent's coordinates, passed as they are to View.layout.
			 */
			int left, top, right, bottom;
		
			/**
			 * Holds the target bounds for the app view. It is filled by toggleSideMenu and read
			 * by layoutApp.
			 */
			void init(int left, int top, int right, int bottom) {
      			this.left = left; this.top = top;
      			this.right = right; this.bottom = bottom;
			}
      	
		}
			
   
		@Override
		public void onAnimationEnd(Animation animation) {
		
			// Change the layout of the app view right after the
			// transition animation has finished
		
			sideMenuAnimationStarted = false;
			// The flip happens only when a slide ends, so menuOut always describes the finished
			// position.
			menuOut=!menuOut;
			if (!menuOut) {
				// When closed, the menu panel is hidden and drops its click listener so it takes
				// no taps behind the app view.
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
		
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {	
	  	   // The back key returns false without calling super, so the superclass's back handling
	  	   // for this key-down event is skipped.
	  	   if (keyCode == KeyEvent.KEYCODE_BACK) {
	  		 return false;
	  	   } 
	  	   return super.onKeyDown(keyCode, event);
	  	}
}
