/*
 * Lets the signed-in user change their password by entering the current one and then the new one
 * twice. onCreate builds the header and the form and shows the username. It then loads the stored
 * privacy record, whose mobile number is later sent with the reset request. onClick validates the
 * three fields and calls UserModule.resetPsw with this activity's handler. That handler closes the
 * loading dialog and either reports the error or shows a success toast and closes the screen.
 */
package com.privavo.seller.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.privavo.seller.R;
import com.privavo.seller.PrivaVo;
import com.privavo.seller.actionbar.Action;
import com.privavo.seller.actionbar.ActionBarView;
import com.privavo.seller.actionbar.TextViewAction;
import com.privavo.seller.mode.UserModule;
import com.privavo.seller.mode.UserPrivacyModule;
import com.privavo.seller.mode.intercepter.UserPrivacy;
import com.privavo.seller.ui.ProgressDialogUtil;
import com.privavo.seller.volley.VolleyError;

/**
 * 重置密码界面
 */
public class PswSettingActivity extends BaseActivity implements View.OnClickListener{
    /**
     * These are matched against msg.what in handler for the replies to resetPsw.
     */
    public static final int RESET_SUCCESS = 0;//成功
    public static final int RESET_FAIELD = 1;  //失败
    private TextView my_usernmae;
    private EditText psw_setting_rpsw_edit;
    private EditText psw_setting_npsw_edit;
    private EditText psw_setting_confirm_psw_edit;
    private Button psw_setting_confirm;
    private UserPrivacyModule userPrivacyModule;
    private String phoneNumber;
    private String psw;



    /**
     * The loading dialog is dismissed before the switch, so it closes whatever the result is. On
     * failure, msg.obj is the VolleyError passed to checkError.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ProgressDialogUtil.dismiss(PswSettingActivity.this);
            switch(msg.what){
                case RESET_FAIELD:  //重置密码失败
                    VolleyError error = (VolleyError) msg.obj;
                    checkError(error);
                    break;
                case RESET_SUCCESS: //重置密码成功
                    PrivaVo.sendToastMessage("修改成功");
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.psw_setting_layout);
        initHeader();
        initContext();
        initData();
        // The privacy load fills phoneNumber and psw. Until GET_USER_CACHE arrives both stay null,
        // and a reset submitted before then passes a null phone number.
        userPrivacyModule = new UserPrivacyModule(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case UserPrivacyModule.GET_USER_CACHE:  //获取用户隐私信息成功
                        UserPrivacy userPrivacy = (UserPrivacy) msg.obj;
                        phoneNumber = userPrivacy.getMobile();
                        psw = userPrivacy.getPassword();
                        break;
                    default:
                        break;
                }

            }
        });
        // run() is called directly, not posted and not given to a Thread, so Load() runs
        // synchronously on the UI thread during onCreate.
        new Runnable() {
            @Override
            public void run() {
                userPrivacyModule.Load();
            }
        }.run();
    }

    /**
     * The username comes from the PrivaVo singleton, not from the privacy record loaded in
     * onCreate.
     */
    private void initData() {
        my_usernmae.setText(PrivaVo.getInstance().getUname());
    }

    private void initContext() {
        my_usernmae = (TextView) findViewById(R.id.my_usernmae);
        psw_setting_rpsw_edit = (EditText) findViewById(R.id.psw_setting_rpsw_edit);
        psw_setting_npsw_edit = (EditText) findViewById(R.id.psw_setting_npsw_edit);
        psw_setting_confirm_psw_edit = (EditText) findViewById(R.id.psw_setting_confirm_psw_edit);
        psw_setting_confirm = (Button) findViewById(R.id.psw_setting_confirm);

        psw_setting_confirm.setOnClickListener(this);
    }

    private void initHeader() {
        ActionBarView actionbar = (ActionBarView) findViewById(R.id.actionbar);

        actionbar.setBackgroundResource(R.color.title_bg);
        TextViewAction title = new TextViewAction(this);
        title.setActionText(getString(R.string.psw_setting));
        title.setActionTextColor(getResources().getColor(R.color.title_text_color));
        int margin = (int)getResources().getDimension(R.dimen.header_view_padding);
        actionbar.addActionForMiddle(title);

        TextViewAction titleL = new TextViewAction(this);
        titleL.setDrawableRight(R.drawable.back);
        titleL.setPerformAction(new Action.PerformAction() {
            @Override
            public void performAction(View view) {
                finish();
            }
        });
        // The margin is the full header padding left and right and half of it above and below. For
        // example, 16px of padding gives 16, 8, 16, 8.
        titleL.setMargin(margin,margin/2,margin,margin/2);
        actionbar.addActionForLeft(titleL);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.psw_setting_confirm:  //修改密码
                String rpsw = psw_setting_rpsw_edit.getText().toString();
                String npsw = psw_setting_npsw_edit.getText().toString();
                String confirm = psw_setting_confirm_psw_edit.getText().toString();
                // The checks run in order and stop at the first failure: current password, then
                // both new fields, then a match, then length. Input is not trimmed, so spaces
                // count as characters.
                if (TextUtils.isEmpty(rpsw)){
                    PrivaVo.sendToastMessage(getString(R.string.psw_setting_err));
                   break;
                }
                if (TextUtils.isEmpty(npsw) || TextUtils.isEmpty(confirm)){
                    PrivaVo.sendToastMessage(getString(R.string.psw_setting_err2));
                   break;
                }
                // On a mismatch both new-password fields are cleared so the user retypes them. The
                // current password is kept.
                if (!npsw.equals(confirm)){
                    PrivaVo.sendToastMessage(getString(R.string.psw_setting_err3));
                    psw_setting_confirm_psw_edit.setText("");
                    psw_setting_npsw_edit.setText("");
                    break;
                }

                // The minimum length is 6. For example, "abc12" (5 characters) is rejected and
                // "abc123" passes. Only npsw is measured, because by now it equals confirm.
                if (npsw.length()< 6){
                    PrivaVo.sendToastMessage(getString(R.string.psw_setting_text));
                    break;
                }

                // The dialog shown here is dismissed by handler when resetPsw posts its result.
                ProgressDialogUtil.showLoading(this);
                UserModule.getInstance().resetPsw(handler,phoneNumber,rpsw,npsw);

                break;
            default:break;
        }
    }
}
