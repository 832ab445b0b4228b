/*
 * Builds a searchUsers SOAP request with the session token, the search keyword under the element
 * anything, and the page number as a decimal string.
 */
package com.taltafen.justgo.api.user;

import com.alexgilleran.icesoap.xml.XMLParentNode;
import com.taltafen.justgo.api.HaoqiEnvelop;

public class SearchUserEnvelop extends HaoqiEnvelop {

    public SearchUserEnvelop(String token, String keyword, int pageNumber) {
        XMLParentNode searchUsers = this.getBody().addNode("urn:haoqi", "searchUsers");
        searchUsers.addTextNode("", "token", token);
        searchUsers.addTextNode("", "anything", keyword);
        searchUsers.addTextNode("", "pageNum", String.valueOf(pageNumber));
    }
}
