/*
 * Carries five text values (id, title, account, account_num and address), each stored and returned
 * unchanged by its accessors.
 */
package com.privavo.seller.vo;

public class RechargeVo {

	/**
	 * Every field starts null, so a getter called before its setter returns null.
	 */
	private String id;
	private String title;
	private String account;
	private String account_num;
	private String address;

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getAccount_num() {
		return account_num;
	}

	public void setAccount_num(String account_num) {
		this.account_num = account_num;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
