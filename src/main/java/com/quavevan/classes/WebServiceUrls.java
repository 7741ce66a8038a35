/*
 * Builds web service endpoints from a base address and relative paths, which callers join to
 * BASE_URL by concatenation. BASE_URL is read once when the class is initialized, so setting the
 * system property after that has no effect.
 */
package com.quavevan.classes;

public class WebServiceUrls {
	
	/**
	 * Ends with a slash, so the paths below must not start with one or the URL gets a double
	 * slash. The system property "webservice.url" points it at another server.
	 */
	public static final String BASE_URL = System.getProperty("webservice.url", "https://luggage-api.example/ws/index3.php/");
	
	public static final String REGISTER_URL = "register";
	
	public static final String LOGIN_URL = "login";
	
	public static final String UPDATE_ACCESS_TOKEN = "update_access_token";
	
	/**
	 * This path ends with a slash, unlike REGISTER_URL and LOGIN_URL. A segment appended to it
	 * lands after a separator, while a segment appended to a path without one would run straight
	 * into the name.
	 */
	public static final String VOCHER_LIST_URL = "voucher/";
	
	/**
	 * Differs from VOCHER_LIST_URL only in the "15" inside the path.
	 */
	public static final String VOCHER_LIST_URL_15 = "voucher15/";
	
	public static final String VOCHER_DETAILS_URL = "singlevoucher/";
	
	public static final String BAGS_LIST = "allbags/";
	
	public static final String GET_BAGS_GROUP_URL  = "bagsgroup";
	
	public static final String PAYMENT_CONTROL = "payment_control";
	
	public static final String USER_PROFILE_URL = "profile/";
	
	public static final String USER_PROFILE_UPDATE_URL = "update";
	
	/**
	 * Holds the same path as AIRPORTS_LIST_URL, so both constants reach the same endpoint.
	 */
	public static final String AIRPORTS ="airports";
	
	public static final String ADD_VOCHER_URL = "addvoucher";
	
	public static final String AIRPORTS_LIST_URL = "airports"; 
	
	public static final String GET_BAG_URL = "bags";
	
	public static final String DELETE_BAGCODE = "deletebag";
	
	public static final String UPDATE_BAGCODE = "updatebag_code";
	
	public static final String UPDATE_BAGFLIGHT = "updatebag_flight";

	public static final String UPDATE_PASSWORD = "updatepassword";
	
	public static final String REGISTER_BAG = "registerbag";
	
	public static final String UPDATE_BAG = "updatebag";
	
	public static final String SAFE_BAGCODE = "safecode";
	
	public static final String SERVICES = "services/";
	
	/**
	 * PRICE, PRODUCTS, SERVICES and EMAIL_VOCHER all end in a slash and so expect a following
	 * segment, while the update and delete paths here do not.
	 */
	public static final String PRICE = "price/";
	
	public static final String PRODUCTS = "products/";
	
	public static final String EMAIL_VOCHER = "sendvoucher/";
	
	public static final String FB_REGISTER= "fbregister";
	
	public static final String FORGET_PASSWORD = "forgetpassword";
}
