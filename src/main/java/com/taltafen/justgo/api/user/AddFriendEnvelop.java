/*
 * Builds an addFriend SOAP request from a session token, the target user's id and an optional
 * message.
 */
package com.taltafen.justgo.api.user;

import com.alexgilleran.icesoap.xml.XMLParentNode;
import com.taltafen.justgo.api.HaoqiEnvelop;

public class AddFriendEnvelop extends HaoqiEnvelop {

    public AddFriendEnvelop(String token, int userId) {
        // Delegates with a null message, so the request has no message element.
        this(token, userId, null);
    }

    public AddFriendEnvelop(String token, int userId, String message) {
        XMLParentNode addFriend = this.getBody().addNode("urn:haoqi", "addFriend");
        addFriend.addTextNode("", "token", token);
        addFriend.addTextNode("", "uID", String.valueOf(userId));
        // When there is no message, the element is left out entirely rather than sent empty.
        if (message != null) {
            addFriend.addTextNode("", "message", message);
        }
    }
}
