/*
 * Builds a sendSms request whose only parameter is the phone number, written as an unqualified
 * phone element.
 */
package com.taltafen.justgo.api.auth;

import com.alexgilleran.icesoap.xml.XMLParentNode;
import com.taltafen.justgo.api.HaoqiEnvelop;

public class SendSmsEnvelop extends HaoqiEnvelop {

    public SendSmsEnvelop(String phoneNo) {
        super();
        XMLParentNode sendSms = getBody().addNode(HAOQI_NAMESPACE, "sendSms");
        sendSms.addTextNode("", "phone", phoneNo);
    }
}
