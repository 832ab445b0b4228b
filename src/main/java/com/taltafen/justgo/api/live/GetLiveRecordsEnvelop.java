/*
 * Builds getLiveRecordsForSimple SOAP requests that fetch live records, either from the start or
 * continuing after a given record id within one category.
 */
package com.taltafen.justgo.api.live;

import com.alexgilleran.icesoap.xml.XMLParentNode;
import com.taltafen.justgo.api.HaoqiEnvelop;

public class GetLiveRecordsEnvelop extends HaoqiEnvelop {

    public static final int CATEGORY_FRIENDS = 0;
    public static final int CATEGORY_CONTESTS = 1;

    public GetLiveRecordsEnvelop(String token) {
        XMLParentNode _recordsNode = this.getBody().addNode("urn:haoqi", "getLiveRecordsForSimple");
        _recordsNode.addTextNode("", "token", token);
        // Both friendRID and eventRID are sent as 0, so neither category is offset.
        _recordsNode.addTextNode("", "friendRID", "0");
        _recordsNode.addTextNode("", "eventRID", "0");
    }

    public GetLiveRecordsEnvelop(String token, int category, int lastRecordId) {
        XMLParentNode _recordsNode = this.getBody().addNode("urn:haoqi", "getLiveRecordsForSimple");
        _recordsNode.addTextNode("", "token", token);
        // Only the element for the chosen category is written, and any category other than 0 or 1
        // sends the token alone. Example: category 1 with id 42 yields eventRID 42 and no
        // friendRID.
        if (category == CATEGORY_FRIENDS) {
            _recordsNode.addTextNode("", "friendRID", String.valueOf(lastRecordId));
        } else if (category == CATEGORY_CONTESTS) {
            _recordsNode.addTextNode("", "eventRID", String.valueOf(lastRecordId));
        }
    }
}
