/*
 * Builds a searchRecordsByEvent SOAP request that sends the session token and a paging value.
 */
package com.taltafen.justgo.api.live;

import com.alexgilleran.icesoap.xml.XMLParentNode;
import com.taltafen.justgo.api.HaoqiEnvelop;

public class GetContestRecordsEnvelop extends HaoqiEnvelop {

    public GetContestRecordsEnvelop(String token, int firstRid) {
        XMLParentNode _search_records = this.getBody().addNode("urn:haoqi", "searchRecordsByEvent");
        _search_records.addTextNode("", "token", token);
        // The firstRid argument is sent as a decimal string under the element name pageNum.
        _search_records.addTextNode("", "pageNum", String.valueOf(firstRid));
    }
}
