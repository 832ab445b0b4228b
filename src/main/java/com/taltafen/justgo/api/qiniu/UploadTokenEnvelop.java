/*
 * Builds an upToken SOAP request naming a storage bucket; it sends no session token element.
 */
package com.taltafen.justgo.api.qiniu;

import com.alexgilleran.icesoap.xml.XMLParentNode;
import com.taltafen.justgo.api.HaoqiEnvelop;

public class UploadTokenEnvelop extends HaoqiEnvelop {

    public UploadTokenEnvelop(String bucket) {
        XMLParentNode _upToken = this.getBody().addNode("urn:haoqi", "upToken");
        _upToken.addTextNode("", "bucket", bucket);
    }
}
