/*
 * Builds a pushDeviceToken request that sends the session token together with a device token, as
 * two unqualified child elements.
 */
package com.taltafen.justgo.api.auth;

import com.alexgilleran.icesoap.xml.XMLParentNode;
import com.taltafen.justgo.api.HaoqiEnvelop;

public class PushDeviceTokenEnvelop extends HaoqiEnvelop {
    public PushDeviceTokenEnvelop(String token, String deviceToken) {
        XMLParentNode pushDeviceTokenNode = getBody().addNode(HAOQI_NAMESPACE, "pushDeviceToken");
        pushDeviceTokenNode.addTextNode("", "token", token);
        pushDeviceTokenNode.addTextNode("", "deviceToken", deviceToken);
    }
}
