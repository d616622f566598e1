/*
 * Holds a payment request's seven string values, appid, noncestr, packageValue, partnerId,
 * prepayId, sign and timestamp, each stored exactly as set and returned unchanged.
 */
package com.privavo.seller.vo;

public class WxPayInfo {

	private String appid;
	private String noncestr;
	private String packageValue;
	private String partnerId;
	private String prepayId;
	private String sign;
	/**
	 * Kept as a String, not a number; no conversion or formatting happens here, so the getter
	 * returns the text that was set.
	 */
	private String timestamp;

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}

	public void setPackageValue(String packageValue) {
		this.packageValue = packageValue;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
}
