/*
 * Maps a SOAP response onto a list of records, read from each record element under recordEvent
 * inside the result element.
 */
package com.taltafen.justgo.api.live;

import com.alexgilleran.icesoap.annotation.XMLField;
import com.alexgilleran.icesoap.annotation.XMLObject;
import com.taltafen.justgo.model.Record;

import java.util.ArrayList;
import java.util.List;

@XMLObject("//result")
public class GetContestRecordsResult {

    @XMLField("recordEvent/record")
    public List<Record> eventRecords = new ArrayList<>();
}
