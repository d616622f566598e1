/*
 * Builds the account screen: an action-bar title, the user name, the app version, and rows that
 * open activities, open phone-call dialogs or open a share board. onActivityCreated first sets up
 * the header and views, then reads the cached privacy record, whose tel drives the service-phone
 * row and label. It then registers share content and SSO handlers for Sina, QQ, QZone, WeChat,
 * WeChat moments and SMS on one Umeng social service. onActivityResult passes SSO results back to
 * that service. onResume toggles the soft keyboard once when a global flag asks for it.
 */
package com.privavo.seller.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import com.privavo.seller.mode.UserPrivacyModule;
import com.privavo.seller.mode.intercepter.UserPrivacy;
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
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class MyFragment extends Fragment implements View.OnClickListener {

    private ActionBarView actionbar;
    /**
     * One social service for the descriptor "com.umeng.share". Every share content object and SSO
     * handler below is attached to it, and onActivityResult looks handlers up through its config.
     */
    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    private ImageView my_ic;
    private TextView my_usernmae;
    private TextView my_service_phone_text;
    private TextView my_version;
    private RelativeLayout my_account_management;
    private RelativeLayout my_service_phone;
    private RelativeLayout my_share;
    private RelativeLayout my_money;
    private RelativeLayout my_feedback;
    private RelativeLayout my_complaint_phone;
    private RelativeLayout my_about;
    private RelativeLayout my_user;
    /**
     * Read by the service-phone click for its tel. It is assigned in onActivityCreated and again
     * whenever the handler gets GET_USER_CACHE.
     */
    private UserPrivacy userPrivacy;

    /**
     * Bound to the Looper of the thread that builds the fragment. It reacts only to GET_USER_CACHE
     * and ignores other codes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // branch privacy info loaded
                case UserPrivacyModule.GET_USER_CACHE:
                   // The same record Load() returned; it sets the phone label.
                   userPrivacy= (UserPrivacy) msg.obj;
                    // A null payload still overwrites the field but leaves the label text
                    // unchanged.
                    if(userPrivacy!=null) {
                        // The tel is prefixed with a fixed service-station label.
                        my_service_phone_text.setText("服务站电话：" + userPrivacy.getTel());
                    }
                    break;

            }


        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mylayout, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initContext must run before initData, because initData writes to my_usernmae, which
        // initContext finds.
        initHeader();
        initContext();
        initData();
        // The module is given this fragment's handler, and GET_USER_CACHE results arrive through
        // it.
        UserPrivacyModule userPrivacyModule = new UserPrivacyModule(handler);
        // The record is kept at once, so the service-phone click has it before message 256 comes.
        userPrivacy = userPrivacyModule.Load();

        //设置新浪SSO handler
        SinaShareContent sinaContent = new SinaShareContent();
        // The Sina content gets the shared text, target URL, title and launcher icon. The same
        // controller later receives the QQ, QZone, WeChat and moments content through
        // setShareMedia.
        sinaContent.setShareContent(NetworkConstants.SHARE_CONTEXT);
        sinaContent.setTargetUrl(NetworkConstants.SHARE_PATH);
        sinaContent.setTitle("扫电猴商家版");
        sinaContent.setShareImage(new UMImage(getActivity(), R.mipmap.ic_launcher));
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        mController.setShareMedia(sinaContent);
        //设置短信
        mController.getConfig().setShareSms(true);
        // Platform setup runs after the Sina handler, and each helper registers its handlers
        // through addToSocialSDK.
        addQQQZonePlatform();
        addWXPlatform();
        //添加短信
        SmsHandler smsHandler = new SmsHandler();
        smsHandler.addToSocialSDK();
    }

    private void initData() {
        // Fills the name placeholder in the string resource with the user name from the PrivaVo
        // singleton.
        my_usernmae.setText(getString(R.string.my_usernmae, PrivaVo.getInstance().getUname()));
    }



    private void initContext() {
        my_usernmae = (TextView) getView().findViewById(R.id.my_usernmae);
        my_service_phone_text = (TextView) getView().findViewById(R.id.my_service_phone_text);
        my_version = (TextView) getView().findViewById(R.id.my_version);
        my_account_management = (RelativeLayout) getView().findViewById(R.id.my_account_management);
        my_service_phone = (RelativeLayout) getView().findViewById(R.id.my_service_phone);
        my_share = (RelativeLayout) getView().findViewById(R.id.my_share);
        my_money = (RelativeLayout) getView().findViewById(R.id.my_money);
        my_feedback = (RelativeLayout) getView().findViewById(R.id.my_feedback);
        my_complaint_phone = (RelativeLayout) getView().findViewById(R.id.my_complaint_phone);
        my_user = (RelativeLayout) getView().findViewById(R.id.my_user);
        my_about = (RelativeLayout) getView().findViewById(R.id.my_about);
        my_ic = (ImageView) getView().findViewById(R.id.my_ic);


        // Nine views share this fragment as their click listener, and onClick dispatches on the
        // view id.
        my_account_management.setOnClickListener(this);
        my_service_phone.setOnClickListener(this);
        my_share.setOnClickListener(this);
        my_money.setOnClickListener(this);
        my_feedback.setOnClickListener(this);
        my_complaint_phone.setOnClickListener(this);
        my_about.setOnClickListener(this);
        my_user.setOnClickListener(this);
        my_ic.setOnClickListener(this);

        // 获取packagemanager的实例
        PackageManager packageManager = getActivity().getPackageManager();
        // 读取当前应用的包信息以取得版本名
        PackageInfo packInfo = null;
        try {
            // Flag 0 asks for no extra package data, since only versionName is read.
            packInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = packInfo.versionName;
        // The version name is shown with a "v" prefix; versionName 1.2 gives "v1.2".
        my_version.setText("v" + version);

    }

    private void initHeader() {
        // The action bar belongs to the host activity's layout, so this lookup needs the fragment
        // to be attached.
        actionbar = (ActionBarView) getActivity().findViewById(R.id.actionbar);
        actionbar.setBackgroundResource(R.color.title_bg);
        TextViewAction textViewAction = new TextViewAction(getActivity());
        textViewAction.setActionText(getString(R.string.my));
        textViewAction.setActionTextColor(getResources().getColor(R.color.title_text_color));
        int padding=(int)getResources().getDimension(R.dimen.header_view_padding);
        actionbar.addActionForMiddle(textViewAction);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each case starts an activity, opens a call dialog or opens the share board.
        switch (v.getId()) {
            case R.id.my_ic:
                startActivity(new Intent(getActivity(), PswSettingActivity.class));
                break;
            case R.id.my_account_management:
                intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.my_service_phone:
                // userPrivacy is kept from Load() in onActivityCreated. The record's tel is passed
                // in both number arguments.
                CallPhoneDialog serviceDialog = new CallPhoneDialog(getActivity(), getString(R.string.my_service_phone_title), userPrivacy.getTel(),userPrivacy.getTel());
                serviceDialog.show();
                break;
            case R.id.my_money:
                startActivity(new Intent(getActivity(), UserManageActivity.class));
                break;
            case R.id.my_share:

                postShare();

                break;
            case R.id.my_feedback:
                intent = new Intent(getActivity(), FeedBackActivity.class);
                startActivity(intent);
                break;
            case R.id.my_complaint_phone:
                // The complaint number comes from a string resource and is passed as both number
                // arguments, like the service-phone case.
                CallPhoneDialog complaintDialog = new CallPhoneDialog(getActivity(), getString(R.string.my_complaint_phone_title), getString(R.string.my_complaint_phone2),getString(R.string.my_complaint_phone2));
                complaintDialog.show();
                break;
            case R.id.my_about:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
        }
    }

    private void postShare() {

        CustomShareBoard customShareBoard=new CustomShareBoard(getActivity());
        // The board is anchored to the bottom of the activity's decor view with zero offsets.
        customShareBoard.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

    }

    /**
     * Builds QQ and QZone SSO handlers from the same id and key, points each at SHARE_PATH and
     * registers them. It then gives QQ and QZone share content, with the shared text, title and
     * launcher icon, to the controller.
     */
    private void addQQQZonePlatform() {
        String appId = "YOUR_QQ_APP_ID";
        String appKey = "YOUR_QQ_APP_KEY";
        //添加QQ支持, 并且设置QQ分享内容的target url
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(getActivity(), appId, appKey);
        qqSsoHandler.setTitle("扫电猴商家版");
        qqSsoHandler.setTargetUrl(NetworkConstants.SHARE_PATH);
        // addToSocialSDK registers the handler so the SDK offers QQ as a target.
        qqSsoHandler.addToSocialSDK();
        //添加QZone平台
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(getActivity(), appId, appKey);
        qZoneSsoHandler.setTargetUrl(NetworkConstants.SHARE_PATH);
        qZoneSsoHandler.addToSocialSDK();

        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareContent(NetworkConstants.SHARE_CONTEXT);
        qqShareContent.setTitle("扫电猴商家版");
        qqShareContent.setShareImage(new UMImage(getActivity(), R.mipmap.ic_launcher));
        qqShareContent.setTargetUrl(NetworkConstants.SHARE_PATH);
        // Each content type is handed to the same controller, which holds content for several
        // platforms.
        mController.setShareMedia(qqShareContent);

        // 设置QQ空间分享内容
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setShareContent(NetworkConstants.SHARE_CONTEXT);
        qzone.setTitle("扫电猴商家版");
        qzone.setShareImage(new UMImage(getActivity(), R.mipmap.ic_launcher));
        qzone.setTargetUrl(NetworkConstants.SHARE_PATH);
        mController.setShareMedia(qzone);
    }

    /**
     * 添加微信平台分享
     */
    private void addWXPlatform() {
        // 注意：在微信授权的时候，必须传递appSecret
        String appId = "YOUR_WX_APP_ID";
        String appSecret = "YOUR_WX_APP_SECRET";
        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(getActivity(), appId, appSecret);
        wxHandler.addToSocialSDK();

        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(getActivity(), appId, appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.setTitle("扫电猴商家版");
        wxCircleHandler.setTargetUrl(NetworkConstants.SHARE_PATH);
        wxCircleHandler.addToSocialSDK();

        // The content is built with the welcome image, and setShareImage then also gives it the
        // launcher icon; the moments content below follows the same pattern.
        WeiXinShareContent weixinContent = new WeiXinShareContent(new UMImage(getActivity(), R.drawable.welcome_ic));
        weixinContent.setTitle("扫电猴商家版");
        weixinContent.setShareContent(NetworkConstants.SHARE_CONTEXT);
        weixinContent.setShareImage(new UMImage(getActivity(), R.mipmap.ic_launcher));
        weixinContent.setTargetUrl(NetworkConstants.SHARE_PATH);
        mController.setShareMedia(weixinContent);


        // 设置朋友圈分享内容
        CircleShareContent circleMedia = new CircleShareContent(new UMImage(getActivity(), R.drawable.welcome_ic));
        circleMedia.setTitle("扫电猴商家版");
        circleMedia.setShareContent(NetworkConstants.SHARE_CONTEXT);
        circleMedia.setShareImage(new UMImage(getActivity(), R.mipmap.ic_launcher));
        circleMedia.setTargetUrl(NetworkConstants.SHARE_PATH);
        mController.setShareMedia(circleMedia);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Looks up the SSO handler registered for this request code. When no handler matches,
        // nothing is done beyond the superclass call.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
    @Override
    public void onResume() {
        // Any exception while reaching the keyboard is swallowed, so super.onResume() is still
        // reached.
        try {

            InputMethodManager imm = ((InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE));

            // isImmShow is a one-shot flag on the PrivaVo singleton. It is cleared before
            // toggling, so each time it is set causes one toggle.
            if ( PrivaVo.getInstance().isImmShow) {
                PrivaVo.getInstance().isImmShow=false;
                // toggleSoftInput flips the current keyboard state, using SHOW_IMPLICIT when it
                // shows and HIDE_NOT_ALWAYS when it hides.
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {

        }
        super.onResume();
    }
}
