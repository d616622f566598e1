/*
 * Holds one advert order: the ids of the order, payment, member and advert, an amount, a packet,
 * content, title, picture, region code and name, subtype, and the int fields status and istax. The
 * fields id, add_time, mid, aid, content and istax can be set but not read back through this
 * class.
 */
package com.privavo.seller.vo;

public class AdvertOrderVo {

	private String id;
	private String add_time;
	private String payId;
	private String mid;
	private String aid;
	/**
	 * money is a double, so amounts are binary floating point; for example, 0.1 + 0.2 sums to
	 * 0.30000000000000004, not 0.3.
	 */
	private double money;
	private String packet;
	private String content;
	private String title;
	/**
	 * status is a plain int that reads 0 when never set, and so does istax.
	 */
	private int status;
	private int istax;
	private String pic;
	private String region;
	private String subType;
	private String regionName;

	public void setId(String id) {
		this.id = id;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getPayId() {
		return payId;
	}

	public void setPayId(String payId) {
		this.payId = payId;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public String getPacket() {
		return packet;
	}

	public void setPacket(String packet) {
		this.packet = packet;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setIstax(int istax) {
		this.istax = istax;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}
}
