/*
 * Builds a watchLive SOAP request with the token and the live record id, which is sent as a
 * decimal string.
 */
package com.taltafen.justgo.api.live;

import com.alexgilleran.icesoap.xml.XMLParentNode;
import com.taltafen.justgo.api.HaoqiEnvelop;

public class WatchLiveEnvelop extends HaoqiEnvelop {

    public WatchLiveEnvelop(String token, int recordID) {
        XMLParentNode _watch_live = this.getBody().addNode("urn:haoqi", "watchLive");
        _watch_live.addTextNode("", "token", token);
        _watch_live.addTextNode("", "rID", String.valueOf(recordID));
    }
}
