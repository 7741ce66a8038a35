package com.quavevan.classes;

/**
 * Holder for one country of the bundled country list.
 */
public class CountryClass {

	private String code_country = "";
	private String name_country = "";

	public void setCode_country( String code_country )
	{
		this.code_country = code_country;
	}

	public String getCode_country()
	{
		return code_country;
	}

	public void setName_country( String name_country )
	{
		this.name_country = name_country;
	}
}
