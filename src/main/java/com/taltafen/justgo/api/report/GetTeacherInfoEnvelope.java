/*
 * Builds the getTeacherInfo SOAP request from a token and a trading code, which goes under the
 * element name tradingCode rather than tradeNo.
 */
package com.taltafen.justgo.api.report;

import com.alexgilleran.icesoap.xml.XMLParentNode;
import com.taltafen.justgo.api.HaoqiEnvelop;

public class GetTeacherInfoEnvelope extends HaoqiEnvelop {
	public GetTeacherInfoEnvelope(String token, String tradingCode) {
		XMLParentNode teacherInfoNode = getBody().addNode("urn:haoqi",
				"getTeacherInfo");
		
		teacherInfoNode.addTextNode("", "token", token);
		teacherInfoNode.addTextNode("", "tradingCode", tradingCode);
	}
}
