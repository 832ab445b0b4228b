/*
 * Holds the reply to a trade check, filled by IceSoap from the resultCode and resultString
 * children of any result element.
 */
package com.taltafen.justgo.api.report;

import com.alexgilleran.icesoap.annotation.XMLField;
import com.alexgilleran.icesoap.annotation.XMLObject;

@XMLObject("//result")
public class CheckTradeIsSuccessResult {

	@XMLField("resultCode")
	public int resultCode;

	@XMLField("resultString")
	public String resultString;
	
}
