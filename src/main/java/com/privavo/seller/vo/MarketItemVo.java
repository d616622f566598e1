/*
 * Holds one market entry: an id that can be set but not read back, the time it was added, and a
 * mobile number.
 */
package com.privavo.seller.vo;

public class MarketItemVo {

	private String id;
	private String add_time;
	private String mobile;

	public void setId(String id) {
		this.id = id;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
