/*
 * Latitude and longitude of a record's location, read as floats from the LAT and LNG elements
 * under record/info/location.
 */
package com.taltafen.justgo.model;

import com.alexgilleran.icesoap.annotation.XMLField;
import com.alexgilleran.icesoap.annotation.XMLObject;

import java.io.Serializable;

@XMLObject("//record/info/location")
public class Location implements Serializable {

    @XMLField("LAT")
    public float latitude;
    @XMLField("LNG")
    public float longitude;

    public Location() {
    }
}
