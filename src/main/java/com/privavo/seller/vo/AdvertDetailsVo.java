/*
 * Holds the full record of one advert: title, address, phone, weixin, link, publish time, region
 * code and name, store, type, subtype and status as text, plus two lists, its photos
 * (AdvertSendPhotoVo) and its regions (AddressVo). The fields add_time, mid, region and status
 * have a setter but no getter, so they cannot be read back through this class. Unlike the two
 * element types it holds, this class is not Serializable.
 */
package com.privavo.seller.vo;

import java.util.ArrayList;

public class AdvertDetailsVo {

	private String pic;
	private String add_time;
	private String address;
	private String id;
	private String mid;
	private String link;
	private String pubtime;
	private String region;
	private String status;
	private String storeId;
	private String subType;
	private String tel;
	private String title;
	private String weixin;
	private String adType;
	private String regionName;
	/**
	 * The list starts empty, so the getter returns null only after the setter has been handed
	 * null. The getter returns this same list, so a caller that adds to it changes the record.
	 */
	private ArrayList<AdvertSendPhotoVo> advertSendPhotoVos = new ArrayList<>();
	/**
	 * This follows the same rule as the photo list. Because AddressVo compares by region_id,
	 * callers can find a region here with indexOf or contains using only its id.
	 */
	private ArrayList<AddressVo> addressVos = new ArrayList<>();

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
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

	public String getLink() {
		return link;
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

	public void setRegion(String region) {
		this.region = region;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStoreId() {
		return storeId;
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

	public String getTel() {
		return tel;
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

	public String getWeixin() {
		return weixin;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	public String getAdType() {
		return adType;
	}

	public void setAdType(String adType) {
		this.adType = adType;
	}

	public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	public ArrayList<AdvertSendPhotoVo> getAdvertSendPhotoVos() {
		return advertSendPhotoVos;
	}

	/**
	 * This keeps the caller's list itself rather than a copy, so later changes the caller makes to
	 * that list show up in this record.
	 */
	public void setAdvertSendPhotoVos(ArrayList<AdvertSendPhotoVo> advertSendPhotoVos) {
		this.advertSendPhotoVos = advertSendPhotoVos;
	}

	public ArrayList<AddressVo> getAddressVos() {
		return addressVos;
	}

	public void setAddressVos(ArrayList<AddressVo> addressVos) {
		this.addressVos = addressVos;
	}
}
