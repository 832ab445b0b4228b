/*
 * Builds a getFavoriteRecords SOAP request asking for one page of the user's favorite records,
 * with the page number sent as a decimal string.
 */
package com.taltafen.justgo.api.record;

import com.alexgilleran.icesoap.xml.XMLParentNode;
import com.taltafen.justgo.api.HaoqiEnvelop;

public class GetFavoriteRecordsEnvelop extends HaoqiEnvelop {

    public GetFavoriteRecordsEnvelop(String token, int pageNum) {
        XMLParentNode _get_favorite_records = this.getBody().addNode("urn:haoqi", "getFavoriteRecords");
        _get_favorite_records.addTextNode("", "token", token);
        _get_favorite_records.addTextNode("", "pageNum", String.valueOf(pageNum));
    }
}
