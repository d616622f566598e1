package com.privavo.seller.vo;

import com.bokecc.sdk.mobile.upload.VideoInfo;

/**
 * A video upload: its id, the video, and where it stands (status, progress and its text).
 */
public class UploadInfo {

	private String uploadId;
	private VideoInfo videoInfo;
	private int status;
	private int progress;
	private String progressText;

	public UploadInfo(String uploadId, VideoInfo videoInfo, int status, int progress, String progressText) {
		this.uploadId = uploadId;
		this.videoInfo = videoInfo;
		this.status = status;
		this.progress = progress;
		this.progressText = progressText;
	}

	public String getUploadId() {
		return uploadId;
	}

	public VideoInfo getVideoInfo() {
		return videoInfo;
	}
}
