package com.privavo.seller.util;

import android.content.Context;

import com.privavo.seller.vo.UploadInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The video uploads of this run, by uploadId, kept in memory: UploadService adds them, the
 * advert screen reads the video id once the upload has finished.
 */
public class DataSet {

    private static Map<String, UploadInfo> uploadInfos;

    /** May be called any number of times; the first call makes the store. */
    public static void init(Context context) {
        if (uploadInfos == null) {
            uploadInfos = new HashMap<>();
        }
    }

    public static void addUploadInfo(UploadInfo uploadInfo) {
        uploadInfos.put(uploadInfo.getUploadId(), uploadInfo);
    }

    /** Null for an unknown uploadId. */
    public static UploadInfo getUploadInfo(String uploadId) {
        return uploadInfos.get(uploadId);
    }
}
