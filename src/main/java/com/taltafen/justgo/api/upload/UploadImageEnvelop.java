/*
 * Builds an uploadPicToHaoqi SOAP request that sends image data as text, together with a bucket
 * name and the uploading user's numeric id.
 */
package com.taltafen.justgo.api.upload;

import com.alexgilleran.icesoap.xml.XMLParentNode;
import com.taltafen.justgo.api.HaoqiEnvelop;

public class UploadImageEnvelop extends HaoqiEnvelop {

    public UploadImageEnvelop(String bucket, int userID, String imageData) {
        XMLParentNode uploadPicToHaoqi = this.getBody().addNode("urn:haoqi", "uploadPicToHaoqi");
        uploadPicToHaoqi.addTextNode("", "bucket", bucket);
        // The int id is written as its decimal string; for example, 42 becomes "42".
        uploadPicToHaoqi.addTextNode("", "uID", String.valueOf(userID));
        uploadPicToHaoqi.addTextNode("", "b64", imageData);
    }
}
