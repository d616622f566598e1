/*
 * Stand-in for the Umeng share SDK's UMQQSsoHandler (com.umeng.socialize.sso), which no registry
 * serves: the QQ platform's handler. QQ is not installed on this phone, so its title and link
 * are never used; the set-up calls succeed.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
	}

	public void setTitle(String title) {
	}

	public void setTargetUrl(String targetUrl) {
	}
}
