/*
 * Holds one advert for a list. The fields adpic, address, id, pubtime, region, regionName, subType
 * and title can be read back; pic, add_time, mid, link, status, storeId, tel and weixin can only
 * be set. Unlike AdvertDetailsVo it carries no photo or region lists, and it adds an adpic field.
 */
package com.privavo.seller.vo;

public class AdvertVo {

	/**
	 * pic has only a setter, so adpic is the only picture field that can be read back from this
	 * class.
	 */
	private String pic;
	private String adpic;
	private String add_time;
	private String address;
	private String id;
	private String mid;
	private String link;
	private String pubtime;
	private String region;
	private String regionName;
	private String status;
	private String storeId;
	private String subType;
	private String tel;
	private String title;
	private String weixin;

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getAdpic() {
		return adpic;
	}

	public void setAdpic(String adpic) {
		this.adpic = adpic;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getPubtime() {
		return pubtime;
	}

	public void setPubtime(String pubtime) {
		this.pubtime = pubtime;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}
}
