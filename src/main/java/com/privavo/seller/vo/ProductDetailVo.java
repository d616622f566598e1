/*
 * Holds the full record of one product. The id, title, price, pref_price, spec, num, rush_time and
 * photo list (AdvertSendPhotoVo) can be read back; mid, categoryId, pic, comment, keywords,
 * content, seq, deleted and add_time can only be set.
 */
package com.privavo.seller.vo;

import java.util.ArrayList;

public class ProductDetailVo {

	private String id;
	private String mid;
	private String categoryId;
	private String title;
	/**
	 * price and pref_price are doubles, so a value like 19.9 is stored as the nearest binary
	 * value, and sums or comparisons of prices can differ in the last places.
	 */
	private double price;
	private double pref_price;
	private String pic;
	private String spec;
	/**
	 * num, rush_time and comment are ints that read 0 when never set.
	 */
	private int num;
	private int rush_time;
	private int comment;
	private String keywords;
	private String content;
	private String seq;
	/**
	 * deleted is kept as text rather than a boolean, and the class gives no meaning to its value.
	 */
	private String deleted;
	private String add_time;
	/**
	 * Unlike the list in AdvertDetailsVo, this one starts null, so getAdvertSendPhotoVos returns
	 * null until setAdvertSendPhotoVos is called.
	 */
	private ArrayList<AdvertSendPhotoVo> advertSendPhotoVos;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getPref_price() {
		return pref_price;
	}

	public void setPref_price(double pref_price) {
		this.pref_price = pref_price;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getRush_time() {
		return rush_time;
	}

	public void setRush_time(int rush_time) {
		this.rush_time = rush_time;
	}

	public void setComment(int comment) {
		this.comment = comment;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public void setDeleted(String deleted) {
		this.deleted = deleted;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public ArrayList<AdvertSendPhotoVo> getAdvertSendPhotoVos() {
		return advertSendPhotoVos;
	}

	public void setAdvertSendPhotoVos(ArrayList<AdvertSendPhotoVo> advertSendPhotoVos) {
		this.advertSendPhotoVos = advertSendPhotoVos;
	}
}
