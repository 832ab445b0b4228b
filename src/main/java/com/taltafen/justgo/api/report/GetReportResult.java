package com.taltafen.justgo.api.report;

import com.alexgilleran.icesoap.annotation.XMLField;
import com.alexgilleran.icesoap.annotation.XMLObject;

@XMLObject("//result")
public class GetReportResult {
	
	/**
	 * The repID element is stored in reportID, so the field name differs from the element name.
	 */
	@XMLField("repID")
	public int reportID;
	
	@XMLField("content")
	public String repContent;
	
	@XMLField("type")
	public int reportType;
	
	@XMLField("mail")
	public int mail;
	
	@XMLField("cost")
	public int reportCost;
	
	@XMLField("reportUrl")
	public String reportUrl;
}
