/*
 * Collects shared string keys and labels in one place so that the code writing a value and the
 * code reading it agree on its name. The groups are preference file names, keys stored under them,
 * Intent extra keys passed between screens, plain labels, and date-dialog ids.
 */
package com.quavevan.classes;

public class Constants {
	
	/**
	 * These two are file names for stored preferences, while the LOGIN_ and FACEBOOK_ keys below
	 * name entries within them. Only the string value is matched, so changing it makes values
	 * stored under the old value unreadable.
	 */
	public static final String FACEBOOK_PREF = "facebook";
	public static final String LOGIN_PREF = "login";
	public static final String LOGIN_NAME_KEY = "name";
	public static final String LOGIN_PASSWORD_KEY = "passwordkey";
	public static final String LOGIN_EMAIL_KEY = "emailkey";
	public static final String LOGIN_RESPONSE_KEY = "loginresponse";
	public static final String LOGIN_CLIENT_ID_KEY = "clientidkey";
	public static final String LOGIN_EXPIRATION_DATE = "expirationdate";
	public static final String LOGIN_ACCESS_TOKEN = "accesstokenkey";
	
	public static final String FACEBOOK_FNAME_KEY = "fbfirstnamekey";
	public static final String FACEBOOK_LNAME_KEY = "fblastnamekey";
	/**
	 * Both flag keys begin with "login" in their constant names, but nothing here ties a key to a
	 * particular preference file.
	 */
	public static final String LOGIN_BOOLEAN_KEY = "booleankey";
	public static final String LOGIN_REMEMBER_BOOLEAN_KEY = "rememberbooleankey";
	
	/**
	 * Intent extra keys: a value put under one of these can be read back only with the same
	 * string, so sender and receiver must both use the constant.
	 */
	public static final String INTENT_PRICE = "price";
	public static final String INTENT_PRODUCT_PARSER = "productclass";
	public static final String INTENT_OUTBOUND_PRODUCT_CODE = "outboundproductcode";
	public static final String INTENT_RETURN_PRODUCT_CODE = "returnproductcode";
	public static final String INTENT_OUTBOUND_PRODUCT_ID = "outboundproductid";
	public static final String INTENT_RETURN_PRODUCT_ID = "returnproductid";
	/**
	 * The values "outbound" and "return" are used as keys; whether the extra is a flag or some
	 * other type depends on the screens that use them.
	 */
	public static final String INTENT_IS_OUTBOUND = "outbound";
	public static final String INTENT_IS_RETURN = "return";
	public static final String INTENT_IS_SERVICE_AVAILABLE = "serviceavailable";
	public static final String INTENT_NUMBER_OF_BAGS_OUTBOUND = "numofbagsoutbound";
	public static final String INTENT_NUMBER_OF_BAGS_RETURN = "numofbagsreturn";
	public static final String INTENT_OUTBOUND_PRODUCT_DESCRIPTION = "outbounddescription";
	public static final String INTENT_RETURN_PRODUCT_DESCRIPTION = "returndescription";
	/**
	 * The spelling in OUTBOND and DEPATURE is part of the constant names and is used wherever
	 * these are referenced.
	 */
	public static final String INTENT_TOTAL_PRICE_OUTBOND = "totalpriceoutbound";
	public static final String INTENT_TOTAL_PRICE_RETURN = "totalpricereturn";
	public static final String INTENT_ARRIVAL_AIRPORT = "arrivalairport";
	public static final String INTENT_DEPATURE_AIRPORT = "depatureairport";
	public static final String INTENT_DEPATURE_DATE = "depaturedate";
	public static final String INTENT_ARRIVAL_DATE = "arrivaldate";
	public static final String INTENT_DISCOUNT_PRICE = "discount";
	/**
	 * The string values spell "dicount", and that exact spelling is what gets matched, not the
	 * spelling in the constant name.
	 */
	public static final String INTENT_TOTAL_DISCOUNTPRICE_OUTBOND = "totaldicountpriceoutbound";
	public static final String INTENT_TOTAL_DISCOUNTPRICE_RETURN = "totaldicountpricereturn";
	public static final String INTENT_RETURN_PRICE = "retprice";
	public static final String INTENT_RETURN_DISCOUNT_PRICE = "retdiscount";
	public static final String INTENT_ARRIVALAIRPORT_CODE = "arrivalairportcode";
	public static final String INTENT_DEPARTUREAIRPORT_CODE = "departureairportcode";
	public static final String INTENT_CURRENCY_SYMBOL = "currencysymbol";
	public static final String INTENT_CURRENCY_CODE = "currencycode";
	/**
	 * From here on the values are readable words, not keys, so changing them changes any text
	 * built from them.
	 */
	public static final String CUSTOMER = "Customer";
	public static final String AGENT = "Agent";
	public static final String ALERT = "Alert";
	public static final String WARNING = "Warning";
	public static final String RESPONSE_ERROR = "responseerror";
	public static final String RETURN_DATE = "Return Date";
	public static final String TODAY_DATE = "Today's Date";
	/**
	 * The value spells "vocher", like the constant name.
	 */
	public static final String VOCHER_ID = "vocherid";
	
	// for date picker dialogs
	
	public static final int DATE_DIALOG_ID = 1;
	/**
	 * Must differ from DATE_DIALOG_ID (1), because a callback that receives an id can tell the two
	 * date dialogs apart only by this value.
	 */
	public static final int RETURN_DATE_DIALOG_ID = 2;
}
