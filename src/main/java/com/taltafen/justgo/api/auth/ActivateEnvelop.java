/*
 * Builds an activate request that carries a phone number and an activation code as unqualified
 * child elements of the operation node.
 */
package com.taltafen.justgo.api.auth;

import com.alexgilleran.icesoap.xml.XMLParentNode;
import com.taltafen.justgo.api.HaoqiEnvelop;

public class ActivateEnvelop extends HaoqiEnvelop {
    public ActivateEnvelop(String phone, String activationCode) {
        super();
        XMLParentNode activateNode = getBody().addNode(HAOQI_NAMESPACE, "activate");
        activateNode.addTextNode("", "phone", phone);
        activateNode.addTextNode("", "activationCode", activationCode);
    }
}
