/*
 * Stand-in for the CC video cloud SDK's Uploader (com.bokecc.sdk.mobile.upload), which no
 * registry serves. The cloud is outside this machine, so the stand-in plays it: start() reads
 * the whole file of the VideoInfo on a worker thread, gives the video an id (the MD5 of its
 * bytes, 32 hex digits like the cloud's ids), sets it on the VideoInfo and reports
 * handleStatus(videoInfo, FINISH). When the file can't be read (no path, missing, unreadable)
 * it reports handleException with ErrorCode.NETWORK_ERROR and status PAUSE, as the SDK does when
 * an upload breaks off. Callbacks come from the worker thread.
 */
package com.bokecc.sdk.mobile.upload;

import com.bokecc.sdk.mobile.exception.DreamwinException;
import com.bokecc.sdk.mobile.exception.ErrorCode;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Uploader {

	/** Waiting to start: the status a new upload has (AddAdvertActivity's 100). */
	public static final int WAIT = 100;
	public static final int UPLOAD = 200;
	public static final int PAUSE = 300;
	public static final int FINISH = 400;

	private final VideoInfo videoInfo;
	private UploadListener uploadListener;

	public Uploader(VideoInfo videoInfo) {
		this.videoInfo = videoInfo;
	}

	public void setUploadListener(UploadListener uploadListener) {
		this.uploadListener = uploadListener;
	}

	public void start() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				upload();
			}
		}).start();
	}

	private void upload() {
		uploadListener.handleStatus(videoInfo, UPLOAD);
		String videoId;
		try {
			videoId = digest(videoInfo.getFilePath());
		} catch (IOException e) {
			uploadListener.handleException(new DreamwinException(ErrorCode.NETWORK_ERROR,
					"cannot read " + videoInfo.getFilePath() + ": " + e.getMessage()), PAUSE);
			return;
		}
		videoInfo.setVideoId(videoId);
		uploadListener.handleStatus(videoInfo, FINISH);
	}

	private static String digest(String filePath) throws IOException {
		if (filePath == null) {
			throw new IOException("no file");
		}
		MessageDigest md5;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		InputStream in = new FileInputStream(filePath);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				md5.update(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		StringBuilder id = new StringBuilder();
		for (byte b : md5.digest()) {
			id.append(String.format("%02X", b & 0xff));
		}
		return id.toString();
	}
}
