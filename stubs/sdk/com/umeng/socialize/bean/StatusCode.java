/*
 * Stand-in for the Umeng share SDK's StatusCode (com.umeng.socialize.bean), which no registry
 * serves: the result codes the stand-in UMSocialService reports.
 */
package com.umeng.socialize.bean;

public class StatusCode {

	public static final int ST_CODE_SUCCESSED = 200;
	/** The platform's client app is not installed on this phone (the stand-in's own code). */
	public static final int ST_CODE_NOT_INSTALLED = 404;
}
