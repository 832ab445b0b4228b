/*
 * Holds the createReport reply, read from the resultCode and resultString children of any result
 * element.
 */
package com.taltafen.justgo.api.report;

import com.alexgilleran.icesoap.annotation.XMLField;
import com.alexgilleran.icesoap.annotation.XMLObject;

@XMLObject("//result")
public class CreateReportResult {

	@XMLField("resultCode")
	public int resultCode;
	
	@XMLField("resultString")
	public String resultString;
	
}
