/*
 * Builds the getReport SOAP request with the token and the report ID, the ID written as decimal
 * text.
 */
package com.taltafen.justgo.api.report;

import com.alexgilleran.icesoap.xml.XMLParentNode;
import com.taltafen.justgo.api.HaoqiEnvelop;

public class GetReportEnvelop extends HaoqiEnvelop {

	public GetReportEnvelop(String token,int repID) {
		
		XMLParentNode getReportNode = getBody().addNode("urn:haoqi",
				"getReport");
		getReportNode.addTextNode("", "token", token);
		getReportNode.addTextNode("", "repID", String.valueOf(repID));
	
	}

}
