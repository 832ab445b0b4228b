/*
 * Builds a deleteRecord SOAP request that names one record by its id, sent as a decimal string
 * alongside the session token.
 */
package com.taltafen.justgo.api.record;

import com.alexgilleran.icesoap.xml.XMLParentNode;
import com.taltafen.justgo.api.HaoqiEnvelop;

public class DeleteRecordEnvelop extends HaoqiEnvelop {

    public DeleteRecordEnvelop(String token, int recordId) {
        XMLParentNode _deleteRecords = this.getBody().addNode("urn:haoqi", "deleteRecord");
        _deleteRecords.addTextNode("", "token", token);
        _deleteRecords.addTextNode("", "rID", String.valueOf(recordId));
    }
}
