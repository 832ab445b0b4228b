/*
 * Holds one record's ID and color, which createReport requests send as a recordInfo element.
 */
package com.taltafen.justgo.api.report;

public class ReportRecord {
	public int rID;
	public String color;
	
}
