/*
 * Signs up a new user with a username, phone number, verification code and password. Tapping the
 * get-code button starts TimeHandler, which disables the button and asks UserModule to send a code
 * to phoneNumber. It then counts down once a second before enabling the button again. Tapping
 * register validates the fields and the agreement checkbox, then sends them through
 * UserModule.register. handler closes the loading dialog and either reports a VolleyError or shows
 * a success toast, opens MainActiviy and closes this screen. The agreement link opens
 * RegistrAgreeActivity with "zhuce".
 */
package com.privavo.seller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privavo.seller.R;
import com.privavo.seller.PrivaVo;
import com.privavo.seller.actionbar.Action;
import com.privavo.seller.actionbar.ActionBarView;
import com.privavo.seller.actionbar.TextViewAction;
import com.privavo.seller.mode.UserModule;
import com.privavo.seller.ui.ProgressDialogUtil;
import com.privavo.seller.volley.VolleyError;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private ActionBarView actionbar;
    private TextViewAction titleL;
    private EditText register_username;
    private EditText register_phone;
    private EditText register_key;
    private EditText register_password;
    private Button register_get_key;
    private CheckBox register_remember;
    private TextView register_agree;
    private Button register;
    /**
     * Set, trimmed, only when the get-code button is tapped, and start() sends this value.
     * register() re-reads the phone field, so the two can differ if the field is edited in
     * between.
     */
    private String phoneNumber;
    public static final int REGISTER_SUCCESS = 1;//注册成功
    public static final int REGISTER_FAILED = 2;//注册失败
    private LinearLayout root_layout; //根布局
    /**
     * True from a get-code tap until the final tick enables the button again.
     */
    public boolean timeEnd = false;
    private TimeHandler timeHandler; //定时器


    /**
     * Receives both register results and verification-code failures. Java requires distinct case
     * labels, so UserModule.GET_CODE_FAILED can be neither 1 nor 2. The dialog is dismissed first
     * for every message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ProgressDialogUtil.dismiss(RegisterActivity.this);
            switch (msg.what) {
                case REGISTER_FAILED: //注册失败
                    VolleyError r_err = (VolleyError) msg.obj;
                    checkError(r_err);
                    break;
                case REGISTER_SUCCESS: //注册成功
                    PrivaVo.sendToastMessage(getString(R.string.register_success));
                    // MainActiviy is started before finish(), so the user lands there rather than
                    // on the screen below this one.
                    startActivity(new Intent(RegisterActivity.this, MainActiviy.class));
                    finish();
                    break;
                case UserModule.GET_CODE_FAILED:  //获取验证码失败
                    VolleyError err = (VolleyError) msg.obj;
                    checkError(err);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        initHeader();
        timeHandler = new TimeHandler();
        initContext();
    }

    @Override
    protected void onDestroy() {
        // The countdown's pending tick goes with the screen.
        timeHandler.removeMessages(0);
        super.onDestroy();
    }


    private void initHeader() {
        actionbar = (ActionBarView) findViewById(R.id.actionbar);
        actionbar.setBackgroundResource(R.color.title_bg);
        TextViewAction title = new TextViewAction(this);
        title.setActionText(getString(R.string.register));
        title.setActionTextColor(getResources().getColor(R.color.title_text_color));
        int margin = (int) getResources().getDimension(R.dimen.header_view_padding);
        actionbar.addActionForMiddle(title);

        titleL = new TextViewAction(this);
        titleL.setDrawableRight(R.drawable.back);
        titleL.setPerformAction(new Action.PerformAction() {
            @Override
            public void performAction(View view) {
                finish();
            }
        });
        titleL.setMargin(margin, margin / 2, margin, margin / 2);
        actionbar.addActionForLeft(titleL);
    }

    private void initContext() {
        register_username = (EditText) findViewById(R.id.register_username);
        register_phone = (EditText) findViewById(R.id.register_phone);
        register_key = (EditText) findViewById(R.id.register_key);
        register_password = (EditText) findViewById(R.id.register_password);
        register_get_key = (Button) findViewById(R.id.register_get_key);
        register_remember = (CheckBox) findViewById(R.id.register_remember);
        register_agree = (TextView) findViewById(R.id.register_agree);
        register = (Button) findViewById(R.id.register);

        register_get_key.setOnClickListener(this);
        register.setOnClickListener(this);
        register_agree.setOnClickListener(this);
        // Touching the root background hides the soft keyboard of the focused view. The listener
        // returns the hide call's result, so the touch is consumed only when that call returns
        // true.
        root_layout = (LinearLayout) findViewById(R.id.root_layout);
        try {
            root_layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                        return imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                    return false;
                }
            });
        }catch(Exception e){

        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_get_key: //获取验证码
                // An empty number stops here, so no countdown starts and no code is requested.
                phoneNumber = register_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    Toast.makeText(RegisterActivity.this, getString(R.string.register_phone_empty), Toast.LENGTH_SHORT).show();
                    break;
                }
                timeEnd = true;
                // For example, start(60) shows 60s at once. Each tick lowers the count, and the
                // 61st tick, about 61 seconds later, enables the button again.
                timeHandler.start(60);
                break;
            case R.id.register: //注册
                register();
                break;
            case R.id.register_agree: //注册协议
                Intent intent = new Intent(this, RegistrAgreeActivity.class);
                // The extra selects the asset page and the title in RegistrAgreeActivity; "zhuce"
                // loads zhuce.html.
                intent.putExtra("from", "zhuce");
                startActivity(intent);
                break;
        }
    }

    /**
     * The fields are trimmed and checked in order: username, phone, code, password, then the
     * agreement checkbox. Only the first problem is shown in a toast.
     */
    private void register() {
        String username = register_username.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(RegisterActivity.this, getString(R.string.usernmae_empty), Toast.LENGTH_SHORT).show();
            return;
        }

        String phone = register_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(RegisterActivity.this, getString(R.string.register_phone_empty), Toast.LENGTH_SHORT).show();
            return;
        }

        String key = register_key.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            Toast.makeText(RegisterActivity.this, getString(R.string.register_key_empty), Toast.LENGTH_SHORT).show();
            return;
        }

        String password = register_password.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(RegisterActivity.this, getString(R.string.password_empty), Toast.LENGTH_SHORT).show();
            return;
        }

        if (!register_remember.isChecked()) {
            Toast.makeText(RegisterActivity.this, getString(R.string.regiseter_read), Toast.LENGTH_SHORT).show();
            return;
        }

        /**
         * 调用接口
         */
        ProgressDialogUtil.showLoading(this);
        // handler receives REGISTER_SUCCESS or REGISTER_FAILED and dismisses the dialog shown just
        // above.
        UserModule.getInstance().register(handler, username, phone, password, key, "");

    }

    /**
     * Each tick is message 0. remainingSeconds holds the seconds left, and timeFlag lets end() stop
     * rescheduling after the current tick.
     */
    public class TimeHandler extends Handler {
        public int remainingSeconds = 0;
        private boolean timeFlag = true;

        @Override
        public void handleMessage(Message msg) {

            // A tick at zero ends the countdown without scheduling another, restoring the button
            // text and enabling the button.
            if (remainingSeconds == 0) {
                timeEnd = false;
                register_get_key.setText(getString(R.string.register_check_repeat));
                register_get_key.setEnabled(true);
            } else {
                remainingSeconds--;
                register_get_key.setText("重新获取(" + remainingSeconds + "s)");
                // After end(), a tick still counts down once but schedules no further tick, which
                // leaves the button disabled.
                if (timeFlag) {
                    sleep(1000);
                }
            }
        }

        public void start(int seconds) {
            timeFlag = true;
            remainingSeconds = seconds;
            // The first tick is queued one second out. sleep clears any earlier pending tick, so
            // only one countdown runs.
            sleep(1000);
            register_get_key.setEnabled(false);
            register_get_key.setText("重新获取(" + remainingSeconds + "s)");
            // The code is requested once per start. A failure comes back on the activity's
            // handler, not on this one.
            UserModule.getRegisterCode(handler, phoneNumber);
        }

        /**
         * Every tick uses what 0, which is also what onDestroy removes.
         */
        public void sleep(long delayMillis) {
            this.removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delayMillis);
        }

        public void end() {
            timeFlag = false;
        }
    }

}
