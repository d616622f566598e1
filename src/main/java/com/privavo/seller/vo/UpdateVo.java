/*
 * Holds an update record as set from outside: path, size, update, versionCode, versionName and
 * update_log, each stored unchanged.
 */
package com.privavo.seller.vo;

public class UpdateVo {

	private String path;
	private String size;
	private String update;
	/**
	 * The only numeric field; it reads 0 until setVersionCode is called.
	 */
	private int versionCode;
	private String versionName;
	private String update_log;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setUpdate(String update) {
		this.update = update;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getUpdate_log() {
		return update_log;
	}

	public void setUpdate_log(String update_log) {
		this.update_log = update_log;
	}
}
