/*
 * Stand-in for the Umeng share SDK's SocializeConfig (com.umeng.socialize.bean), which no
 * registry serves. The set-up calls succeed; as the stand-in never starts an authorization, no
 * activity result is ever one of its own, so getSsoHandler answers null for every request code.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	public void setSsoHandler(UMSsoHandler handler) {
	}

	/** SMS is always offered by the stand-in UMSocialService; the app always enables it. */
	public void setShareSms(boolean shareSms) {
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
