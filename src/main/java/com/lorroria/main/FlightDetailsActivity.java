/*
 * Collects a trip's departure airport, arrival airport, airline, optional pass-through airport and
 * departure and return dates, checks them, and passes them as string extras to BagDetailsActivity.
 * Departure airports come from a web request started by doRequest and turned into
 * depatureaiportslist by parseJsonResponse, then shown in a list dialog. Arrival and pass-through
 * choices come from one bundled JSON asset and airlines from another, each feeding an autocomplete
 * field. One shared click listener dispatches button, row and menu taps by view id. The two date
 * pickers share year, month, day and dateclick with updateDate, which writes the picked date into
 * the text fields. Launched with isSidemenushow, the screen drives a sliding side menu whose state
 * lives in menuOut, sideMenuAnimationStarted and animParams; otherwise the menu button acts as
 * back and the other extras prefill the form.
 */
package com.lorroria.main;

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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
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
import android.widget.LinearLayout;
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

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AnimationListener so toggleSideMenu can pass itself to the slide animation and finish
 * the layout in onAnimationEnd; the SurfaceHolder.Callback methods have empty bodies.
 */
public class FlightDetailsActivity extends BaseActivity implements
		AnimationListener,SurfaceHolder.Callback {
	Button btnnext;
	
	FrameLayout layoutdepature;
	FrameLayout layoutarrival;
	FrameLayout layoutAirline;
	FrameLayout layoutPassthrough;
	FrameLayout layouttodate;
	FrameLayout layoutreturndate;
	ArrayAdapter<String> adapter;
	/**
	 * City strings of departure airports, refilled by parseJsonResponse; OpenAirportDialog reads
	 * it by list position, so it must stay in the same order as adapter.
	 */
	ArrayList<String> depatureaiportslist = new ArrayList<String>();
	/**
	 * Values from passthrough.txt; backs both the arrival and pass-through adapters, and the Next
	 * checks require typed arrival and pass-through text to match one entry exactly.
	 */
	ArrayList<String> arrivallist = new ArrayList<String>();
	/**
	 * Parallel to airlineNameList: entry i of each comes from the same JSON object, which lets a
	 * name's index find its airline ID.
	 */
	ArrayList<AirlineClass> airlineList = new ArrayList<AirlineClass>();
	ArrayList<String> airlineNameList = new ArrayList<String>();
	ArrayList<String> airportlist = new ArrayList<String>();
	TextView txtdepairportname;
	TextView txttodate;
	TextView txtreturndate;
	TextView txttoday;
	TextView txtreturnday;
	MyAutoCompleteTextView autotext;
	MyAutoCompleteTextView airlinesText;
	MyAutoCompleteTextView passthroughAirportText;
	AutoCompleteAdapter autoadapter;
	AutoCompleteAdapter airlinesAdapter;
	AutoCompleteAdapter passthroughAdapter;
	String depairport = "";
	String arrivairport = "";
	/** Will store current year, month, day. */
	private int year;
	private int month;
	private int day;
	String depaturedate = "";
	String returndate = "";
	
    /**
     * Set to "Today's Date" or "Return Date" before a picker opens; updateDate uses it to decide
     * which fields receive the picked date.
     */
    String dateclick="";
    /**
     * String form of the chosen airline's ID, set on a dropdown pick and again from the field text
     * when Next is tapped.
     */
    String airlineCode="";
    /**
     * True once an arrival is picked from the dropdown or prefilled from the intent; typing alone
     * does not set it, and nothing here clears it.
     */
    private boolean isArrivalAirportSelected=false ;
    private boolean isAirlinesSelected = false;
    /**
     * Read from the isSidemenushow extra; selects side-menu mode or back-button mode in onCreate
     * and in the menu button's click.
     */
    private boolean isSidemenushow = false;
    
    /**
     * menu is the side panel; app is the content view that slides right by the menu's width to
     * reveal it.
     */
    View menu;
	View app;
    
	/**
	 * Guards toggleSideMenu so a tap during the 500 ms slide is ignored; cleared in
	 * onAnimationEnd.
	 */
	private boolean sideMenuAnimationStarted=false;
	/**
	 * Whether the side menu is open; flipped only when a slide animation ends.
	 */
	public boolean menuOut = false;
	
    /**
     * Bounds the app view is laid out to once the slide finishes.
     */
    AnimParams animParams = new AnimParams();
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run first: it inflates the form and binds every view field the rest of onCreate
		// uses.
		setContentActivityView(R.layout.flight_details_layout);
		// Starts the departure airport request; until a reply is parsed adapter stays null and a
		// departure tap retries instead of opening the list.
		doRequest();
		// Seeds the picker fields with today's date, which the date dialogs open on when no date
		// has been entered.
		final Calendar cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		day = cal.get(Calendar.DAY_OF_MONTH);
		// Both asset loads fill their lists before the adapters below wrap them.
		fetchArrivalAirport();
		fetchAirlines();
		autoadapter = new AutoCompleteAdapter(this,
				R.layout.myspinner, arrivallist);
		autotext.setAdapter(autoadapter);
		
		airlinesAdapter = new AutoCompleteAdapter(this,
				R.layout.myspinner, airlineNameList);
		airlinesText.setAdapter(airlinesAdapter);
		
		// Shares arrivallist with the arrival field, so the pass-through field offers the same
		// airports.
		passthroughAdapter = new AutoCompleteAdapter(this,
				R.layout.myspinner, arrivallist);
		passthroughAirportText.setAdapter(passthroughAdapter);
		
		
		btnnext.setOnClickListener(clickListener);
		layoutdepature.setOnClickListener(clickListener);
		
		
		layouttodate.setOnClickListener(clickListener);
		layoutreturndate.setOnClickListener(clickListener);
		// Any extras mean the screen was opened from elsewhere; when isSidemenushow is absent or
		// false, the remaining extras describe a flight used to prefill the form.
		if(getIntent().getExtras()!=null){
			Intent intents = getIntent();
			isSidemenushow = intents.getBooleanExtra("isSidemenushow",false);
			if(isSidemenushow==false){
				String depAirportString = intents.getStringExtra("depAirport");
				String arrAirportString = intents.getStringExtra("arrAirport");
				String depDate = intents.getStringExtra("depDate");
				String arrDate = intents.getStringExtra("arrDate");
				// typeTravel is parsed as an integer; both branches below empty the return fields,
				// so the return date is always picked again.
				int typetravel = Integer.valueOf(intents.getStringExtra("typeTravel"));
				txtdepairportname.setText(depAirportString);
				
				autotext.setText(arrAirportString);
				txttodate.setText(dateReverseOrder(depDate));
				// The last dash-separated part of depDate is shown as the day number beside the
				// departure date.
				String[] depDateSplit = depDate.split("-");
				String[] arrDateSplit = arrDate.split("-");
				txttoday.setText(depDateSplit[depDateSplit.length-1]);
				// The prefilled arrival counts as picked, so Next does not demand a fresh dropdown
				// choice.
				isArrivalAirportSelected=true;
				System.out.println("Have to check here"+typetravel);
				if(typetravel>1){
					txtreturnday.setText("");
					txtreturndate.setText("");
				}else{
					txtreturnday.setText("");
					txtreturndate.setText("");
				}
			}
		}
		// Side-menu mode binds the menu rows and routes their taps through clickListener.
		if(isSidemenushow){
			menuButton = (ImageView)findViewById(R.id.menu_button);
			menuButton.setOnClickListener(clickListener);
			menu=findViewById(R.id.menu);
			app=findViewById(R.id.app);
			
			menu.setOnClickListener(clickListener);
	    	app.setOnClickListener(clickListener);
	    	sidemenu_protectluggage = (LinearLayout)findViewById(R.id.sidemenu_protectluggage);
	    	sidemenu_registerluggage = (LinearLayout)findViewById(R.id.sidemenu_registerluggage);
	    	sidemenu_myvoucher = (LinearLayout)findViewById(R.id.sidemenu_myvoucher);
	    	sidemenu_mybags = (LinearLayout)findViewById(R.id.sidemenu_mybags);
	    	sidemenu_myprofile = (LinearLayout)findViewById(R.id.sidemenu_myprofile);
	    	globaltitle_menu = (TextView)findViewById(R.id.globaltitle_menu);
	    	sidemenu_protectluggage.setOnClickListener(clickListener);
	    	sidemenu_registerluggage.setOnClickListener(clickListener);
	    	sidemenu_myvoucher.setOnClickListener(clickListener);
	    	sidemenu_mybags.setOnClickListener(clickListener);
	    	sidemenu_myprofile.setOnClickListener(clickListener);
	    	globaltitle_menu.setText(R.string.insertflightdetails);
	    	sidemenu_protectluggage_txt = (TextView)findViewById(R.id.sidemenu_protectluggage_txt);
	    	sidemenu_registerluggage_txt = (TextView)findViewById(R.id.sidemenu_registerluggage_txt);
	    	sidemenu_myvoucher_txt = (TextView)findViewById(R.id.sidemenu_myvoucher_txt);
	    	sidemenu_mybags_txt = (TextView)findViewById(R.id.sidemenu_mybags_txt);
	    	sidemenu_myprofile_txt = (TextView)findViewById(R.id.sidemenu_myprofile_txt);
			getWindow().setFormat(PixelFormat.UNKNOWN);
		}else{
			// Without the side menu the button shows a back icon; menu and app are still bound
			// because onClick compares each tapped id against them before reaching menuButton.
			menuButton = (ImageView) findViewById(R.id.menu_button);
			menuButton.setImageResource(R.drawable.back);
			menuButton.setOnClickListener(clickListener);
			
			globaltitle_menu = (TextView) findViewById(R.id.globaltitle_menu);
			globaltitle_menu.setText(R.string.insertflightdetails);
			menu = findViewById(R.id.menu);
			app = findViewById(R.id.app);
		}
		
		
		
		
		// Done on the keyboard hides it and consumes the action; other actions return false so the
		// field's default handling still runs.
		autotext.setOnEditorActionListener(new OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                	imm.hideSoftInputFromWindow(autotext.getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
       });
		// Only a dropdown pick marks the arrival as selected.
		autotext.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            	imm.hideSoftInputFromWindow(autotext.getWindowToken(), 0);
				isArrivalAirportSelected = true;
		    }
		});
		
		airlinesText.setOnEditorActionListener(new OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                	imm.hideSoftInputFromWindow(airlinesText.getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
       });
		airlinesText.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            	imm.hideSoftInputFromWindow(airlinesText.getWindowToken(), 0);
            	isAirlinesSelected = true;
            	// The tapped row's text is looked up in airlineNameList; because both lists share
            	// indexes, the same index gives the airline in airlineList.
            	int idval = airlineNameList.indexOf(((TextView)view).getText().toString());
                airlineCode = String.valueOf(airlineList.get(idval).getID());
		    }
		});
		
		
		passthroughAirportText.setOnEditorActionListener(new OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                	imm.hideSoftInputFromWindow(passthroughAirportText.getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
       });
		// A pass-through pick only hides the keyboard; its text is checked against arrivallist
		// when Next is tapped.
		passthroughAirportText.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            	imm.hideSoftInputFromWindow(passthroughAirportText.getWindowToken(), 0);
            	
		    }
		});
		
	}

	
	
	/**
	 * Compares the tapped view's id with each known view in turn and acts on the first match, so
	 * the Next button and form rows are tested before the menu views.
	 */
	private OnClickListener clickListener = new OnClickListener() {

		
		@Override
		public void onClick(View v) {
			if(v.getId()==btnnext.getId()){
				// The code follows the airline name in the field, so a listed name typed after a
				// pick gets its own code.
				int airline = airlineNameList.indexOf(airlinesText.getText().toString().trim());
				// -1 means the text is no listed name; airlineCode then keeps its last value and
				// the list check below rejects the text.
				if(airline >= 0){
					airlineCode = String.valueOf(airlineList.get(airline).getID());
				}
				// Checks run in this order and stop at the first failure, which shows one error
				// dialog and focuses that field.
				if(txtdepairportname.getText().toString().trim().equals("")){
					OpenDialogSingleButton("Flight details Error",
							"Please select departure airport", false);
					txtdepairportname.requestFocus();
					
				}else if(!isArrivalAirportSelected || autotext.getText().toString().trim().equals("")){
					OpenDialogSingleButton("Flight details Error",
							"Please select arrival airport", false);
					autotext.requestFocus();
					
				}else if(txtdepairportname.getText().toString().trim().equalsIgnoreCase(autotext.getText().toString().trim())){
					OpenDialogSingleButton("Flight details Error",
							"Arrival airport should not be same as Departure airport", false);
					autotext.requestFocus();
					
				}else if(!arrivallist.contains(autotext.getText().toString().trim())){
					OpenDialogSingleButton("Flight details Error",
							"Please select arrival airport from the list", false);
					autotext.requestFocus();
					
				}else if(!isAirlinesSelected || airlinesText.getText().toString().trim().equals("")){
					OpenDialogSingleButton("Flight details Error",
							"Please select airlines", false);
					airlinesText.requestFocus();
					
				}else if(!airlineNameList.contains(airlinesText.getText().toString().trim())){
					OpenDialogSingleButton("Flight details Error",
							"Please select airlines from the list", false);
					airlinesText.requestFocus();
					
				}else if(txttodate.getText().toString().trim().equals("")){
					OpenDialogSingleButton("Flight details Error",
							"Please select date of departure", false);
					txttodate.requestFocus();
					
				}else if(txtreturndate.getText().toString().trim().equals("")){
					OpenDialogSingleButton("Flight details Error",
							"Please select date of arrival", false);
					txtreturndate.requestFocus();
					
				}else if(!passthroughAirportText.getText().toString().trim().equals("")){
					if(!arrivallist.contains(passthroughAirportText.getText().toString().trim())){
						OpenDialogSingleButton("Flight details Error",
								"Please select passthrough airport from the list", false);
						passthroughAirportText.requestFocus();
					}else{
						    Intent intent = new Intent(FlightDetailsActivity.this,
									BagDetailsActivity.class);
							intent.putExtra("depairport",txtdepairportname.getText().toString());
							// The code sent for each airport is the last three characters of its
							// text, e.g. text ending in ABC gives ABC, so the text needs at least
							// three characters.
							intent.putExtra("depairportcode",txtdepairportname.getText().toString().substring(txtdepairportname.getText().length()-3));
							intent.putExtra("arrairport",autotext.getText().toString());
							intent.putExtra("arrairportcode",autotext.getText().toString().substring(autotext.getText().length()-3));
							intent.putExtra("airline",
									airlinesText.getText().toString());
							intent.putExtra("airlinecode",
									airlineCode);
							Log.d("Passthrough airport text", ""+passthroughAirportText.getText().toString());
							// Text of three or more characters gets a code from its last three;
							// anything shorter sends empty strings.
							if(passthroughAirportText.getText().toString().length() > 2)
							{
								intent.putExtra("passthrough",passthroughAirportText.getText().toString());
								intent.putExtra("passthroughcode",passthroughAirportText.getText().toString().substring(passthroughAirportText.getText().length()-3));
							}else
							{
								intent.putExtra("passthrough","");
								intent.putExtra("passthroughcode","");
							}
							// Both dates are sent exactly as displayed in their fields.
							intent.putExtra("depdate", txttodate.getText().toString());
							intent.putExtra("arrdate", txtreturndate.getText().toString());
							startActivity(intent);		
					}
				    
				}else{
					
					// No pass-through given: the same extras are sent with empty pass-through
					// values.
					Intent intent = new Intent(FlightDetailsActivity.this,
							BagDetailsActivity.class);
					intent.putExtra("depairport",txtdepairportname.getText().toString());
					intent.putExtra("depairportcode",txtdepairportname.getText().toString().substring(txtdepairportname.getText().length()-3));
					intent.putExtra("arrairport",autotext.getText().toString());
					intent.putExtra("arrairportcode",autotext.getText().toString().substring(autotext.getText().length()-3));
					intent.putExtra("airline",
							airlinesText.getText().toString());
					intent.putExtra("airlinecode",
							airlineCode);
					Log.d("Passthrough airport text", ""+passthroughAirportText.getText().toString());
					intent.putExtra("passthrough","");
					intent.putExtra("passthroughcode","");
					intent.putExtra("depdate", txttodate.getText().toString());
					intent.putExtra("arrdate", txtreturndate.getText().toString());
					startActivity(intent);
				}
				
			}else if(v.getId() == layoutdepature.getId()){
				if(isNetworkConnected()){
					// a list that did not load is asked for again
					if(adapter == null){
						doRequest();
					}else{
						// adapter is set only by a successful parse, so the dialog always has a
						// list to show.
						OpenAirportDialog();
					}
				}else{
					Toast.makeText(getApplicationContext(),"Please check your internet connection", Toast.LENGTH_SHORT).show();
				}
			}else if(v.getId() == layoutAirline.getId() || v.getId() == layoutPassthrough.getId()){
			
			}else if(v.getId() == layouttodate.getId()){
				// dateclick is "Today's Date" in both branches; a filled field also moves the
				// picker to its date.
				depaturedate = txttodate.getText().toString();
				if(depaturedate.equals("")){
					dateclick = "Today's Date"; 
				}else{
					dateclick = "Today's Date"; 
					String trimmedDate = depaturedate.trim();
					try{
					String[] dates = trimmedDate.split("-");
					// The text is read as day-month-year; month drops by one because Calendar
					// months start at 0, e.g. 07-03-yyyy gives day 7, month 2. A text that fails
					// to split or parse is ignored and the earlier values stay.
					year = Integer.parseInt(dates[2]);
					month = Integer.parseInt(dates[1])-1;
					day = Integer.parseInt(dates[0]);
					}catch(Exception ex){
						
					}
				}
				// onCreateDialog builds this picker from year, month and day; Activity.showDialog
				// reuses the dialog it built for an id on later calls.
				showDialog(Constants.DATE_DIALOG_ID);
			}else if(v.getId() == layoutreturndate.getId()){
				// The return picker starts from the departure date, which also becomes the
				// earliest return date enforced in onCreateDialog.
				depaturedate = txttodate.getText().toString();
				
					dateclick = "Return Date";
					try{
					String[] dates = depaturedate.trim().split("-");
					year = Integer.parseInt(dates[2]);
					month = Integer.parseInt(dates[1])-1;
					day = Integer.parseInt(dates[0]);
					}catch(Exception ex){
						 
					}
				showDialog(Constants.RETURN_DATE_DIALOG_ID);
			}
			else if(v.getId() == menu.getId())
	    	{    
	    		toggleSideMenu();
	    	}
	    	else if(v.getId() == app.getId())
	    	{    
	    		// A tap on the content closes an open menu and does nothing while it is closed.
	    		if (menuOut){
	    			toggleSideMenu();
	    		}
	    	}
			else if(v.getId() == menuButton.getId())
	    	{
	    		// In side-menu mode the button highlights the register row and toggles the menu;
	    		// otherwise it closes the screen like back.
	    		if(isSidemenushow){
					sidemenu_registerluggage.setBackgroundResource(R.color.list_background_pressednew);
					
					sidemenu_protectluggage_txt.setTextColor(Color.rgb(200, 200, 200));
					sidemenu_registerluggage_txt.setTextColor(Color.rgb(255, 255, 255));
					sidemenu_myvoucher_txt.setTextColor(Color.rgb(200, 200, 200));
					sidemenu_mybags_txt.setTextColor(Color.rgb(200, 200, 200)); 
					sidemenu_myprofile_txt.setTextColor(Color.rgb(200, 200, 200)); 
	    			
	    			toggleSideMenu();
	    		}else{
	    			finish();
	    		}
	    		
	    	}
			else if(v.getId()==sidemenu_protectluggage.getId())
	    	{
				// Each menu row highlights itself, greys the others, closes the menu and opens its
				// screen.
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
				Intent intent=new Intent(FlightDetailsActivity.this,ProtectLuggageActivity.class);
				// ActivityOptions.makeCustomAnimation needs API 16, so older devices start the
				// screen without the custom transition.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					Bundle bndlanimation =ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation, R.anim.animation1).toBundle();
					startActivity(intent, bndlanimation);
				}
				else{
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
				
				sidemenu_protectluggage_txt.setTextColor(Color.rgb(200, 200, 200));
				sidemenu_registerluggage_txt.setTextColor(Color.rgb(255, 255, 255));
				sidemenu_myvoucher_txt.setTextColor(Color.rgb(200, 200, 200));
				sidemenu_mybags_txt.setTextColor(Color.rgb(200, 200, 200)); 
				sidemenu_myprofile_txt.setTextColor(Color.rgb(200, 200, 200)); 
				
		        
				
				// The register row only closes the menu and starts no activity.
				toggleSideMenu();
		    	
	    		
	    	}
			else if(v.getId()==sidemenu_myvoucher.getId())
	    	{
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
				Intent intent=new Intent(FlightDetailsActivity.this,MyVochersActivity.class);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					Bundle bndlanimation =ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation, R.anim.animation1).toBundle();
					startActivity(intent, bndlanimation);
				}
				else{
					startActivity(intent);
				}
				
	    	}
			else if(v.getId()==sidemenu_mybags.getId())
	    	{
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
	    		
				
				toggleSideMenu();
				Intent intent=new Intent(FlightDetailsActivity.this,MyBagsActivity.class);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					Bundle bndlanimation =ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation, R.anim.animation1).toBundle();
					startActivity(intent, bndlanimation);
				}
				else{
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
				
				sidemenu_protectluggage_txt.setTextColor(Color.rgb(200, 200, 200));
				sidemenu_registerluggage_txt.setTextColor(Color.rgb(200, 200, 200));
				sidemenu_myvoucher_txt.setTextColor(Color.rgb(200, 200, 200));
				sidemenu_mybags_txt.setTextColor(Color.rgb(200, 200, 200)); 
				sidemenu_myprofile_txt.setTextColor(Color.rgb(255, 255, 255)); 
	    		
				
				toggleSideMenu();
				Intent intent=new Intent(FlightDetailsActivity.this,ProfileActivity.class);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					Bundle bndlanimation =ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation, R.anim.animation1).toBundle();
					startActivity(intent, bndlanimation);
				}
				else{
					startActivity(intent);
				}
				
					    		
	                      }
			
			
			
		}
	};

	@Override
	public void setContentActivityView(int layout) {
		// The form is added to layoutcontroller before the lookups, since findViewById finds only
		// views already attached to the window.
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
		
		txttoday = (TextView)findViewById(R.id.txttoday);
		txtreturnday = (TextView)findViewById(R.id.txtreturnday);

		autotext = (MyAutoCompleteTextView) findViewById(R.id.txtarrivalairportname);
		airlinesText = (MyAutoCompleteTextView) findViewById(R.id.txtairlinecompnay);
		passthroughAirportText = (MyAutoCompleteTextView) findViewById(R.id.txtpassthrogh);
		
		
	}

	@Override
	public void doRequest() {
		// Without a connection only a toast is shown and adapter is left as it was.
		if(isNetworkConnected()){
			String url = WebServiceUrls.BASE_URL + WebServiceUrls.AIRPORTS_LIST_URL;
			// This activity is handed to the request as its context.
			getrequest = new HttpGetMethod(url, this);
			getrequest.execute();
		}else{
			Toast.makeText(getApplicationContext(),"Please check your internet connection", Toast.LENGTH_SHORT).show();
		}
		
	}

	@Override
	public void parseJsonResponse(String response) {
		
		try {
			
			JSONObject resobj = new JSONObject(response);
			// optInt returns 0 for a missing status, so such a reply counts as a failure.
			int status = resobj.optInt("status");
			if (status == 1) {
				// Cleared first so a repeated request replaces entries instead of appending.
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
					
					
					// Only the city string reaches the list; the AirportsClass object is not kept.
					depatureaiportslist.add(city);
					
				}
				// A new adapter is built on each success; OpenAirportDialog picks it up the next
				// time it opens.
				adapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_dropdown_item,
						depatureaiportslist);

			} else {
				OpenDialogSingleButton("Alert", "Loading Airport Failed", false);
			}

		} catch (Exception e) {
			// Malformed JSON or a missing data array ends here, where it is only logged and
			// adapter is not replaced.
			Log.d("---Exception Group---",getClass().toString()+":"+e.toString());
			Log.e("Error 3", e.toString());
		}

	}

	// Shows the departure airport list in a dialog
	private void OpenAirportDialog() {

		// A new dialog is built on every departure tap.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.airport_dialog_layout);
		ListView list = (ListView) dialog.findViewById(R.id.listairports);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dialog.dismiss();
				// position indexes depatureaiportslist directly, which lines up because adapter
				// was built from that list.
				txtdepairportname
						.setText(depatureaiportslist.get(position));
			}
		});
		dialog.show();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Any id other than the two date ids returns null.
		DatePickerDialog datePickerDialog = null;
		
		switch (id){
        case Constants.DATE_DIALOG_ID:
			datePickerDialog = new DatePickerDialog(this,dateListener,year,month,day);
			try {
				// Reaches the dialog's private mDatePicker by reflection to attach a change
				// listener; if that fails the exception is logged and the dialog opens without the
				// limit.
				Field mDatePickerField = datePickerDialog.getClass().getDeclaredField("mDatePicker");
			    mDatePickerField.setAccessible(true);
			    DatePicker mDatePickerInstance =  (DatePicker) mDatePickerField.get(datePickerDialog);
			    // init keeps the opening date and installs the listener; the listener passes
			    // itself again whenever it resets the picker, so it stays attached.
			    mDatePickerInstance.init(year,month,day, new OnDateChangedListener() {
			        @Override
			        public void onDateChanged(DatePicker view, int year, int monthOfYear,
			                int dayOfMonth) {

			            // A day more than 45 days in the past snaps the picker back to 45 days
			            // before today, e.g. picking 50 days ago shows 45 days ago.
			            if (isDateAfter(view)) {
			                Calendar mCalendar = Calendar.getInstance();
			                 mCalendar.add(Calendar.DATE, -45);
			                view.init(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH), this);
			            }
			        }

			        private boolean isDateAfter(DatePicker tempView) {
			            Calendar mCalendar = Calendar.getInstance();
		                 mCalendar.add(Calendar.DATE, -45);
			            Calendar tempCalendar = Calendar.getInstance();
			            // The picked day is taken at midnight while the limit keeps the current
			            // time of day, so picking the limit day itself also counts as before and
			            // re-inits to that same day.
			            tempCalendar.set(tempView.getYear(), tempView.getMonth(), tempView.getDayOfMonth(),0,0,0);

			            return tempCalendar.before(mCalendar);
			        }
			    });
				
			} catch (Exception e) {
				Log.d("---Exception Group---",getClass().toString()+":"+e.toString());
			    e.printStackTrace();
			}
			break;
        case Constants.RETURN_DATE_DIALOG_ID:
        	datePickerDialog = new DatePickerDialog(this,dateListener,year,month,day);
			try {
				Field mDatePickerField = datePickerDialog.getClass().getDeclaredField("mDatePicker");
			    mDatePickerField.setAccessible(true);
			    DatePicker mDatePickerInstance =  (DatePicker) mDatePickerField.get(datePickerDialog);
			    // Holds the earliest allowed return date, created once per dialog and reset from
			    // year, month and day on each change.
			    final Calendar mCalendar = Calendar.getInstance();
			    mDatePickerInstance.init(year,month,day, new OnDateChangedListener() {
			        @Override
			        public void onDateChanged(DatePicker view, int pickedYear, int monthOfYear,
			                int dayOfMonth) {
			        	// These are the activity fields, not the callback's parameters.
			        	mCalendar.set(year, month, day);
			            // A return day before that date snaps back to it; the same day at midnight
			            // is also before, which re-inits to that same day.
			            if (isDateAfter(view)) {
			            	view.init(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH), this);
			            }
			        }

			        private boolean isDateAfter(DatePicker tempView) {
			            Calendar tempCalendar = Calendar.getInstance();
			            tempCalendar.set(tempView.getYear(), tempView.getMonth(), tempView.getDayOfMonth(),0,0,0);
			            return tempCalendar.before(mCalendar);
			        }
			    });
				
			} catch (Exception e) {
				Log.d("---Exception Group---",getClass().toString()+":"+e.toString());
			    e.printStackTrace();
			}
        	break;
		}
		return datePickerDialog;
	}

	// updates the date we display in the TextView
	private void updateDate() {
		// Builds unpadded text such as 5-3-yyyy from day 5 and month index 2, parses it and
		// formats it back as 05-03-yyyy.
		String dateText = day + "-" + (month + 1) + "-" + year;
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
		try {
			Date date = dateFormat.parse(dateText);
			String paddedDate = dateFormat.format(date);
			// A new departure sets its day label and date and clears the return fields, so a
			// return must be picked again after every departure change.
			if(dateclick.equalsIgnoreCase("Today's Date")){
				// getDate gives the day of month; values under 10 get a leading zero to match the
				// padded date.
				if(date.getDate()<10){
					txttoday.setText("0"+date.getDate());
				}else{
					txttoday.setText(""+date.getDate());
				}
				txttodate.setText(paddedDate);
				txtreturndate.setText("");
				txtreturnday.setText("");
			}else if(dateclick.equalsIgnoreCase("Return Date")){
					txtreturndate.setText(paddedDate);
					if(date.getDate()<10){
						txtreturnday.setText("0"+date.getDate());
					}else{
						txtreturnday.setText(""+date.getDate());
					}

			}else{
					txtreturndate.setText(paddedDate);
					if(date.getDate()<10){
						txtreturnday.setText("0"+date.getDate());
					}else{
						txtreturnday.setText(""+date.getDate());
					}
				}
					
				
			}
			
		 catch (Exception e) {
			e.printStackTrace();
			Log.d("---Exception Group---",getClass().toString()+":"+e.toString());
		}

	}

	// the callback received when the user "sets" the date in the dialog
	private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int yr, int monthOfYear,
				int dayOfMonth) {
			// Both pickers share this listener; the picked values replace year, month and day
			// before updateDate reads them.
			year = yr;
			month = monthOfYear;
			day = dayOfMonth;
			updateDate();
		}

	};

	private void fetchArrivalAirport() {
		// Cleared so the list holds only the values of the asset's data object.
		arrivallist.clear();
		String json = getResourceFromAsset("passthrough.txt");
		 
		  try {
			JSONObject jobj = new JSONObject(json);
			JSONObject dataArrivalJson = jobj.getJSONObject("data");
			// Only the values are kept, not the keys, in the order the JSONObject iterates its
			// keys.
			for(Iterator<String> iter = dataArrivalJson.keys(); iter .hasNext();) {
	            String key = iter .next();
	            arrivallist.add(dataArrivalJson.getString(key));
	        }
		} catch (JSONException e) {
			// On malformed JSON the list keeps whatever was read before the error.
			e.printStackTrace();
			Log.d("---Exception Group---",getClass().toString()+":"+e.toString());
		}


	}
	
	/**
	 * Does not clear its lists, unlike fetchArrivalAirport; onCreate is its only caller.
	 */
	private void fetchAirlines() {
		String json = getResourceFromAsset("airlines.txt");
		 
		  try {
			JSONObject jobj = new JSONObject(json);
			JSONArray dataArrivalJson = jobj.getJSONArray("data");
			for(int i=0;i<dataArrivalJson.length();i++){
				JSONObject obj = dataArrivalJson.getJSONObject(i);
				AirlineClass airline = new AirlineClass();
				airline.setCode(obj.getString("code_airline"));
				airline.setCountry(obj.getString("country_airline"));
				airline.setID(Long.valueOf(obj.getString("idairline")));
				// Names are uppercased in both lists, so the exact-match checks on Next need
				// uppercase text, which a dropdown pick supplies.
				airline.setName(obj.getString("name_airline").toUpperCase());
				airlineNameList.add(obj.getString("name_airline").toUpperCase());
				airlineList.add(airline);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			Log.d("---Exception Group---",getClass().toString()+":"+e.toString());
		}


	}

	private String getResourceFromAsset(String strFilename) {
	    String json = null;
	    try {

	        InputStream is = getAssets().open(strFilename);

	        // available() sizes the buffer, one read fills it, and the bytes are decoded as UTF-8.
	        int size = is.available();

	        byte[] buffer = new byte[size];

	        is.read(buffer);

	        is.close();

	        json = new String(buffer, "UTF-8");


	    } catch (IOException ex) {
	        ex.printStackTrace();
	        Log.d("---Exception Group---",getClass().toString()+":"+ex.toString());
	        // Returns null when the asset cannot be opened or read.
	        return null;
	    } 
	    return json;

	}
	
	/**
	 * Left, top, right and bottom of the app view's final position, stored by toggleSideMenu and
	 * applied by layoutApp.
	 */
	static class AnimParams
	{
		int left;
		int top;
		int right;
		int bottom;
	    
		void init(int _left, int _top, int _right, int _bottom)
	    {
	    	left = _left; top = _top; right = _right; bottom = _bottom;
	    }
	}
	
	 public void toggleSideMenu(){
	    	
	    	// Calls during a running slide are ignored.
	    	if(!sideMenuAnimationStarted)
	    	{
	    		sideMenuAnimationStarted=true;

	        	int appWidth = app.getMeasuredWidth();
	        	int appHeight = app.getMeasuredHeight();
	        	int left = menu.getMeasuredWidth();
	        	
				Animation anim;
				if (!menuOut){
					// Opening slides app right by the menu width; with a 300 px menu and a 1080 by
					// 1920 app the final bounds are 300, 0, 1380, 1920.
					anim = new TranslateAnimation(0, left, 0, 0);
					menu.setVisibility(View.VISIBLE);
					menu.setOnClickListener(clickListener);
					animParams.init(left, 0, left + appWidth, appHeight);
				}else{
					// Closing slides app back by the same width and restores bounds starting at 0.
					anim = new TranslateAnimation(0, -left, 0, 0);
					animParams.init(0, 0, appWidth, appHeight);
				}
				
				anim.setDuration(500);
				anim.setAnimationListener(this);
				// fillAfter keeps the moved image on screen until layoutApp moves the real view
				// and clears the animation.
				anim.setFillAfter(true);
				app.startAnimation(anim);

	    	}
	    	
	    }

		/**
		 * The three surface callbacks have empty bodies.
		 */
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
		
		 void layoutApp(boolean menuOut)
			{
				System.out.println("layout "+"["+animParams.left+","+animParams.top+","+animParams.right+","+animParams.bottom+"]");
				// Moves the real view to the stored bounds, then clears the animation so the
				// translation is not applied on top of the new position.
				app.layout(animParams.left, animParams.top, animParams.right, animParams.bottom);
				app.clearAnimation();
			}
		 
		 @Override
	        public void onAnimationEnd(Animation animation) {
			  
			 sideMenuAnimationStarted=false;
			 // menuOut changes only here, after the slide completes, so taps during the slide see
			 // the old state.
			 menuOut = !menuOut;
		        if (!menuOut) {
		        	// A closed menu is hidden and stops taking taps.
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
		    public void onStart() {
		        super.onStart();
		        // EasyTracker tracking starts here and is stopped in onStop.
		        EasyTracker.getInstance(this).activityStart(this);
		    }

		    @Override
		    public void onStop() {
		        super.onStop();
		        EasyTracker.getInstance(this).activityStop(this);
		    }
	
}
