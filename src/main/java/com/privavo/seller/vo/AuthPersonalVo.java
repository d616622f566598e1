/*
 * Holds a person's identity details: real name, card number and type, address, phone, project,
 * business address, station phone, and a list of card pictures. Every text field has both a getter
 * and a setter.
 */
package com.privavo.seller.vo;

import java.util.ArrayList;

public class AuthPersonalVo {

	private String realname;
	private String card;
	private String cardType;
	private String address;
	private String tel;
	private String project;
	private String businessAddress;
	private String stationPhone;
	/**
	 * There is no setter for cardpic: the list created here is the only one, callers fill it
	 * through getCardpic, and it is never null.
	 */
	private ArrayList<String> cardpic = new ArrayList<>();

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getCard() {
		return card;
	}

	public void setCard(String card) {
		this.card = card;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getProject() {
		return project;
	}

	public void setProject(String project) {
		this.project = project;
	}

	public String getBusinessAddress() {
		return businessAddress;
	}

	public void setBusinessAddress(String businessAddress) {
		this.businessAddress = businessAddress;
	}

	public String getStationPhone() {
		return stationPhone;
	}

	public void setStationPhone(String stationPhone) {
		this.stationPhone = stationPhone;
	}

	public ArrayList<String> getCardpic() {
		return cardpic;
	}
}
