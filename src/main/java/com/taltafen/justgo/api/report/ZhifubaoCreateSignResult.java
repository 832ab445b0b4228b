/*
 * Holds the sign reply: the sign element lands in ZFBsign, beside the order spec and the trade
 * number.
 */
package com.taltafen.justgo.api.report;

import com.alexgilleran.icesoap.annotation.XMLField;
import com.alexgilleran.icesoap.annotation.XMLObject;

@XMLObject("//result")
public class ZhifubaoCreateSignResult {

	@XMLField("sign")
	public String ZFBsign;
	
	@XMLField("orderSpec")
	public String orderSpec;
	
	@XMLField("tradeNo")
	public String tradeNo;
}
