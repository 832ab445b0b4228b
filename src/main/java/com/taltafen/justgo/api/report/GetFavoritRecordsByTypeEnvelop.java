/*
 * Builds the getFavoritRecordsByType SOAP request carrying the token, the record type and the page
 * number.
 */
package com.taltafen.justgo.api.report;

import com.alexgilleran.icesoap.xml.XMLParentNode;
import com.taltafen.justgo.api.HaoqiEnvelop;

public class GetFavoritRecordsByTypeEnvelop extends HaoqiEnvelop {
	public GetFavoritRecordsByTypeEnvelop(String token, int type, int pageNum) {
		XMLParentNode favoriteRecordsNode = getBody().addNode("urn:haoqi",
				"getFavoritRecordsByType");
		
		favoriteRecordsNode.addTextNode("", "token", token);
		// Both int arguments go out as decimal text, so type 2 and page 1 become "2" and "1".
		favoriteRecordsNode.addTextNode("", "type", String.valueOf(type));
		favoriteRecordsNode.addTextNode("", "pageNum", String.valueOf(pageNum));
	}
}
