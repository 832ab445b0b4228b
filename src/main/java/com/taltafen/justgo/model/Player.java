/*
 * One side of a game record, either black or white. It holds the player's user id, name, and rank
 * in the integer form the server sends, which Rank.fromInteger can decode.
 */
package com.taltafen.justgo.model;

import com.alexgilleran.icesoap.annotation.XMLField;
import com.alexgilleran.icesoap.annotation.XMLObject;

import java.io.Serializable;

@XMLObject("//record/info/black | //record/info/white")
public class Player implements Serializable {

    @XMLField("uID")
    public int userId;
    @XMLField("name")
    public String name;
    @XMLField("rank")
    public int rank;

    public Player() {
    }
}
