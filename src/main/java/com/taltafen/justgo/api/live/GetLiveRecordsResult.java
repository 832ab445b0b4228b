/*
 * Maps the result element of a live-records response into two record lists, one read from
 * eventRecords and one from friendRecords.
 */
package com.taltafen.justgo.api.live;

import com.alexgilleran.icesoap.annotation.XMLField;
import com.alexgilleran.icesoap.annotation.XMLObject;
import com.taltafen.justgo.model.Record;

import java.util.ArrayList;
import java.util.List;

@XMLObject("//result")
public class GetLiveRecordsResult {

    @XMLField("eventRecords/record")
    public List<Record> eventRecords = new ArrayList<>();

    @XMLField("friendRecords/record")
    public List<Record> friendRecords = new ArrayList<>();
}
