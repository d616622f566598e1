/*
 * Builds the seller's profile tab. It puts a title in the host activity's action bar, shows the
 * current user's name, sends taps on each row to another screen or a call dialog, and sets up the
 * Umeng share controller so the share row can open a share board. All setup runs once in
 * onActivityCreated: header, view lookups, name text, then the share platforms, in that order.
 * onClick only reads the views and fields set there. The Sina, QQ, Qzone, WeChat and Moments
 * content all link to NetworkConstants.SHARE_PATH, and SMS sharing is switched on too.
 */
package com.privavo.seller.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privavo.seller.R;
import com.privavo.seller.PrivaVo;
import com.privavo.seller.actionbar.ActionBarView;
import com.privavo.seller.actionbar.TextViewAction;
import com.privavo.seller.activity.AboutActivity;
import com.privavo.seller.activity.FeedBackActivity;
import com.privavo.seller.activity.PswSettingActivity;
import com.privavo.seller.activity.SettingActivity;
import com.privavo.seller.activity.UserManageActivity;
import com.privavo.seller.mode.NetworkConstants;
import com.privavo.seller.ui.CallPhoneDialog;
import com.privavo.seller.ui.CustomShareBoard;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * Every row is given this fragment as its click listener in initContext, so a single onClick
 * switch handles all taps by view id.
 */
public class MyMarketFragment extends Fragment implements
		View.OnClickListener {
	/**
	 * Belongs to the host activity's layout rather than this fragment's, so initHeader finds it
	 * through getActivity().
	 */
	private ActionBarView actionbar;
	private RelativeLayout my_service_phone,my_share,my_feedback,my_complaint_phone,my_user,my_about;
	private ImageView my_ic;
	/**
	 * Created with the fragment instance and filled in onActivityCreated; every setShareMedia call
	 * in this class goes to this one controller.
	 */
	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	private TextView my_usernmae;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null root the inflater does not apply the layout_* attributes of the layout's top
		// view; the fragment manager attaches the returned view itself.
		return inflater.inflate(R.layout.mymarketlayout, null);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initContext must run before initData because it assigns my_usernmae. By this callback
		// both this fragment's view and the activity's views exist, which all three steps look up.
		initHeader();
		initContext();
		initData();

		// For Sina the text is the title, a non-breaking space, a space and the share link. The
		// Sina SSO handler is set on the config right before this content is added.
		SinaShareContent sharecontent = new SinaShareContent();
		sharecontent.setShareContent("扫电猴商家版\u00a0 "  +NetworkConstants.SHARE_PATH);
		sharecontent.setTargetUrl(NetworkConstants.SHARE_PATH);
		sharecontent.setTitle("扫电猴商家版");
		sharecontent.setShareImage(new UMImage(getActivity(),
				R.mipmap.ic_launcher));
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		mController.setShareMedia(sharecontent);
		// Turns on the SMS channel in the controller config; the SmsHandler registered just below
		// adds the SMS platform itself.
		mController.getConfig().setShareSms(true);
		// Each helper registers its own handlers with the SDK and adds its own content objects to
		// the same mController.
		addQQQZonePlatform();
		addWXPlatform();
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK();


	}

	
	
	private void initData() {
		// The string resource is a format that takes one argument, filled with the user name held
		// by the PrivaVo singleton.
		my_usernmae.setText(getString(R.string.my_usernmae, PrivaVo.getInstance().getUname()));
	}




	private void initContext() {
		// Every lookup goes through getView(), so this only works after onCreateView has returned
		// the layout; an id missing from it would give null and fail at the setOnClickListener
		// calls below.
		my_usernmae = (TextView)getView().findViewById(R.id.my_usernmae);
		my_service_phone = (RelativeLayout)getView().findViewById(R.id.my_service_phone);
		my_share = (RelativeLayout)getView().findViewById(R.id.my_share);
		my_feedback = (RelativeLayout)getView().findViewById(R.id.my_feedback);
		my_complaint_phone = (RelativeLayout)getView().findViewById(R.id.my_complaint_phone);
		my_user = (RelativeLayout)getView().findViewById(R.id.my_user);
		my_about = (RelativeLayout)getView().findViewById(R.id.my_about);
		my_ic = (ImageView)getView().findViewById(R.id.my_ic);
		
		// Only these seven views get this fragment as listener, so only their ids can reach
		// onClick.
		my_service_phone.setOnClickListener(this);
		my_share.setOnClickListener(this);
		my_feedback.setOnClickListener(this);
		my_complaint_phone.setOnClickListener(this);
		my_about.setOnClickListener(this);
		my_user.setOnClickListener(this);
		my_ic.setOnClickListener(this);
	}

	private void initHeader() {
		actionbar = (ActionBarView) getActivity().findViewById(
				R.id.actionbar);
		actionbar.setBackgroundResource(R.color.title_bg);

		TextViewAction title = new TextViewAction(getActivity());
		title.setActionText(getString(R.string.my));
		title.setActionTextColor(getResources().getColor(
				R.color.title_text_color));
		final int padding = (int) getResources().getDimension(
				R.dimen.header_view_padding);
		actionbar.addActionForMiddle(title);

	}

	@Override
	public void onClick(View v) {
		// The case is picked by the tapped view's id; an id with no matching case does nothing.
		switch (v.getId()) {
		case R.id.my_user:
			startActivity(new Intent(getActivity(), SettingActivity.class));
			break;
		case R.id.my_ic:
			startActivity(new Intent(getActivity(), PswSettingActivity.class));
			break;
		case R.id.my_account_management:
			startActivity(new Intent(getActivity(), SettingActivity.class));
			break;
		case R.id.my_service_phone:
			
			// A new dialog is built and shown on each tap, and no reference to it is kept.
			CallPhoneDialog serviceDialog = new CallPhoneDialog(getActivity(),getString(R.string.my_service_phone_title),getString(R.string.my_service_phone2),getString(R.string.my_service_phone2));
			serviceDialog.show();
			break;

		case R.id.my_money:
			startActivity(new Intent(getActivity(),UserManageActivity.class));
			break;
		case R.id.my_share:
			postShare();
			break;
		case R.id.my_feedback:
			startActivity(new Intent(getActivity(), FeedBackActivity.class));
			break;
		case R.id.my_complaint_phone:
			CallPhoneDialog complaintDialog = new CallPhoneDialog(getActivity(),getString(R.string.my_complaint_phone_title),getString(R.string.my_complaint_phone2),getString(R.string.my_complaint_phone2));
			complaintDialog.show();
			break;
		case R.id.my_about:
			startActivity(new Intent(getActivity(), AboutActivity.class));
			break;
		}
	}

	private void postShare() {
		// A new share board is built on each tap and shown as a popup anchored to the bottom of
		// the activity's decor view, with no x or y offset.
		CustomShareBoard shareBoard = new CustomShareBoard(getActivity());
		shareBoard.showAtLocation(
				getActivity().getWindow().getDecorView(),
				Gravity.BOTTOM, 0, 0);
		
	}
	
	/**
	 * @功能描述 : 添加QQ和QQ空间平台支持，并设置QQ分享的标题、文字、图片和跳转地址.
	 */
	private void addQQQZonePlatform() {
		// One id and key pair is passed to both the QQ handler and the Qzone handler below.
		String appId = "YOUR_QQ_APP_ID";
		String appKey = "YOUR_QQ_APP_KEY";

		// 参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(getActivity(), appId,
				appKey);
		qqSsoHandler.setTitle("扫电猴商家版");
		qqSsoHandler.setTargetUrl(NetworkConstants.SHARE_PATH);
		// The title and target URL are set on the QQ handler before it is registered with the SDK.
		qqSsoHandler.addToSocialSDK();

		// 参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(getActivity(),
				appId, appKey);
		qZoneSsoHandler.setTargetUrl(NetworkConstants.SHARE_PATH);
		qZoneSsoHandler.addToSocialSDK();

		// QQ and Qzone each get their own content object with the same text, title, launcher icon
		// and link, and both are added to mController.
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent("扫电猴商家版");
		qqShareContent.setTitle("扫电猴商家版");
		qqShareContent.setShareImage(new UMImage(getActivity(),
				R.mipmap.ic_launcher));
		qqShareContent.setTargetUrl(NetworkConstants.SHARE_PATH);
		mController.setShareMedia(qqShareContent);

		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent("扫电猴商家版");
		qzone.setTitle("扫电猴商家版");
		qzone.setShareImage(new UMImage(getActivity(),
				R.mipmap.ic_launcher));
		qzone.setTargetUrl(NetworkConstants.SHARE_PATH);
		mController.setShareMedia(qzone);

	}

	/**
	 * @功能描述 : 添加微信平台分享
	 */
	private void addWXPlatform() {
		String appId = "YOUR_WX_APP_ID";
		String appSecret = "YOUR_WX_APP_SECRET";
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(getActivity(), appId, appSecret);
		// Two UMWXHandler instances are registered with the same id and secret: this one for chat
		// shares, and the one below, flagged with setToCircle(true), for Moments.
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(getActivity(), appId,
				appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.setTitle("扫电猴商家版");
		wxCircleHandler.setTargetUrl(NetworkConstants.SHARE_PATH);
		wxCircleHandler.addToSocialSDK();

		// 设置微信好友分享内容
		WeiXinShareContent weixinContent = new WeiXinShareContent(
				new UMImage(getActivity(), R.drawable.welcome_ic));
		weixinContent.setTitle("扫电猴商家版");
		weixinContent.setShareContent("扫电猴商家版");
		weixinContent.setShareImage(new UMImage(getActivity(),
				R.mipmap.ic_launcher));
		// 设置分享内容跳转URL
		weixinContent.setTargetUrl(NetworkConstants.SHARE_PATH);
		// Friend-chat content and Moments content are separate objects with the same title, text
		// and link, each added to mController in turn.
		mController.setShareMedia(weixinContent);

		// 设置微信朋友圈分享内容
		CircleShareContent circleMedia = new CircleShareContent(
				new UMImage(getActivity(), R.drawable.welcome_ic));
		circleMedia.setTitle("扫电猴商家版");
		circleMedia.setShareContent("扫电猴商家版");
		circleMedia.setShareImage(new UMImage(getActivity(),
				R.mipmap.ic_launcher));
		circleMedia.setTargetUrl(NetworkConstants.SHARE_PATH);
		mController.setShareMedia(circleMedia);
	}

	
}
