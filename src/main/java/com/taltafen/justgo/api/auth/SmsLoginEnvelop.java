/*
 * Builds an smsLogin request with phone, then code, then a location element holding longitude and
 * latitude, then device.
 */
package com.taltafen.justgo.api.auth;

import com.alexgilleran.icesoap.xml.XMLParentNode;
import com.taltafen.justgo.api.HaoqiEnvelop;

public class SmsLoginEnvelop extends HaoqiEnvelop {
    /**
     * The coordinates are long, so they are written as whole numbers; String.valueOf(116L) gives
     * "116".
     */
    public SmsLoginEnvelop(String phoneNo, String activationCode, long longitude, long latitude, String device) {
        XMLParentNode smsLogin = getBody().addNode(HAOQI_NAMESPACE, "smsLogin");
        smsLogin.addTextNode("", "phone", phoneNo);
        smsLogin.addTextNode("", "code", activationCode);
        XMLParentNode location = smsLogin.addNode("", "location");
        location.addTextNode("", "LNG", String.valueOf(longitude));
        location.addTextNode("", "LAT", String.valueOf(latitude));
        smsLogin.addTextNode("", "device", device);
    }
}
