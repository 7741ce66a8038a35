/*
 * Holds one airport's id, name, city and status as strings that start empty and are replaced by
 * whatever each setter receives.
 */
package com.quavevan.classes;

public class AirportsClass {

	private String deportid = "";
	private String deport = "";
	private String city = "";
	private String status = "";
	
	/**
	 * Writes the field deport, which is the value getDeportName returns.
	 */
	public void setDeportName( String deportname )
	{
		deport = deportname;
	}
	
	public String getDeportName()
	{
		return deport;
	}
	
	public void setDeportId( String deportid )
	{
		this.deportid = deportid;
	}
	
	public String getDeportId()
	{
		return deportid;
	}
	
	public void setCity( String city )
	{
		this.city = city;
	}
	
	public String getCity()
	{
		return city;
	}
	
	public void setStatus( String status )
	{
		this.status = status;
	}
	
	public String getStatus()
	{
		return status;
	}

}
