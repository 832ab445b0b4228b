/*
 * Holds a teacher's details; the name and additionalInfo elements land in teacherName and
 * addition, so field names differ from element names.
 */
package com.taltafen.justgo.api.report;

import com.alexgilleran.icesoap.annotation.XMLField;
import com.alexgilleran.icesoap.annotation.XMLObject;

@XMLObject("//result")
public class GetTeacherInfoResult {
	@XMLField("tuID")
	public int tuId;
	
	@XMLField("name")
	public String teacherName;

	@XMLField("gender")
	public int gender;
	
	@XMLField("additionalInfo")
	public String addition;
}
