/*
 * Builds a login request with phone, then password, then a nested location element holding
 * longitude and latitude, then device, in that element order.
 */
package com.taltafen.justgo.api.auth;

import com.alexgilleran.icesoap.xml.XMLParentNode;
import com.taltafen.justgo.api.HaoqiEnvelop;

public class LoginEnvelop extends HaoqiEnvelop {

    /**
     * Set by the constructor before any addParameter call, because addParameter writes into this
     * node.
     */
    private XMLParentNode loginNode;

    private void addParameter(String paramName, String paramValue) {
        loginNode.addTextNode("", paramName, paramValue);
    }

    public LoginEnvelop(String phoneNo, String password, double longitude,
                        double latitude, String device) {
        super();

        loginNode = getBody().addNode(HAOQI_NAMESPACE, "login");

        addParameter("phone", phoneNo);
        addParameter("password", password);

        XMLParentNode location = loginNode.addNode("", "location");
        // String.valueOf writes doubles in Java form, for example 116.4 as "116.4" and 0.0001 as
        // "1.0E-4".
        location.addTextNode("", "LNG", String.valueOf(longitude));
        location.addTextNode("", "LAT", String.valueOf(latitude));
        addParameter("device", device);
    }
}
