/*
 * Builds a modifyPassword request with the session token and the old and new passwords, the same
 * element ChangePasswordEnvelop writes.
 */
package com.taltafen.justgo.api.auth;

import com.alexgilleran.icesoap.xml.XMLParentNode;
import com.taltafen.justgo.api.HaoqiEnvelop;

public class ModifyPasswordEnvelop extends HaoqiEnvelop {
    public ModifyPasswordEnvelop(String token, String oldPassword, String newPassword) {
        // The parent constructor runs implicitly first, so the ns prefix is already declared here.
        XMLParentNode modifyPasswordNode = getBody().addNode(HAOQI_NAMESPACE, "modifyPassword");
        modifyPasswordNode.addTextNode("", "token", token);
        modifyPasswordNode.addTextNode("", "oldPassword", oldPassword);
        modifyPasswordNode.addTextNode("", "newPassword", newPassword);
    }
}
