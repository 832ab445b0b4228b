/*
 * Builds a deleteRecordList SOAP request naming several records at once; the two constructors take
 * a List or an int array and emit the same XML.
 */
package com.taltafen.justgo.api.record;

import com.alexgilleran.icesoap.xml.XMLParentNode;
import com.taltafen.justgo.api.HaoqiEnvelop;

import java.util.List;

public class DeleteRecordListEnvelop extends HaoqiEnvelop {

    /**
     * Each id becomes a reportRecord child holding an rID, and an empty list gives an empty
     * recordList still marked as an array. A null element in the List is written as the text null
     * by String.valueOf.
     */
    public DeleteRecordListEnvelop(String token, List<Integer> recordIds) {
        XMLParentNode _deleteRecords = this.getBody().addNode("urn:haoqi", "deleteRecordList");
        _deleteRecords.addTextNode("", "token", token);
        XMLParentNode _recordList = _deleteRecords.addNode("", "recordList");
        _recordList.addAttribute("", "type", "array");
        for(Integer recordId : recordIds) {
            XMLParentNode _reportRecord = _recordList.addNode("", "reportRecord");
            _reportRecord.addTextNode("", "rID", String.valueOf(recordId));
        }
    }

    public DeleteRecordListEnvelop(String token, int[] recordIds) {
        XMLParentNode _deleteRecords = this.getBody().addNode("urn:haoqi", "deleteRecordList");
        _deleteRecords.addTextNode("", "token", token);
        XMLParentNode _recordList = _deleteRecords.addNode("", "recordList");
        _recordList.addAttribute("", "type", "array");
        // Example: ids {3, 7} produce two reportRecord elements, rID 3 then rID 7, in array order.
        for(int recordId : recordIds) {
            XMLParentNode _reportRecord = _recordList.addNode("", "reportRecord");
            _reportRecord.addTextNode("", "rID", String.valueOf(recordId));
        }
    }
}
