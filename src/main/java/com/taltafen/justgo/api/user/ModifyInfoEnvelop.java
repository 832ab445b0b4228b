/*
 * Builds a modifyInfos SOAP request that updates a user's profile. It can send one field, chosen
 * by a FIELD_ constant, or every set field of a User object. Both constructors add the token first
 * and then the field elements, using the same element names. For example, the avatar goes in head,
 * gender in sex, and the introduction in instruction.
 */
package com.taltafen.justgo.api.user;

import com.alexgilleran.icesoap.xml.XMLParentNode;
import com.taltafen.justgo.api.HaoqiEnvelop;
import com.taltafen.justgo.model.User;

public class ModifyInfoEnvelop extends HaoqiEnvelop {

    /**
     * These are selectors for the single-field constructor, and each one maps to one element name
     * in the switch below. For example, FIELD_GENDER sends its value as sex.
     */
    public static final int FIELD_AVATAR = 0;
    public static final int FIELD_USERNAME = 1;
    public static final int FIELD_RANK = 2;
    public static final int FIELD_GENDER = 3;
    public static final int FIELD_NICK = 4;
    public static final int FIELD_BIRTHDAY = 5;
    public static final int FIELD_ADDRESS = 6;
    public static final int FIELD_INTRODUCTION = 7;

    public ModifyInfoEnvelop(String token, int field, String value) {
        XMLParentNode modifyInfo = this.getBody().addNode("urn:haoqi", "modifyInfos");

        modifyInfo.addTextNode("", "token", token);

        // A field value outside 0 to 7 matches no case, so the request then carries only the
        // token.
        switch (field) {
            case FIELD_AVATAR: {
                modifyInfo.addTextNode("", "head", value);
                break;
            }
            case FIELD_USERNAME: {
                modifyInfo.addTextNode("", "userName", value);
                break;
            }
            case FIELD_RANK: {
                modifyInfo.addTextNode("", "rank", value);
                break;
            }
            case FIELD_GENDER: {
                modifyInfo.addTextNode("", "sex", value);
                break;
            }
            case FIELD_NICK: {
                modifyInfo.addTextNode("", "nickName", value);
                break;
            }
            case FIELD_BIRTHDAY: {
                modifyInfo.addTextNode("", "birthday", value);
                break;
            }
            case FIELD_ADDRESS: {
                modifyInfo.addTextNode("", "address", value);
                break;
            }
            case FIELD_INTRODUCTION: {
                // The introduction is sent under the element name instruction, the same name the
                // User-based constructor uses.
                modifyInfo.addTextNode("", "instruction", value);
                break;
            }
        }
    }

    /**
     * Sends the token and then the user's profile fields. User fields not written here, such as
     * phone, email, status and remark, are never sent.
     */
    public ModifyInfoEnvelop(String token, User user) {
        XMLParentNode modifyInfo = this.getBody().addNode("urn:haoqi", "modifyInfos");

        modifyInfo.addTextNode("", "token", token);
        // Null string fields are skipped, so they are not sent as empty elements.
        if (user.avatarUrl != null) {
            modifyInfo.addTextNode("", "head", user.avatarUrl);
        }
        if (user.userName != null) {
            modifyInfo.addTextNode("", "userName", user.userName);
        }
        // rank and gender are ints, so they are always sent. A value that was never set goes out
        // as "0".
        modifyInfo.addTextNode("", "rank", String.valueOf(user.rank));
        modifyInfo.addTextNode("", "sex", String.valueOf(user.gender));
        if (user.nickName != null) {
            modifyInfo.addTextNode("", "nickName", user.nickName);
        }
        if (user.birthday != null) {
            modifyInfo.addTextNode("", "birthday", user.birthday);
        }
        if (user.address != null) {
            modifyInfo.addTextNode("", "address", user.address);
        }
        if (user.introduction != null) {
            modifyInfo.addTextNode("", "instruction", user.introduction);
        }
    }
}
