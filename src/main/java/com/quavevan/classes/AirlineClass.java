/*
 * Holds one airline's code, numeric id, name and country as plain mutable fields with no checks,
 * so any value, null included, is stored as given.
 */
package com.quavevan.classes;

public class AirlineClass {

	private String airline_code = "";
	/**
	 * Stays 0 until setID is called, so 0 can mean the id was never set.
	 */
	private long airline_id = 0;
	private String airline_name = "";
	private String country = "";
	
	public void setCountry( String item )
	{
		country = item;
	}
	
	public String getCountry()
	{
		return country;
	}
	
	public void setID( long item )
	{
		airline_id = item;
	}
	
	public long getID()
	{
		return airline_id;
	}
	
	public void setCode( String item )
	{
		airline_code = item;
	}
	
	public String getCode()
	{
		return airline_code;
	}
	
	public void setName( String item )
	{
		airline_name = item;
	}
	
	public String getName()
	{
		return airline_name;
	}
}
