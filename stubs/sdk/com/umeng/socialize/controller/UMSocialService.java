/*
 * Stand-in for the Umeng share SDK's UMSocialService (com.umeng.socialize.controller), which no
 * registry serves. It keeps the share content the app sets for each platform. A share posted to
 * SMS hands the text of the Sina content (the app's text-only content, which carries the link;
 * the app gives SMS no content of its own) to Android's own SMS screen (ACTION_SENDTO smsto:
 * with sms_body) and reports success; every other platform's client app is absent from this
 * phone, so those shares report StatusCode.ST_CODE_NOT_INSTALLED. The stand-in shows no edit
 * page of its own; results are reported on the calling thread.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.BaseShareContent;

import java.util.EnumMap;
import java.util.Map;

public class UMSocialService {

	private final SocializeConfig config = new SocializeConfig();
	private final Map<SHARE_MEDIA, BaseShareContent> contents = new EnumMap<SHARE_MEDIA, BaseShareContent>(
			SHARE_MEDIA.class);

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareMedia(BaseShareContent content) {
		contents.put(content.getTargetPlatform(), content);
	}

	public void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
		listener.onStart();
		int code = StatusCode.ST_CODE_NOT_INSTALLED;
		if (platform == SHARE_MEDIA.SMS) {
			BaseShareContent content = contents.get(SHARE_MEDIA.SINA);
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			intent.putExtra("sms_body", content != null ? content.getShareContent() : "");
			context.startActivity(intent);
			code = StatusCode.ST_CODE_SUCCESSED;
		}
		listener.onComplete(platform, code, null);
	}
}
