/*
 * Stand-in for the CC video cloud SDK's UploadListener (com.bokecc.sdk.mobile.upload), which no
 * registry serves: how Uploader reports an upload, from its own worker thread.
 */
package com.bokecc.sdk.mobile.upload;

import com.bokecc.sdk.mobile.exception.DreamwinException;

public interface UploadListener {

	/** status is Uploader.UPLOAD when the upload begins, Uploader.FINISH when it is done. */
	void handleStatus(VideoInfo videoInfo, int status);

	/** The upload stopped with exception.getErrorCode(); status is then Uploader.PAUSE. */
	void handleException(DreamwinException exception, int status);
}
