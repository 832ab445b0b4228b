/*
 * Builds a getRecord SOAP request that fetches a single record by id, sending the token and the id
 * as a decimal string.
 */
package com.taltafen.justgo.api.record;

import com.alexgilleran.icesoap.xml.XMLParentNode;
import com.taltafen.justgo.api.HaoqiEnvelop;

public class GetRecordEnvelop extends HaoqiEnvelop {

    public GetRecordEnvelop(String token, int recordID) {
        XMLParentNode _get_record = this.getBody().addNode("urn:haoqi", "getRecord");
        _get_record.addTextNode("", "token", token);
        _get_record.addTextNode("", "rID", String.valueOf(recordID));
    }
}
