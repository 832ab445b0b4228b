/*
 * Builds a getFriends SOAP request whose only argument is the session token.
 */
package com.taltafen.justgo.api.user;

import com.alexgilleran.icesoap.xml.XMLParentNode;
import com.taltafen.justgo.api.HaoqiEnvelop;

public class FriendListEnvelop extends HaoqiEnvelop {

    public FriendListEnvelop(String token) {
        XMLParentNode getFriends = this.getBody().addNode("urn:haoqi", "getFriends");
        getFriends.addTextNode("", "token", token);
    }
}
