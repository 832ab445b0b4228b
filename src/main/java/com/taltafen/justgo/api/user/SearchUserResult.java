/*
 * Maps a response's result element to a list of BasicUser objects, one for each user child
 * element.
 */
package com.taltafen.justgo.api.user;

import com.alexgilleran.icesoap.annotation.XMLField;
import com.alexgilleran.icesoap.annotation.XMLObject;
import com.taltafen.justgo.model.BasicUser;

import java.util.List;

@XMLObject("//result")
public class SearchUserResult {

    @XMLField("user")
    public List<BasicUser> users;
}
