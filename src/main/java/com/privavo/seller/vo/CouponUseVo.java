/*
 * Holds one coupon-use record: id, time added, address, member id, picture, postmode, region id,
 * phone and title. Every field has a setter and none has a getter, so values set here cannot be
 * read back through this class.
 */
package com.privavo.seller.vo;

public class CouponUseVo {

	private String id;
	private String add_time;
	private String address;
	private String mid;
	private String pic;
	private String postmode;
	private String regionId;
	private String tel;
	private String title;

	public void setId(String id) {
		this.id = id;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setPostmode(String postmode) {
		this.postmode = postmode;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
