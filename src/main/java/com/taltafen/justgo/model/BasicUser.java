/*
 * Short user profile mapped from any user or uploader element. It is a ListEntry, so it can appear
 * as a list row, and it is Serializable.
 */
package com.taltafen.justgo.model;

import com.alexgilleran.icesoap.annotation.XMLField;
import com.alexgilleran.icesoap.annotation.XMLObject;

import java.io.Serializable;

@XMLObject("//user | //uploader")
public class BasicUser extends ListEntry implements Serializable {

    @XMLField("uID")
    public int userID;
    @XMLField("remark")
    public String remark;
    @XMLField("head")
    public String avatarUrl;
    /**
     * gender is read from the sex element as an int. User defines 0, 1 and 2 as secret, male and
     * female.
     */
    @XMLField("sex")
    public int gender;
    @XMLField("nickName")
    public String nickName;
    @XMLField("instruction")
    public String instruction;

    public BasicUser() {
    }
}
