/*
 * Builds the uniformOrder SOAP request from the token, the student name, the fee and the creating
 * IP address, all passed as text.
 */
package com.taltafen.justgo.api.report;

import com.alexgilleran.icesoap.xml.XMLParentNode;
import com.taltafen.justgo.api.HaoqiEnvelop;

public class UniformOrderEnvelop extends HaoqiEnvelop {

	public UniformOrderEnvelop(String token,String studentName, String tradeFee,String createIp) {
		XMLParentNode uniformOrderNode = getBody().addNode("urn:haoqi", "uniformOrder");
		uniformOrderNode.addTextNode("", "token", token);
		uniformOrderNode.addTextNode("", "studentName", studentName);
		// The fee is already a String, so it is sent exactly as given, with no number formatting.
		uniformOrderNode.addTextNode("", "tradeFee", tradeFee);
		uniformOrderNode.addTextNode("", "createIp", createIp);
		
	}
	
}
