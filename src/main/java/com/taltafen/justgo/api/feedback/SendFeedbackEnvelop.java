/*
 * Builds a SOAP request whose body holds a urn:haoqi suggestion element, with the session token
 * and the feedback text as its two children.
 */
package com.taltafen.justgo.api.feedback;

import com.alexgilleran.icesoap.xml.XMLParentNode;
import com.taltafen.justgo.api.HaoqiEnvelop;

public class SendFeedbackEnvelop extends HaoqiEnvelop {

    public SendFeedbackEnvelop(String token, String content) {
        XMLParentNode _suggestion = this.getBody().addNode("urn:haoqi", "suggestion");
        _suggestion.addTextNode("", "token", token);
        _suggestion.addTextNode("", "content", content);
    }
}
