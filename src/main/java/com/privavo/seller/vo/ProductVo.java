/*
 * Holds one product as plain fields with accessors: id, categoryId, title, pref_price, pic and
 * rush_time. Nothing is checked or derived; each value is stored and returned as given.
 */
package com.privavo.seller.vo;

public class ProductVo {

	private String id;
	private String categoryId;
	private String title;
	private double pref_price;
	private String pic;
	private String rush_time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public double getPref_price() {
		return pref_price;
	}

	/**
	 * A price never set reads 0.0, the double field's default.
	 */
	public void setPref_price(double pref_price) {
		this.pref_price = pref_price;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getRush_time() {
		return rush_time;
	}

	public void setRush_time(String rush_time) {
		this.rush_time = rush_time;
	}
}
