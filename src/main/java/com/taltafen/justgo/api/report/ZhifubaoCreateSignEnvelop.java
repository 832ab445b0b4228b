/*
 * Builds the zhifubaoCreateSign SOAP request from the token and the total fee, the fee sent
 * exactly as the given string.
 */
package com.taltafen.justgo.api.report;

import com.alexgilleran.icesoap.xml.XMLParentNode;
import com.taltafen.justgo.api.HaoqiEnvelop;

public class ZhifubaoCreateSignEnvelop extends HaoqiEnvelop {

	public ZhifubaoCreateSignEnvelop(String token,String totalFee) {
		XMLParentNode zhifubaoNode = getBody().addNode("urn:haoqi", "zhifubaoCreateSign");
		zhifubaoNode.addTextNode("", "token", token);
		zhifubaoNode.addTextNode("", "totalFee", totalFee);
	}
	
}
