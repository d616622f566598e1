/*
 * Stand-in for the Umeng share SDK's WeiXinShareContent (com.umeng.socialize.weixin.media), which no registry
 * serves: the content of a share to WeChat chat.
 */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

public class WeiXinShareContent extends BaseShareContent {

	public WeiXinShareContent(UMImage shareImage) {
		super(shareImage);
	}

	@Override
	public SHARE_MEDIA getTargetPlatform() {
		return SHARE_MEDIA.WEIXIN;
	}
}
