/*
 * Stand-in for the Umeng share SDK's SocializeListeners (com.umeng.socialize.controller.listener),
 * which no registry serves: the listener through which UMSocialService reports a share.
 */
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

	public interface SnsPostListener {

		void onStart();

		/** eCode is StatusCode.ST_CODE_SUCCESSED or StatusCode.ST_CODE_NOT_INSTALLED; entity is null. */
		void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
	}
}
