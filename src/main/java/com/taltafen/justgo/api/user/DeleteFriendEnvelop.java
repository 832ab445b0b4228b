/*
 * Builds a deleteFriend SOAP request carrying the session token and the friend's user id as a
 * decimal string.
 */
package com.taltafen.justgo.api.user;

import com.alexgilleran.icesoap.xml.XMLParentNode;
import com.taltafen.justgo.api.HaoqiEnvelop;

public class DeleteFriendEnvelop extends HaoqiEnvelop {

    public DeleteFriendEnvelop(String token, int userId) {
        XMLParentNode deleteFriend = this.getBody().addNode("urn:haoqi", "deleteFriend");
        deleteFriend.addTextNode("", "token", token);
        deleteFriend.addTextNode("", "uID", String.valueOf(userId));
    }
}
