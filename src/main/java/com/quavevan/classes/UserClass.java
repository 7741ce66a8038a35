/*
 * Plain holder of a client's profile fields. Each setter stores its value exactly as given, null
 * included, with no checks, and no setter touches another field.
 */
package com.quavevan.classes;

/**
 * Holder for the signed-in client's profile; every string field starts empty, so an unset field
 * reads as blank rather than null.
 */
public class UserClass {

	private String clientId = "";
	private String name = "";
	private String surname = "";
	private String address = "";
	private String email = "";
	private String currency = "";
	/**
	 * Separate from currency: each has its own setter and getter, and neither updates the other.
	 */
	private String currenyCode = "";
	private String nationality = "";
	private String country = "";
	private String city = "";
	private String phoneNumber = "";
	private String mobileNumber = "";
	private String faxNumber = "";
	/**
	 * Starts at 0, so a profile whose flag is never set reads as a value other than 1.
	 */
	private int editable = 0;
	private String zipCode = "";
	private String province = "";

	public void setClientId( String item )
	{
		clientId = item;
	}

	public void setName( String item )
	{
		name = item;
	}

	public String getName()
	{
		return name;
	}

	public void setSurname( String item )
	{
		surname = item;
	}

	public String getSurname()
	{
		return surname;
	}

	public void setAddress( String item )
	{
		address = item;
	}

	public String getAddress()
	{
		return address;
	}

	public void setEmail( String item )
	{
		email = item;
	}

	public String getEmail()
	{
		return email;
	}

	public void setCurrency( String item )
	{
		currency = item;
	}

	public String getCurrency()
	{
		return currency;
	}

	public void setCurrenyCode( String item )
	{
		currenyCode = item;
	}

	public String getCurrenyCode()
	{
		return currenyCode;
	}

	public void setNationality( String item )
	{
		nationality = item;
	}

	public String getNationality()
	{
		return nationality;
	}

	public void setCountry( String item )
	{
		country = item;
	}

	public String getCountry()
	{
		return country;
	}

	public void setCity( String item )
	{
		city = item;
	}

	public String getCity()
	{
		return city;
	}

	public void setPhoneNumber( String item )
	{
		phoneNumber = item;
	}

	public String getPhoneNumber()
	{
		return phoneNumber;
	}

	public void setMobileNumber( String item )
	{
		mobileNumber = item;
	}

	public void setFaxNumber( String item )
	{
		faxNumber = item;
	}

	/**
	 * 1 lets the client edit the profile; any other value sends them to support.
	 */
	public void setEditable( int item )
	{
		// Any int is accepted; nothing here limits it to 0 or 1.
		editable = item;
	}

	public int getEditable()
	{
		return editable;
	}

	public void setZipCode( String item )
	{
		zipCode = item;
	}

	public void setProvince( String item )
	{
		province = item;
	}
}
