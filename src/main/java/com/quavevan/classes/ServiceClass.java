/*
 * Holds one service as parsed from the services reply; OutbondActivity reads its getters to
 * compute the totals and fill the extras passed to later screens.
 */
package com.quavevan.classes;

/**
 * Holder for one protection service offered at an airport; prices are kept as strings exactly as
 * received.
 */
public class ServiceClass {

	/**
	 * Passed on as outboundproductid, with product_code passed as outboundproductcode.
	 */
	private String productid = "";
	private String serviceTitle = "";
	private String serviceDescription = "";
	/**
	 * Float.parseFloat is applied to price and discountedprice when booking, so both need decimal
	 * text; the empty default would throw NumberFormatException there.
	 */
	private String price = "";
	private String discountedprice = "";
	private String currenyCode = "";
	private String currencysymbol = "";
	private String product_code = "";

	public void setProductid( String item )
	{
		productid = item;
	}

	public String getProductid()
	{
		return productid;
	}

	public void setServiceTitle( String item )
	{
		serviceTitle = item;
	}

	public String getServiceTitle()
	{
		return serviceTitle;
	}

	public void setServiceDescription( String item )
	{
		serviceDescription = item;
	}

	public String getServiceDescription()
	{
		return serviceDescription;
	}

	public void setPrice( String item )
	{
		price = item;
	}

	public String getPrice()
	{
		return price;
	}

	public void setDiscountedprice( String item )
	{
		discountedprice = item;
	}

	public String getDiscountedprice()
	{
		return discountedprice;
	}

	public void setCurrenyCode( String item )
	{
		currenyCode = item;
	}

	public String getCurrenyCode()
	{
		return currenyCode;
	}

	public void setCurrencysymbol( String item )
	{
		currencysymbol = item;
	}

	public String getCurrencysymbol()
	{
		return currencysymbol;
	}

	public void setProduct_code( String item )
	{
		product_code = item;
	}

	public String getProduct_code()
	{
		return product_code;
	}
}
