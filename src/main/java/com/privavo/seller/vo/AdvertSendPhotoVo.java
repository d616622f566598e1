/*
 * Holds one photo of an advert or product: id, description, photo string, advert and product ids,
 * type, and the net flag; it is Serializable so lists of it can be passed whole.
 */
package com.privavo.seller.vo;

import java.io.Serializable;

public class AdvertSendPhotoVo implements Serializable {

	private String id;
	private String desc;
	private String photo;
	private String aid;
	private String productId;
	private String type;
	/**
	 * This flag is set through setIsNet and read through isNet, and it stays false until set.
	 */
	private boolean net;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isNet() {
		return net;
	}

	public void setIsNet(boolean net) {
		this.net = net;
	}
}
