/*
 * Builds a SOAP request whose body holds one checkTradeIsSuccess element in the urn:haoqi
 * namespace, carrying the token and the trade number.
 */
package com.taltafen.justgo.api.report;

import com.alexgilleran.icesoap.xml.XMLParentNode;
import com.taltafen.justgo.api.HaoqiEnvelop;

public class CheckTradeIsSuccessEnvelop extends HaoqiEnvelop {

	public CheckTradeIsSuccessEnvelop(String token ,String tradeNo) {
		XMLParentNode checkTradeNode = getBody().addNode("urn:haoqi",
				"checkTradeIsSuccess");
		checkTradeNode.addTextNode("", "token", token);
		checkTradeNode.addTextNode("", "tradeNo", tradeNo);
	}
	
}
