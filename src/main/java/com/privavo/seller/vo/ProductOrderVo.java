package com.privavo.seller.vo;

import java.util.ArrayList;

public class ProductOrderVo extends OrderVo {

	private String id;
	private String orderId;
	private String add_time;
	private int status;
	private double order_sumPrice;
	private double freeprice;
	private double count_money;
	private int count_num;
	private ArrayList<ProductOrderItemVo> products = new ArrayList<>();

	public void setId(String id) {
		this.id = id;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setOrder_sumPrice(double order_sumPrice) {
		this.order_sumPrice = order_sumPrice;
	}

	public void setFreeprice(double freeprice) {
		this.freeprice = freeprice;
	}

	public double getCount_money() {
		return count_money;
	}

	public void setCount_money(double count_money) {
		this.count_money = count_money;
	}

	public int getCount_num() {
		return count_num;
	}

	public void setCount_num(int count_num) {
		this.count_num = count_num;
	}

	public ArrayList<ProductOrderItemVo> getProducts() {
		return products;
	}

	public void setProducts(ArrayList<ProductOrderItemVo> products) {
		this.products = products;
	}

	/**
	 * Equal when the orderId is the same: CommondityOrdersAdapter looks the order of a product
	 * row up (indexOf) with an object that has only the order id set. The product rows in the same
	 * list are never equal to it.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ProductOrderVo)) {
			return false;
		}
		String other = ((ProductOrderVo) o).orderId;
		return orderId == null ? other == null : orderId.equals(other);
	}

	@Override
	public int hashCode() {
		return orderId == null ? 0 : orderId.hashCode();
	}
}
