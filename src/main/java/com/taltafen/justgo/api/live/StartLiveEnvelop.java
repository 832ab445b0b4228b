/*
 * Builds a liveStart SOAP request that sends the token and a record's descriptive info: both
 * players, event, komi, handicap, place, note and map coordinates.
 */
package com.taltafen.justgo.api.live;

import com.alexgilleran.icesoap.xml.XMLParentNode;
import com.taltafen.justgo.api.HaoqiEnvelop;
import com.taltafen.justgo.model.Record;

public class StartLiveEnvelop extends HaoqiEnvelop {

    /**
     * Reads record.info and its black, white and location members without null checks, so each
     * must be set before this constructor runs.
     */
    public StartLiveEnvelop(String token, Record record) {
        XMLParentNode _start_live = this.getBody().addNode("urn:haoqi", "liveStart");
        _start_live.addTextNode("", "token", token);

        // Player, game and location fields all nest under one info element, and each player gets
        // its own black or white child.
        XMLParentNode _recordInfo = _start_live.addNode("", "info");
        XMLParentNode _black = _recordInfo.addNode("", "black");
        _black.addTextNode("", "uID",  String.valueOf(record.info.black.userId));
        _black.addTextNode("", "name", record.info.black.name);
        _black.addTextNode("", "rank", String.valueOf(record.info.black.rank));
        XMLParentNode _white = _recordInfo.addNode("", "white");
        _white.addTextNode("", "uID",  String.valueOf(record.info.white.userId));
        _white.addTextNode("", "name", record.info.white.name);
        _white.addTextNode("", "rank", String.valueOf(record.info.white.rank));

        _recordInfo.addTextNode("", "event",    record.info.event);
        _recordInfo.addTextNode("", "komi",     String.valueOf(record.info.komi));
        _recordInfo.addTextNode("", "handicap", String.valueOf(record.info.handicap));
        _recordInfo.addTextNode("", "place",    record.info.place);
        _recordInfo.addTextNode("", "note",     record.info.note);
        XMLParentNode _location = _recordInfo.addNode("", "location");
        // Longitude and latitude are written with String.valueOf, so they appear in Java's default
        // string form for their type.
        _location.addTextNode("", "LNG", String.valueOf(record.info.location.longitude));
        _location.addTextNode("", "LAT", String.valueOf(record.info.location.latitude));
    }
}
