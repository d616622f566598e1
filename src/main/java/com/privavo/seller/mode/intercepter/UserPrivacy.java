/*
 * A plain bean: each field is set and read through its own accessors, and nothing is checked or
 * derived. LoadingActivity reads uid, where empty means no stored login, then userName, and status
 * to pick the first screen.
 */
package com.privavo.seller.mode.intercepter;

/**
 * The login data kept on the phone, as UserPrivacyModule loads it.
 */
public class UserPrivacy {

	private String userName;
	private String password;
	private String uid;
	private String photoUrl;
	private String mobile;
	/**
	 * "1" sends LoadingActivity to SelectBranchActivity; any other value opens the main screen.
	 */
	private String status;
	private String tel;
	private String reason;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
