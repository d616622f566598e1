/*
 * Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi), which no registry
 * serves. No WeChat client exists here: the API it makes registers nothing and sends nothing,
 * and both calls answer false, so no payment is ever made.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	/**
	 * Called from a field initializer of an activity, before the context is attached, so the
	 * context is not touched.
	 */
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new AbsentWXAPI();
	}

	private static class AbsentWXAPI implements IWXAPI {

		@Override
		public boolean registerApp(String appId) {
			return false;
		}

		@Override
		public boolean sendReq(PayReq req) {
			return false;
		}
	}
}
