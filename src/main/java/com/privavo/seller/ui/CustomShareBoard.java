/*
 * A popup of six platform buttons plus cancel. onClick maps each button to a SHARE_MEDIA value,
 * and performShare posts through the service looked up by the "com.umeng.share" descriptor, so the
 * content is whatever was configured there beforehand. The board stays up while a post runs and
 * closes from the post listener, after a toast that reports success or failure.
 */
package com.privavo.seller.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.privavo.seller.R;
import com.privavo.seller.PrivaVo;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

/**
 * 分享面板: one button per platform the "my" tab sets up. Each posts the content that tab gave
 * the shared "com.umeng.share" service for that platform.
 */
public class CustomShareBoard extends PopupWindow implements View.OnClickListener {

	/**
	 * Looked up by the same descriptor the content was configured under; another descriptor would
	 * give a service without that content.
	 */
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	/**
	 * postShare is run from this activity.
	 */
	private Activity mActivity;

	public CustomShareBoard(Activity activity) {
		super(activity);
		this.mActivity = activity;
		View rootView = LayoutInflater.from(activity).inflate(R.layout.share_board, null);
		rootView.findViewById(R.id.share_wechat).setOnClickListener(this);
		rootView.findViewById(R.id.share_wechat_circle).setOnClickListener(this);
		rootView.findViewById(R.id.share_qq).setOnClickListener(this);
		rootView.findViewById(R.id.share_qzone).setOnClickListener(this);
		rootView.findViewById(R.id.share_sina).setOnClickListener(this);
		rootView.findViewById(R.id.share_sms).setOnClickListener(this);
		rootView.findViewById(R.id.share_cancel).setOnClickListener(this);
		setContentView(rootView);
		// Spans the screen width and is as tall as its buttons.
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// With a background set, a touch outside the board or the back key closes it.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_wechat:
			performShare(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.share_wechat_circle:
			performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.share_qq:
			performShare(SHARE_MEDIA.QQ);
			break;
		case R.id.share_qzone:
			performShare(SHARE_MEDIA.QZONE);
			break;
		case R.id.share_sina:
			performShare(SHARE_MEDIA.SINA);
			break;
		case R.id.share_sms:
			performShare(SHARE_MEDIA.SMS);
			break;
		case R.id.share_cancel:
			dismiss();
			break;
		default:
			break;
		}
	}

	private void performShare(SHARE_MEDIA platform) {
		// The board is not dismissed here but in onComplete, so it stays open until the platform
		// answers.
		mController.postShare(mActivity, platform, new SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				// Any code other than ST_CODE_SUCCESSED shows the failure toast.
				if (eCode == StatusCode.ST_CODE_SUCCESSED) {
					PrivaVo.sendToastMessage("分享成功");
				} else {
					PrivaVo.sendToastMessage("分享失败");
				}
				// Closes the board after either outcome.
				dismiss();
			}
		});
	}
}
