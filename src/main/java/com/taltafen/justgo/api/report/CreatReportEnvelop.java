/*
 * Builds the createReport SOAP request with the token and trade number, then one recordInfo
 * element per record, the report's type, mail value and cost, the teacher ID and the student's
 * details. Children are added in statement order, so the element order in the body follows the
 * order of these calls.
 */
package com.taltafen.justgo.api.report;

import com.alexgilleran.icesoap.xml.XMLParentNode;
import com.taltafen.justgo.api.HaoqiEnvelop;
import com.taltafen.justgo.model.Report;
import com.taltafen.justgo.model.Student;

import java.util.List;

public class CreatReportEnvelop extends HaoqiEnvelop{

	public CreatReportEnvelop(String token, String tradingCode, List<ReportRecord> recordList, Report report, int teacherID, Student student) {
		XMLParentNode createReportNode = getBody().addNode("urn:haoqi",
				"createReport");

		createReportNode.addTextNode("", "token", token);
		createReportNode.addTextNode("", "tradeNo", tradingCode);
		XMLParentNode recordRIDListNode = createReportNode.addNode("", "recordRIDList");
		// Tags the list with type="array", and each record then adds one recordInfo child with its
		// rID and color, so an empty list gives an empty recordRIDList element.
		recordRIDListNode.addAttribute("","type","array");
		for (int i=0;i<recordList.size();i++) {
			ReportRecord r = recordList.get(i);
			XMLParentNode recordNode = recordRIDListNode.addNode("","recordInfo");
			recordNode.addTextNode("", "rID", String.valueOf(r.rID));
			recordNode.addTextNode("", "color", r.color);

		}
		
		XMLParentNode reportNode = createReportNode.addNode("","report");
		// Numbers are sent as text through String.valueOf, so a type of 3 becomes "3".
		reportNode.addTextNode("", "type", String.valueOf(report.reportType));
		reportNode.addTextNode("", "mail", String.valueOf(report.mail));
		reportNode.addTextNode("", "cost", String.valueOf(report.reportCost));
		createReportNode.addTextNode("", "teacherID", String.valueOf(teacherID));
		XMLParentNode studentNode = createReportNode.addNode("","student");
		studentNode.addTextNode("", "name", student.name);
		studentNode.addTextNode("", "email", student.email);
		studentNode.addTextNode("", "address", student.address);
		studentNode.addTextNode("", "age", String.valueOf(student.age));
		studentNode.addTextNode("", "goAge", String.valueOf(student.goAge));
	}
	
}
