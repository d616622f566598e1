/*
 * Stand-in for the Umeng share SDK's UMWXHandler (com.umeng.socialize.weixin.controller), which
 * no registry serves: the handler of WeChat chat, or of Moments after setToCircle(true). WeChat
 * is not installed on this phone, so its title and link are never used; the set-up calls succeed.
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void setToCircle(boolean toCircle) {
	}

	public void setTitle(String title) {
	}

	public void setTargetUrl(String targetUrl) {
	}
}
