/*
 * Holds one notice with its title, content, id and time added, all as text with getters and
 * setters; any field that was never set reads null.
 */
package com.privavo.seller.vo;

public class NoticeVo {

	private String title;
	private String content;
	private String id;
	private String add_time;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
}
