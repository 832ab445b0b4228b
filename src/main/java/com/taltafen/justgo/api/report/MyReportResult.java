/*
 * Maps the report-list reply: each report element under result becomes one Report object in a list
 * that starts empty.
 */
package com.taltafen.justgo.api.report;

import com.alexgilleran.icesoap.annotation.XMLField;
import com.alexgilleran.icesoap.annotation.XMLObject;
import com.taltafen.justgo.model.Report;

import java.util.ArrayList;
import java.util.List;

@XMLObject("//result")
public class MyReportResult {

	@XMLField("report")
	public List<Report> reports = new ArrayList<Report>();
	
}
