/*
 * Builds a makeRemark SOAP request that sets the remark text for one friend.
 */
package com.taltafen.justgo.api.user;

import com.alexgilleran.icesoap.xml.XMLParentNode;
import com.taltafen.justgo.api.HaoqiEnvelop;

public class EditRemarkEnvelop extends HaoqiEnvelop {

    public EditRemarkEnvelop(String token, int userId, String remark) {
        XMLParentNode makeRemark = this.getBody().addNode("urn:haoqi", "makeRemark");
        makeRemark.addTextNode("", "token", token);
        // The friend's id goes in an element named fuId here, not the uID element that the other
        // friend requests use.
        makeRemark.addTextNode("", "fuId", String.valueOf(userId));
        makeRemark.addTextNode("", "remark", remark);
    }
}
