/*
 * Holds one bag record as loose mutable fields. The departure and arrival dates exist twice, once
 * as strings and once as Date objects, and nothing keeps the two in sync. Every string field
 * starts empty, while the two Date fields start null until their setters run.
 */
package com.quavevan.classes;

import java.util.Date;

public class BagClass {
	private String idclaim ="";
	private String bagId = "";
	/**
	 * Set only through setDepDate; setDepartureDate writes the separate Date field fromDate.
	 */
	private String depDate = "";
	private String arrDate = "";
	private String depAirport = "";
	private String arrAirport = "";
	private String registrationTime = "";
	private String bagCode = "";
	private String airline = "";
	private String passthrough = "";
	/**
	 * Remains null until setDepartureDate runs, so callers must check it before formatting or
	 * comparing.
	 */
	private Date fromDate;
	private Date toDate;
	
	public String getIdclaim() {
		return idclaim;
	}
	
	public void setIdclaim(String idclaim) {
		this.idclaim = idclaim;
	}

	public void setBagId( String item )
	{
		bagId = item;
	}
	
	public String getBagId()
	{
		return bagId;
	}
	
	public void setDepDate( String item )
	{
		depDate = item;
	}
	
	public String getDepDate()
	{
		return depDate;
	}
	
	public void setArrDate( String item )
	{
		arrDate = item;
	}
	
	public String getArrDate()
	{
		return arrDate;
	}
	
	public void setDepAirport( String item )
	{
		depAirport = item;
	}
	
	public String getDepAirport()
	{
		return depAirport;
	}
	
	public void setArrAirport( String item )
	{
		arrAirport = item;
	}
	
	public String getArrAirport()
	{
		return arrAirport;
	}
	
	public void setRegistrationTime( String item )
	{
		registrationTime = item;
	}
	
	public String getRegistrationTime()
	{
		return registrationTime;
	}
	
	public void setBagCode( String item )
	{
		bagCode = item;
	}
	
	public String getBagCode()
	{
		return bagCode;
	}
	
	public void setAirline( String item )
	{
		airline = item;
	}
	
	public String getAirline()
	{
		return airline;
	}
	
	public void setPassthrough( String item )
	{
		passthrough = item;
	}
	
	public String getPassthrough()
	{
		return passthrough;
	}
	
	/**
	 * Stores the caller's Date object itself, so later changes to that object show up in this bag.
	 */
	public void setDepartureDate( Date item )
	{
		fromDate = item;
	}
	
	public Date getDepartureDate()
	{
		return fromDate;
	}
	
	public void setArrivalDate( Date item )
	{
		toDate = item;
	}
	
	public Date getArrivalDate()
	{
		return toDate;
	}
}
