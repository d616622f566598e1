/*
 * Stand-in for the Umeng share SDK's QZoneShareContent (com.umeng.socialize.media), which no registry serves:
 * the content of a share to QZone.
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QZoneShareContent extends BaseShareContent {

	@Override
	public SHARE_MEDIA getTargetPlatform() {
		return SHARE_MEDIA.QZONE;
	}
}
