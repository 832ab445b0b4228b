/*
 * Builds a register request whose register node holds phone, password, nickname, head URL and rank
 * as child elements, in that order.
 */
package com.taltafen.justgo.api.auth;

import com.alexgilleran.icesoap.xml.XMLParentNode;
import com.taltafen.justgo.api.HaoqiEnvelop;

public class RegisterEnvelop extends HaoqiEnvelop {

    private XMLParentNode registerNode;

    private void addParameter(String paramName, String paramValue) {
        registerNode.addTextNode("", paramName, paramValue);
    }

    public RegisterEnvelop(String phoneNo, String password, String nickName, String headUrl,
                           int rank) {
        super();
        registerNode = getBody().addNode(HAOQI_NAMESPACE, "register");
        addParameter("phone", phoneNo);
        addParameter("password", password);
        addParameter("nickname", nickName);
        addParameter("head", headUrl);
        // Rank is sent as its decimal text, so 5 becomes "5" and a negative value keeps its minus
        // sign.
        addParameter("rank", String.valueOf(rank));
    }
}
