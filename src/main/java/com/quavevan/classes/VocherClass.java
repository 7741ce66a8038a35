/*
 * Holds one voucher: its airports, bag count, costs, discount, travel type, currency symbol,
 * services, dates and an integer status. Money amounts and the bag count are kept as strings and
 * never parsed or computed here, so any formatting or arithmetic happens in the callers. Several
 * accessor names differ from the field they use, such as setDepartureAirport writing fromAirport
 * and setDiscountFinalCost writing dicountfinalCost. String fields start empty, the Date fields
 * start null and statusValue starts at 0.
 */
package com.quavevan.classes;

import java.util.Date;

public class VocherClass {
	
	private String voucherId = "";
	private String fromAirport = "";
	private String toAirport = "";
	/**
	 * Stored as text, so a caller that needs to count or compare bags must parse it and handle a
	 * value that is empty or not numeric.
	 */
	private String numberOfBags = "";
	private String baseCost = "";
	private String finalCost = "";
	/**
	 * The final cost, discount and discounted final cost are three separate fields, and none of
	 * them is derived from another here.
	 */
	private String discount = "";
	private String typetravel ="";
	/**
	 * Read and written only through getDiscountFinalCost and setDiscountFinalCost.
	 */
	private String dicountfinalCost = "";
	
	/**
	 * Both dates are null until their setters run, and each setter stores the caller's Date object
	 * itself.
	 */
	private Date fromDate;
	private Date toDate;
	/**
	 * Starts at 0 until setStatusValue runs, so 0 is also what an unset voucher reports.
	 */
	private int statusValue = 0;

	
	private String currencysymbol = "";
	private String services = "";

	


	public String getServices() {
		return services;
	}


	public void setServices(String services) {
		this.services = services;
	}


	public String getCurrencysymbol() {
		return currencysymbol;
	}


	public void setCurrencysymbol(String currencysymbol) {
		this.currencysymbol = currencysymbol;
	}


	public int getStatusValue() {
		return statusValue;
	}


	public void setStatusValue(int statusValue) {
		this.statusValue = statusValue;
	}


	public void setVoucherId( String item )
	{
		voucherId = item;
	}
	
	public String getVoucherId()
	{
		return voucherId;
	}
	
	public void setDepartureAirport( String item )
	{
		fromAirport = item;
	}
	
	public String getDepartureAirport()
	{
		return fromAirport;
	}
	
	public void setArrivalAirport( String item )
	{
		toAirport = item;
	}
	
	public String getArrivalAirport()
	{
		return toAirport;
	}
	
	public void setNumberOfBags( String item )
	{
		numberOfBags = item;
	}
	
	public String getNumberOfBags()
	{
		return numberOfBags;
	}
	
	public void setBaseCost( String item )
	{
		baseCost = item;
	}
	
	public String getBaseCost()
	{
		return baseCost;
	}
	
	public void setDiscount( String item )
	{
		discount = item;
	}
	
	public String getDiscount()
	{
		return discount;
	}

	public String getTypetravel() {
		return typetravel;
	}


	public void setTypetravel(String typetravel) {
		this.typetravel = typetravel;
	}


	public void setFinalCost( String item )
	{
		finalCost = item;
	}
	
	public String getFinalCost()
	{
		return finalCost;
	}
	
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
	
	public void setDiscountFinalCost( String item )
	{
		dicountfinalCost = item;
	}
	
	public String getDiscountFinalCost()
	{
		return dicountfinalCost;
	}
	
}
