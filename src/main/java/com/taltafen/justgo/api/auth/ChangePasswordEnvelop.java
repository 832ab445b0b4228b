package com.taltafen.justgo.api.auth;

import com.alexgilleran.icesoap.xml.XMLParentNode;
import com.taltafen.justgo.api.HaoqiEnvelop;

public class ChangePasswordEnvelop extends HaoqiEnvelop {
    /**
     * There is no explicit super() call, but Java still runs HaoqiEnvelop() first, so the prefix
     * is declared.
     */
    public ChangePasswordEnvelop(String token, String oldPassword, String newPassword) {
        XMLParentNode modifyPasswordNode = getBody().addNode(HAOQI_NAMESPACE, "modifyPassword");
        modifyPasswordNode.addTextNode("", "token", token);
        modifyPasswordNode.addTextNode("", "oldPassword", oldPassword);
        modifyPasswordNode.addTextNode("", "newPassword", newPassword);
    }
}
