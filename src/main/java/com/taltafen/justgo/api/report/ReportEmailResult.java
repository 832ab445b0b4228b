/*
 * Holds the reply to a report email request, with its resultString element stored in emailResult.
 */
package com.taltafen.justgo.api.report;

import com.alexgilleran.icesoap.annotation.XMLField;
import com.alexgilleran.icesoap.annotation.XMLObject;

@XMLObject("//result")
public class ReportEmailResult {

	@XMLField("resultString")
	public String emailResult;
	
}
