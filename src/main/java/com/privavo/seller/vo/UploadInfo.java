package com.privavo.seller.vo;

import com.bokecc.sdk.mobile.upload.VideoInfo;

/**
 * A video upload: its id and the video. Its status and progress are not kept: nothing reads them.
 */
public class UploadInfo {

	private String uploadId;
	private VideoInfo videoInfo;

	public UploadInfo(String uploadId, VideoInfo videoInfo, int status, int progress, String progressText) {
		this.uploadId = uploadId;
		this.videoInfo = videoInfo;
	}

	public String getUploadId() {
		return uploadId;
	}

	public VideoInfo getVideoInfo() {
		return videoInfo;
	}
}
