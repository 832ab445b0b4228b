/*
 * A report entry, mapped from a user element. It holds an id, a type, a cost, a date, a report URL
 * and a mail value stored as an int.
 */
package com.taltafen.justgo.model;

import com.alexgilleran.icesoap.annotation.XMLField;
import com.alexgilleran.icesoap.annotation.XMLObject;

@XMLObject("//user")
public class Report {

    @XMLField("repID")
    public int reportID; //repID

    @XMLField("type")
    public int reportType;//type

    @XMLField("cost")
    public int reportCost;

    @XMLField("date")
    public String reportDate;

    @XMLField("reportUrl")
    public String reportUrl;

    @XMLField("mail")
    public int mail;//mail
}
