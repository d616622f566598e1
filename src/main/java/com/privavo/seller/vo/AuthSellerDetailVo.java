/*
 * Holds a business's details as nine String fields (company, address, legalPersion, cardType,
 * registrId, contacts, tel, stationPhone, license), each with a getter and a setter. There are no
 * checks or defaults, so any field that was never set reads null.
 */
package com.privavo.seller.vo;

public class AuthSellerDetailVo {

	private String company;
	private String address;
	private String legalPersion;
	/**
	 * cardType is held as plain text rather than an enum, so whatever value a caller sets is kept
	 * unchanged.
	 */
	private String cardType;
	private String registrId;
	private String contacts;
	private String tel;
	private String stationPhone;
	private String license;

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLegalPersion() {
		return legalPersion;
	}

	public void setLegalPersion(String legalPersion) {
		this.legalPersion = legalPersion;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getRegistrId() {
		return registrId;
	}

	public void setRegistrId(String registrId) {
		this.registrId = registrId;
	}

	public String getContacts() {
		return contacts;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getStationPhone() {
		return stationPhone;
	}

	public void setStationPhone(String stationPhone) {
		this.stationPhone = stationPhone;
	}

	public String getLicense() {
		return license;
	}

	public void setLicense(String license) {
		this.license = license;
	}
}
