package com.taltafen.justgo.api.auth;

import com.alexgilleran.icesoap.xml.XMLParentNode;
import com.taltafen.justgo.api.HaoqiEnvelop;

public class LogoutEnvelop extends HaoqiEnvelop {
    public LogoutEnvelop(String token) {
        super();
        // The operation is named offline, not logout. The block below shows such a request (this
        // envelope writes the prefixes soapenv and ns).
        XMLParentNode logoutNode = getBody().addNode(HAOQI_NAMESPACE, "offline");
        logoutNode.addTextNode("", "token", token);
    }

  /*
<SOAP-ENV:Envelope xmlns:SOAP-ENV="http://schemas.xmlsoap.org/soap/envelope/"
xmlns:ns1="urn:haoqi">
<SOAP-ENV:Body>
<ns1:offline>
<token>test</token>
</ns1:offline>
</SOAP-ENV:Body>
</SOAP-ENV:Envelope>
  */
}
