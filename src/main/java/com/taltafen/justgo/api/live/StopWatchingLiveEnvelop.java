/*
 * Builds an endWatchLive SOAP request with the token and the id of the live record the user stops
 * watching, written as a decimal string.
 */
package com.taltafen.justgo.api.live;

import com.alexgilleran.icesoap.xml.XMLParentNode;
import com.taltafen.justgo.api.HaoqiEnvelop;

public class StopWatchingLiveEnvelop extends HaoqiEnvelop {

    public StopWatchingLiveEnvelop(String token, int recordID) {
        XMLParentNode _stop_watching_live = this.getBody().addNode("urn:haoqi", "endWatchLive");
        _stop_watching_live.addTextNode("", "token", token);
        _stop_watching_live.addTextNode("", "rID", String.valueOf(recordID));
    }
}
