/*
 * Turns a JSON object string into a UserClass by copying named fields into its setters one by one.
 * Missing keys come back from optString as empty strings and from optInt as the given default. Any
 * exception is swallowed, so the caller always receives a UserClass object, possibly only partly
 * filled.
 */
package com.quavevan.classes;

import android.text.Html;

import com.lorroria.main.BaseActivity;

import org.json.JSONObject;

public class UserParser {
	
	/**
	 * If parsing fails partway, the fields set before the failure keep their values and the rest
	 * keep UserClass defaults.
	 */
	public static UserClass ParseUser( String output )
	{
		UserClass user = new UserClass();
		
		try
		{
			// Malformed or null input throws here, before any setter runs, so the returned user
			// has nothing copied into it.
			JSONObject json = new JSONObject ( output );
			
			// Unlike the other string fields, idclient is not passed through NullChecker.
			user.setClientId( json.optString("idclient"));
			user.setName( BaseActivity.NullChecker(json.optString( "name" )));
			user.setSurname( BaseActivity.NullChecker(json.optString( "surname" )));
			user.setAddress( BaseActivity.NullChecker(json.optString( "address" )));
			user.setEmail( BaseActivity.NullChecker(json.optString( "email" )));
			user.setCurrency( BaseActivity.NullChecker(json.optString( "currency" )));
			// Html.fromHtml decodes HTML entities, so a symbol sent as "&euro;" is stored as "€";
			// the decoded symbol goes to setCurrenyCode.
			user.setCurrenyCode( BaseActivity.NullChecker(Html.fromHtml(json.optString( "symbol" )).toString()));
			user.setNationality( BaseActivity.NullChecker(json.optString( "nationality" )));
			user.setCountry( BaseActivity.NullChecker(json.optString( "country" )));
			user.setCity( BaseActivity.NullChecker(json.optString( "city" )));
			user.setPhoneNumber( BaseActivity.NullChecker(json.optString( "phone")));
			user.setMobileNumber( BaseActivity.NullChecker(json.optString("mobile" )));
			user.setFaxNumber( BaseActivity.NullChecker(json.optString("fax" )));
			// Defaults to 1 when "editable" is missing or cannot be read as a number.
			user.setEditable (json.optInt("editable",1));
			user.setZipCode( BaseActivity.NullChecker(json.optString("zip" )));
			user.setProvince( BaseActivity.NullChecker(json.optString( "province" )));
		}
		catch (Exception e)
		{
			
		}
		
		return user;
	}

}
