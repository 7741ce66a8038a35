/*
 * Abstract base screen for the app's activities: onCreate installs the shared base layout, opens
 * the "login" and "facebook" preferences and loads the restricted word list, and subclasses supply
 * their own content through setContentActivityView. The rest are helpers that subclasses call:
 * themed alert dialogs, a date picker that writes into two TextViews and two Date fields, email,
 * code and name validators, a network check and a character filter for name inputs. Helpers that
 * use inflater, loginpref or restrictedlist depend on onCreate having run first. Logging out
 * clears the login keys, closes the Facebook session and returns to PagedViewActivity.
 */
package com.lorroria.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.Session;
import com.quavevan.network.HttpGetMethod;
import com.quavevan.network.HttpPostData;
import com.quavevan.network.IPostResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public abstract class BaseActivity extends Activity implements IPostResponse{

	/**
	 * Looked up in onCreate only after setContentView, so it stays null until then.
	 */
	FrameLayout layoutcontroller;
	
	//Global variables
	public final static String PERMISSIONS =  "publish_actions";
    public final static String PENDING_PUBLISH_KEY = "pendingPublishReauthorization";
    
	SharedPreferences loginpref,facebookpref;

	Button btnback;
	ImageView menuButton;

	HttpGetMethod getrequest;
	HttpPostData postrequest;
	View viewcontroller;
	String privacypolicyurl,termsandconditionurl;
	
	String nationalityos,languageos;
	
	LayoutInflater inflater;
	TextView sidemenu_myvoucher_txt,sidemenu_mybags_txt,sidemenu_registerluggage_txt,sidemenu_protectluggage_txt,sidemenu_myprofile_txt;
	TextView globaltitle,globaltitle_menu;
	LinearLayout sidemenu_myvoucher,sidemenu_mybags,sidemenu_registerluggage,sidemenu_protectluggage,sidemenu_myprofile;
	
	/**
	 * Regex for one or more characters from the class: ASCII letters, accented Latin letters,
	 * space and apostrophe. nameFilter keeps an insertion only if all of its characters match.
	 */
	String accentschar = "[ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyzàáâãäåæāăąçćčďđèéêëēėęěĕəğğìííïīīįķĺļľłñńņňöøőœõôóòŕřßśšşťțţþūůűųùúûüýźżžÅÆĀĂĄÀÁÂÃÄÇĆČĎĐĖĘĚĔƏÈÉÊËĒĢĞIĮĪÏÎÌÌĶŁĽĻĹŅŃÑŇŒŐØÖÕÓÒÔŔŘßŚŠŞÞŤȚŢŲŰŮŪÜÚÛÙÝŹŻŽ ']+";
	
	/**
	 * onCreate replaces this with the entries of R.array.restricted; isNameValid compares
	 * lowercased names, so only lowercase entries can ever match.
	 */
	ArrayList<String> restrictedlist = new ArrayList<String>(); 
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Must come before findViewById below, which searches this layout and would return null
	    // without it.
	    setContentView(R.layout.base_layout);
	    inflater = getLayoutInflater();
	    	       
	    // Mode 0 is MODE_PRIVATE; the logout dialog clears this same file.
	    loginpref = getSharedPreferences("login", 0);
	    
	    privacypolicyurl = "http://www.travelwrap.example/en/company/privacy.php";
		termsandconditionurl = "http://www.travelwrap.example/en/company/terms-of-services.php"; 
	    
		layoutcontroller=(FrameLayout) findViewById(R.id.layoutmain);
   	 
		//Creating restricted word list
		String[] restrictedwords = getResources().getStringArray(R.array.restricted); 
		// Arrays.asList gives a fixed-size view; copying into an ArrayList makes the list
		// growable.
		restrictedlist = new ArrayList<String>(Arrays.asList(restrictedwords));
		
		facebookpref=getSharedPreferences("facebook", 0);		
		
      }
    
	public abstract void setContentActivityView(int layoutid);
    
    public void OpenDialogSingleButton(String Title, String desc,final boolean isFinish)
    {
    	 AlertDialog.Builder dialog;
    	 // The themed builder constructor is used from ICE_CREAM_SANDWICH on; older versions get
    	 // the default dialog theme.
    	 if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
     		dialog =new AlertDialog.Builder(this, R.style.CustomForDialog);
     	 }
     	 else {
     		 dialog =new AlertDialog.Builder(this);
     	 }
    	
		dialog.setTitle(Title);
		dialog.setMessage(desc);
		
		dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// With isFinish true, pressing OK also closes the activity that opened the dialog.
				if(isFinish){
					BaseActivity.this.finish();
				}	
				}
		});
		dialog.create();
		dialog.show();
    }
    
    
 // Show logout confirmation dialog
    public void OpenDialogLogout() {
    	  AlertDialog dialog;
     	 if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      		dialog =new AlertDialog.Builder(this, R.style.CustomForDialog).create();
      	 }
      	 else {
      		 dialog =new AlertDialog.Builder(this).create();
      	 }
    	  dialog.setTitle("Alert");
          dialog.setMessage("Do you want to logout?");
          // Yes clears each login key with its own commit, then closes the Facebook session, then
          // starts PagedViewActivity.
          dialog.setButton("Yes", new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int which) {
                     dialog.dismiss();
                     loginpref.edit().putBoolean("booleankey", false).commit();
                     loginpref.edit().putString("clientidkey", "").commit();
                     loginpref.edit().putBoolean("rememberbooleankey", false).commit();
                     loginpref.edit().putString("accesstokenkey", "").commit();
                     loginpref.edit().putString("name", "").commit();
                     
                     callFacebookLogout(getApplicationContext());
                     
                     Intent mainintent = new Intent(BaseActivity.this, PagedViewActivity.class);
                     // CLEAR_TOP finishes any activities above an existing PagedViewActivity in
                     // the task, so Back does not return to logged-in screens.
                     mainintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                     startActivity(mainintent);
                     
               }

          });

          dialog.setButton2("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                	dialog.dismiss();
                	
                }
           });
          dialog.show();
    }
    
    //call facebook logout
  	public static void callFacebookLogout(Context context) {
		// An open active session is closed and its token cleared; with no active session, a new
		// one is created for the context, made active and cleared, so stored token information is
		// wiped in both cases.
		Session session = Session.getActiveSession();
		if (session != null) {
			if (!session.isClosed()) {
				session.closeAndClearTokenInformation();
			}
		} else {
			session = new Session(context);
			Session.setActiveSession(session);
			session.closeAndClearTokenInformation();
		}
	}
	
    //Maps the literal string "null" to an empty string
    public static String NullChecker(String string){
    	String data="";
    	if(string.equals("null"))
    	{
    		
    	}    	
    	else{    		
    		data=string;
    	}    	
    	return data;    	
    }
    
    /**
     * Set only when the date dialog's Confirm is pressed; null until then.
     */
    Date todaysdate,returnsdate;
	public void OpenDateDilog(final String title,final TextView txtdate,final TextView txtday){
		View view = inflater.inflate(R.layout.datetime, null);
		final DatePicker datePick = (DatePicker)view.findViewById(R.id.DatePicker01);
		
		 AlertDialog.Builder dialog;
   	 if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
    		dialog =new AlertDialog.Builder(this, R.style.CustomForDialog);
    	 }
    	 else {
    		 dialog =new AlertDialog.Builder(this);
    	 }
		
		dialog.setView(view);
	    dialog.setTitle(title);
	    dialog.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
	    	public void onClick(DialogInterface dialog, int whichButton) {
	    		dialog.dismiss();
	    		// DatePicker months start at 0, hence the +1; month and day are not zero-padded,
	    		// so the text is year-month-day with one or two digits in each of the last two
	    		// parts.
	    		txtdate.setText(datePick.getYear() + "-" + (datePick.getMonth() + 1) + "-" +datePick.getDayOfMonth());
	    		txtday.setText(datePick.getDayOfMonth()+"");
	    		
	    		// The dialog title decides which field gets the chosen date. Only the exact title
	    		// "Today's Date", ignoring case, sets todaysdate; every other title sets
	    		// returnsdate. Date's constructor counts the year from 1900.
	    		if(title.equalsIgnoreCase("Today's Date")){
		    		todaysdate=new Date(datePick.getYear()-1900,datePick.getMonth(),datePick.getDayOfMonth());
	    		}else{
	    			returnsdate=new Date(datePick.getYear()-1900,datePick.getMonth(),datePick.getDayOfMonth());
	    		}
	    	
	    	}
	    });
	    dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	    	public void onClick(DialogInterface dialog, int which) {
	    		dialog.dismiss();
	    	}
	    });
	  
	    Calendar cal=Calendar.getInstance();
	    // Presets the picker to the current day; Calendar.DATE equals DAY_OF_MONTH.
	    datePick.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
	    dialog.create();
	    dialog.show();
	    
	  }
    
    //Email address validation
    public boolean emailValidation(String emailValue){
    	 boolean result = true;
    	 // Rejects null, empty, no '@' at all, or any space anywhere.
    	 if(emailValue == null || emailValue.length() == 0 ||  emailValue.indexOf("@") == -1 || emailValue.indexOf(" ") != -1) {
	 		 result = false; 
    	 }else{
    	 int j = emailValue.length();
    	 // k is the first '@'; a second '@' lands in the domain part and is rejected further down.
    	 int k = emailValue.indexOf("@");
    	 String first = emailValue.substring(0, k);
    	 String second = emailValue.substring(k+1, j);
    	  if(first.length() == 0 || second.length() == 0)
    	  {
    	    result = false;
    	  }
    	  else if(emailValue.charAt(k-1) =='.')
    	  {
    	    result = false;
    	  }
    	  else if(emailValue.charAt(k+1) =='.')
    	  {
    	   result = false;
    	  }
    	  else if(second.indexOf(".") == -1)
    	  {
    	    result = false;
    	  }
    	  else{

    	   char ch;
    	   char previous = 0;

    	   // Two dots in a row in the domain, e.g. "a@b..com", return false at once.
    	   for (int i = 0; i < second.length(); i++) {
    	    ch = second.charAt(i);
    	    if (ch == '.' && ch == previous) {
    	     return false;
    	    }
    	    previous = ch;
    	   }

    	   if(second.indexOf("@") != -1){
    	    result = false;
    	   }
    	   else{

    	    int startnetIndex = 0;
    	    int endnetIndex = 0;
    	    String host = "";
    	    // Walks from dot to dot until indexOf returns -1, leaving startnetIndex on the last
    	    // dot. For "mail.co.uk" the dots are at 4 and 7, so host becomes "uk".
    	    while((endnetIndex = second.indexOf(".", endnetIndex+1)) != startnetIndex && endnetIndex != -1){
    	     startnetIndex = endnetIndex;
    	    }

    	    host = second.substring(startnetIndex+1);

    	    if(!(host.length() > 1  && host.length() < 6)) return false;

    	    previous = 0;

    	    for (int i = 0; i < first.length(); i++) {
    	     ch = first.charAt(i);

    	     // The local part allows only ASCII letters, digits, '.', '-' and '_', and no
    	     // consecutive dots.
    	     if(!(ch>='0' && ch<='9' || ch >= 'A' && ch<='Z' || ch >= 'a' && ch <='z' || ch =='.' || ch  =='-' || ch =='_')){
    	      return false;
    	     }
    	     if (ch == '.' && ch == previous) {
    	      return false;
    	     }
    	     previous = ch;
    	    }
    	   }
    	  }
    	 }
    	 return result;
    }
    
    
    //Quavevan code validation
    public boolean validateQuavevanCode(String code){
    	boolean flag = false;
    	String prefix,digits,letters,nonDigits,nonLetters;
    	// A 14-character code passes only as "SAFE", eight digits, then two uppercase A–Z letters:
    	// "SAFE12345678AB" is true, "SAFE1234567XAB" false.
    	if(code.trim().length() == 14){
    		prefix = code.substring(0, 4);
    		digits = code.substring(4, (code.length()-2));
    		letters = code.substring(code.length()-2);
    		if(prefix.equals("SAFE")){
    			// Deleting the allowed characters and checking for an empty remainder is how each
    			// part is limited to its class.
    			nonDigits = digits.replaceAll("[0-9]", "");
    			if(nonDigits.length() <= 0){
    				nonLetters = letters.replaceAll("[A-Z]", "");
    				if(nonLetters.length() <= 0){
    					flag = true;
    				}
    			}
    		}
    }
    	return flag;
    }
    
    
    //Check the network availablity
    public boolean isNetworkConnected() {
	        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); 
	        // getActiveNetworkInfo returns null when there is no default network, which counts as
	        // disconnected.
	        NetworkInfo ni = cm.getActiveNetworkInfo(); 
	        if (ni == null) { 
	         return false;
	         } else
	           return ni.isConnected();
    }
    
    //Convert the date in reverse format
    public String dateReverseOrder(String cDate){
		String myDate = cDate;
		try{
			String[] tDate  = myDate.split("-");
			myDate = tDate[2]+"-"+tDate[1]+"-"+tDate[0];
		}catch(Exception e){
 			Log.e("Error", e.toString());
 		 }
		return myDate;
   }
    
	public InputFilter[] nameFilter = new InputFilter[1];
    
    {
          // Runs in an instance initializer at construction, after the field initializers above
          // it, so accentschar is already set when the filter runs.
          nameFilter[0] = new InputFilter() {
                  public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                         // Each inserted chunk is kept or dropped whole: pasting "Ann2" inserts
                         // nothing, because the returned empty string replaces the entire
                         // insertion.
                         if (source.equals("") || source.toString().matches(accentschar)){
                              return source;
                         }else{
                          Log.d("my char",source+"" );
                                 source="";
                                 return source;

                         }
                  }
          };
    }
    
    //Check the name against the restricted word list
    public boolean isNameValid(String name){
    	// Only a whole-name, case-insensitive match is blocked; the method returns true when the
    	// lowercased name is not in the list.
    	boolean flag = !(restrictedlist.contains(name.toLowerCase()));
    	return flag;
    }

    
	/****************************** Facebook **********************/
	protected boolean pendingPublishReauthorization = false;
}
