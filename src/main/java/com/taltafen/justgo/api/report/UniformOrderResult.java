/*
 * Holds the order reply as plain strings read from the result element, including the signing
 * values and the trade number.
 */
package com.taltafen.justgo.api.report;

import com.alexgilleran.icesoap.annotation.XMLField;
import com.alexgilleran.icesoap.annotation.XMLObject;

@XMLObject("//result")
public class UniformOrderResult {
	@XMLField("sign")
	public String sign;
	
	@XMLField("noncestr")
	public String nonceStr;
	
	@XMLField("appid")
	public String appId;
	
	@XMLField("timestamp")
	public String timeStamp;
	
	@XMLField("partnerid")
	public String partnerId;
	
	/**
	 * Java forbids package as a field name, so the package element is stored in packageValue.
	 */
	@XMLField("package")
	public String packageValue;
	
	@XMLField("prepayid")
	public String prepayID;
	
	@XMLField("tradeNo")
	public String tradeNo;
	
}
