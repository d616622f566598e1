/*
 * One item with an add time, an amount of money and a selected flag, toggled through setIsSelect
 * and read through isSelect.
 */
package com.privavo.seller.vo;

public class StampsItemVo {

	private String id;
	private String add_time;
	private double money;
	/**
	 * Starts false, so a new item is unselected.
	 */
	private boolean select;

	public void setId(String id) {
		this.id = id;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public boolean isSelect() {
		return select;
	}

	public void setIsSelect(boolean select) {
		this.select = select;
	}
}
