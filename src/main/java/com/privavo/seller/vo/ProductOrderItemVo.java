/*
 * Holds one product line of an order as plain fields: the order's id, the product's title, image,
 * unit price and quantity. getOrderId gives the id that finds the line's ProductOrderVo, which is
 * equal to another only by orderId.
 */
package com.privavo.seller.vo;

public class ProductOrderItemVo extends OrderVo {

	private String orderId;
	private String productId;
	private String title;
	private String img;
	private double price;
	private int quantity;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}
