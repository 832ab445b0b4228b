/*
 * Full profile of one user, mapped from a result element. Besides the fields of BasicUser, it
 * carries status, phone, email, birthday, address, friendship state and remark. ModifyInfoEnvelop
 * reads it to build profile-update requests.
 */
package com.taltafen.justgo.model;

import com.alexgilleran.icesoap.annotation.XMLField;
import com.alexgilleran.icesoap.annotation.XMLObject;

@XMLObject("//result")
public class User implements Cloneable {

    @XMLField("uID")
    public int userId;
    @XMLField("status")
    public int status;
    @XMLField("userName")
    public String userName;
    /**
     * rank is the server's integer form; Rank.fromInteger turns it into a Rank object.
     */
    @XMLField("rank")
    public int rank;
    @XMLField("head")
    public String avatarUrl;
    /**
     * Compare gender against the GENDER_ constants below; it is read from and sent as the sex
     * element.
     */
    @XMLField("sex")
    public int gender;
    @XMLField("nickName")
    public String nickName;
    @XMLField("phone")
    public String phone;
    @XMLField("email")
    public String email;
    @XMLField("birthday")
    public String birthday;
    @XMLField("address")
    public String address;
    @XMLField("instruction")
    public String introduction;
    @XMLField("isFriend")
    public boolean isFriend;
    @XMLField("remark")
    public String remark;

    public static final int GENDER_SECRET = 0;
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;

    public User() {
    }
}
