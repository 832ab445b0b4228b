/*
 * Header data of a game record, each part mapped from a child of record/info. It covers the id,
 * event, place, time, result, komi, handicap, note, both players, the uploader and the location.
 * color is the one field with no XML mapping, so only other code sets it.
 */
package com.taltafen.justgo.model;

import com.alexgilleran.icesoap.annotation.XMLField;
import com.alexgilleran.icesoap.annotation.XMLObject;

import java.io.Serializable;

@XMLObject("//record/info")
public class RecordInfo implements Serializable {

    @XMLField("rID")
    public int recordId;

    @XMLField("event")
    public String event;
    @XMLField("tag")
    public int tag;
    @XMLField("place")
    public String place;
    @XMLField("playTime")
    public String playTime;
    @XMLField("result")
    public String result;
    @XMLField("komi")
    public float komi;
    @XMLField("handicap")
    public int handicap;
    @XMLField("note")
    public String note;

    /**
     * The players, uploader and location start as empty objects, so they are non-null before
     * parsing.
     */
    @XMLField("black")
    public Player black = new Player();

    public String color;

    @XMLField("white")
    public Player white = new Player();

    @XMLField("uploader")
    public BasicUser uploader = new BasicUser();

    @XMLField("location")
    public Location location = new Location();

    public RecordInfo() {
    }
}
