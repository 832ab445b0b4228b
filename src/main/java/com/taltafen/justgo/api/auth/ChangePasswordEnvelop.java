/*
 * Builds a modifyPassword request that carries the session token and the old and new passwords,
 * writing the same element as ModifyPasswordEnvelop.
 */
package com.taltafen.justgo.api.auth;

import com.alexgilleran.icesoap.xml.XMLParentNode;
import com.taltafen.justgo.api.HaoqiEnvelop;

public class ChangePasswordEnvelop extends HaoqiEnvelop {
    /**
     * The parent constructor still runs implicitly before getBody is used, so the ns prefix is
     * declared.
     */
    public ChangePasswordEnvelop(String token, String oldPassword, String newPassword) {
        XMLParentNode modifyPasswordNode = getBody().addNode(HAOQI_NAMESPACE, "modifyPassword");
        modifyPasswordNode.addTextNode("", "token", token);
        modifyPasswordNode.addTextNode("", "oldPassword", oldPassword);
        modifyPasswordNode.addTextNode("", "newPassword", newPassword);
    }
}
