/*
 * Holds one coupon: id, member id, name, an int type, the times it was added, starts and ends
 * (kept as text), description, an int num, and a mobile number. It is Serializable so it can be
 * passed whole, and mid has only a setter.
 */
package com.privavo.seller.vo;

import java.io.Serializable;

public class CouponVo implements Serializable {

	private String id;
	private String mid;
	private String name;
	/**
	 * type is an int, as is num, and both read 0 when never set.
	 */
	private int type;
	private String add_time;
	/**
	 * The times are plain strings: the class neither parses them nor checks that start_time comes
	 * before end_time.
	 */
	private String start_time;
	private String end_time;
	private String description;
	private int num;
	private String mobile;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
