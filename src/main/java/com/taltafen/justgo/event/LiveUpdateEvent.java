/*
 * Event object that carries the id of one live record.
 */
package com.taltafen.justgo.event;

public class LiveUpdateEvent {

    public int liveRecordId;

    public LiveUpdateEvent(int recordId) {
        this.liveRecordId = recordId;
    }
}
