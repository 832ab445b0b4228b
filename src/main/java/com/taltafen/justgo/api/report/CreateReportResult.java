package com.taltafen.justgo.api.report;

import com.jaltalix.icesoap.annotation.XMLField;
import com.jaltalix.icesoap.annotation.XMLObject;

/**
 * Same shape as the trade check result: an int resultCode plus resultString.
 */
@XMLObject("//result")
public class CreateReportResult {

	@XMLField("resultCode")
	public int resultCode;
	
	@XMLField("resultString")
	public String resultString;
	
}
