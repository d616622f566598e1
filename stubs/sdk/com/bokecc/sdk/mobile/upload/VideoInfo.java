/*
 * Stand-in for the CC video cloud SDK's VideoInfo (com.bokecc.sdk.mobile.upload), which no
 * registry serves: the description of a video to upload. Uploader fills in the video id.
 */
package com.bokecc.sdk.mobile.upload;

public class VideoInfo {

	private String videoId;
	private String title;
	private String tags;
	private String description;
	private String filePath;

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}
