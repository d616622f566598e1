/*
 * Stand-in for the Umeng share SDK's QQShareContent (com.umeng.socialize.media), which no registry serves:
 * the content of a share to QQ.
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QQShareContent extends BaseShareContent {

	@Override
	public SHARE_MEDIA getTargetPlatform() {
		return SHARE_MEDIA.QQ;
	}
}
