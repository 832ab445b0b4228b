/*
 * Maps a result element found anywhere in the response to its resultCode and resultString child
 * values.
 */
package com.taltafen.justgo.api;

import com.alexgilleran.icesoap.annotation.XMLField;
import com.alexgilleran.icesoap.annotation.XMLObject;

@XMLObject("//result")
public class SimpleStringResult {
    @XMLField("resultCode")
    public int resultCode;
    @XMLField("resultString")
    public String resultString;
}
