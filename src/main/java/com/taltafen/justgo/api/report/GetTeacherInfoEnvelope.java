package com.taltafen.justgo.api.report;

import com.alexgilleran.icesoap.xml.XMLParentNode;
import com.taltafen.justgo.api.HaoqiEnvelop;

public class GetTeacherInfoEnvelope extends HaoqiEnvelop {
	public GetTeacherInfoEnvelope(String token, String tradingCode) {
		XMLParentNode myReportNode = getBody().addNode("urn:haoqi",
				"getTeacherInfo");
		
		myReportNode.addTextNode("", "token", token);
		// This request names the trade code element tradingCode, not the tradeNo used by the other
		// requests.
		myReportNode.addTextNode("", "tradingCode", tradingCode);
	}
}
