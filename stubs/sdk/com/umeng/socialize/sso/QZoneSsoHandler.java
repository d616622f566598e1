/*
 * Stand-in for the Umeng share SDK's QZoneSsoHandler (com.umeng.socialize.sso), which no
 * registry serves: the QZone platform's handler. QQ is not installed on this phone, so its link
 * is never used; the set-up calls succeed.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {

	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
	}

	public void setTargetUrl(String targetUrl) {
	}
}
