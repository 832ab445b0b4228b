/*
 * Builds a liveEnd SOAP request that closes a live record, naming it by id and sending its result
 * text and an integer tag.
 */
package com.taltafen.justgo.api.live;

import com.alexgilleran.icesoap.xml.XMLParentNode;
import com.taltafen.justgo.api.HaoqiEnvelop;

public class StopLiveEnvelop extends HaoqiEnvelop {

    public StopLiveEnvelop(String token, int recordID, String result, int tag) {
        XMLParentNode _end_live = this.getBody().addNode("urn:haoqi", "liveEnd");
        _end_live.addTextNode("", "token", token);
        _end_live.addTextNode("", "rID", String.valueOf(recordID));
        _end_live.addTextNode("", "recordResult", result);
        _end_live.addTextNode("", "tag", String.valueOf(tag));
    }
}
