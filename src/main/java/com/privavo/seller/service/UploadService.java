package com.privavo.seller.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.bokecc.sdk.mobile.exception.DreamwinException;
import com.bokecc.sdk.mobile.upload.UploadListener;
import com.bokecc.sdk.mobile.upload.Uploader;
import com.bokecc.sdk.mobile.upload.VideoInfo;
import com.privavo.seller.util.DataSet;
import com.privavo.seller.vo.UploadInfo;

/**
 * Uploads the advert videos through the CC upload SDK. Each start carries the extras title, tag,
 * desc, filePath and uploadId (and videoId to resume); the upload is kept in DataSet under its
 * uploadId, and its end is broadcast as "video.upload" with uploadId and status (400 when done),
 * plus errorCode (ErrorCode.Value()) when it failed.
 */
public class UploadService extends Service {

	private static final String ACTION_UPLOAD = "video.upload";

	private final UploadBinder binder = new UploadBinder();

	public class UploadBinder extends Binder {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		DataSet.init(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		VideoInfo videoInfo = new VideoInfo();
		videoInfo.setTitle(intent.getStringExtra("title"));
		videoInfo.setTags(intent.getStringExtra("tag"));
		videoInfo.setDescription(intent.getStringExtra("desc"));
		videoInfo.setFilePath(intent.getStringExtra("filePath"));
		videoInfo.setVideoId(intent.getStringExtra("videoId"));
		final String uploadId = intent.getStringExtra("uploadId");
		// stored before the upload starts, so the finished video id can be read from it
		DataSet.addUploadInfo(new UploadInfo(uploadId, videoInfo, Uploader.WAIT, 0, null));
		Uploader uploader = new Uploader(videoInfo);
		uploader.setUploadListener(new UploadListener() {

			@Override
			public void handleStatus(VideoInfo videoInfo, int status) {
				if (status == Uploader.FINISH) {
					sendBroadcast(newUploadIntent(uploadId, status));
					stopSelf(startId);
				}
			}

			@Override
			public void handleException(DreamwinException exception, int status) {
				Intent broadcast = newUploadIntent(uploadId, status);
				broadcast.putExtra("errorCode", exception.getErrorCode().Value());
				sendBroadcast(broadcast);
				stopSelf(startId);
			}
		});
		uploader.start();
		return START_NOT_STICKY;
	}

	private Intent newUploadIntent(String uploadId, int status) {
		Intent broadcast = new Intent(ACTION_UPLOAD);
		broadcast.setPackage(getPackageName());
		broadcast.putExtra("uploadId", uploadId);
		broadcast.putExtra("status", status);
		return broadcast;
	}
}
