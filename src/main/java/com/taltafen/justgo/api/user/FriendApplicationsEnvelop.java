/*
 * Builds a getApplies SOAP request whose only argument is the session token.
 */
package com.taltafen.justgo.api.user;

import com.alexgilleran.icesoap.xml.XMLParentNode;
import com.taltafen.justgo.api.HaoqiEnvelop;

public class FriendApplicationsEnvelop extends HaoqiEnvelop {

    public FriendApplicationsEnvelop(String token) {
        XMLParentNode getApplies = this.getBody().addNode("urn:haoqi", "getApplies");
        getApplies.addTextNode("", "token", token);
    }
}
