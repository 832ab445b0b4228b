/*
 * Builds a SOAP request whose body holds a pushVersion call in the urn:haoqi namespace, carrying
 * the session token, a fixed android platform value and the version to check.
 */
package com.taltafen.justgo.api.update;

import com.alexgilleran.icesoap.xml.XMLParentNode;
import com.taltafen.justgo.api.HaoqiEnvelop;

public class CheckUpdateEnvelop extends HaoqiEnvelop {

    public CheckUpdateEnvelop(String token, String checkVersion) {
        XMLParentNode pushVersion = this.getBody().addNode("urn:haoqi", "pushVersion");
        pushVersion.addTextNode("", "token", token);
        pushVersion.addTextNode("", "platform", "android");
        pushVersion.addTextNode("", "version", checkVersion);
    }
}
