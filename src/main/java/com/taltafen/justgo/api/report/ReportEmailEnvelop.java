/*
 * Builds the reportEmail SOAP request with the token, the destination address and the report ID.
 */
package com.taltafen.justgo.api.report;

import com.alexgilleran.icesoap.xml.XMLParentNode;
import com.taltafen.justgo.api.HaoqiEnvelop;

public class ReportEmailEnvelop extends HaoqiEnvelop {

	public ReportEmailEnvelop(String token, String userEmail, int repId) {
		
		XMLParentNode reportEmailNode = getBody().addNode("urn:haoqi",
				"reportEmail");
		reportEmailNode.addTextNode("", "token", token);
		reportEmailNode.addTextNode("", "email", userEmail);
		// The repId argument goes out under the element name reportID, as decimal text.
		reportEmailNode.addTextNode("", "reportID", String.valueOf(repId));
	}
	
}
