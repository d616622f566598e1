/*
 * Holds one talk post as text fields: its id, uid and businessId, a title and content, the forward
 * and praise values, a reply with its reply_time, and add_time.
 */
package com.privavo.seller.vo;

public class TalkVo {

	private String title;
	private String id;
	private String uid;
	private String businessId;
	private String content;
	/**
	 * forward, praise and both times are kept as strings exactly as set; nothing here parses,
	 * checks or converts them.
	 */
	private String forward;
	private String praise;
	private String reply;
	private String reply_time;
	/**
	 * Every field starts null, so a getter called before its setter returns null.
	 */
	private String add_time;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setForward(String forward) {
		this.forward = forward;
	}

	public void setPraise(String praise) {
		this.praise = praise;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public void setReply_time(String reply_time) {
		this.reply_time = reply_time;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
}
