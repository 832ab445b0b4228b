/*
 * Event with no data; its type alone signals a new friend application.
 */
package com.taltafen.justgo.event;

public class NewFriendApplicationEvent {

    public NewFriendApplicationEvent() {
        // empty constructor
    }
}
