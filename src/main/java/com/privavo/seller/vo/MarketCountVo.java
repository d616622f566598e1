/*
 * Pairs a time label, kept as text, with an int count that reads 0 until set.
 */
package com.privavo.seller.vo;

public class MarketCountVo {

	private String time;
	private int count;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
