/*
 * Stand-in for the Umeng share SDK's UMSsoHandler (com.umeng.socialize.sso), which no registry
 * serves: the base of the platform handlers. Adding a handler succeeds; the stand-in
 * UMSocialService decides by platform what a share does, and no authorization is ever started,
 * so no result ever comes back to a handler.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

	public void addToSocialSDK() {
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
