/*
 * Builds a getUserInfo SOAP request for one user, giving the session token and that user's id as a
 * decimal string.
 */
package com.taltafen.justgo.api.user;

import com.alexgilleran.icesoap.xml.XMLParentNode;
import com.taltafen.justgo.api.HaoqiEnvelop;

public class UserInfoEnvelop extends HaoqiEnvelop {

    public UserInfoEnvelop(String token, int userId) {
        XMLParentNode getUserInfo = this.getBody().addNode("urn:haoqi", "getUserInfo");
        getUserInfo.addTextNode("", "token", token);
        getUserInfo.addTextNode("", "uID", String.valueOf(userId));
    }
}
