/*
 * Builds the getReportList SOAP request for one page of reports, from the token and the page
 * number.
 */
package com.taltafen.justgo.api.report;

import com.alexgilleran.icesoap.xml.XMLParentNode;
import com.taltafen.justgo.api.HaoqiEnvelop;

public class ReportEnvelop extends HaoqiEnvelop {

	public ReportEnvelop(String token,int pageNum) {
		XMLParentNode myReportNode = getBody().addNode("urn:haoqi",
				"getReportList");
		
		myReportNode.addTextNode("", "token", token);
		myReportNode.addTextNode("", "pageNum", String.valueOf(pageNum));
	}
	
}
