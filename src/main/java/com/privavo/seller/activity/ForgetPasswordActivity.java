/*
 * Resets a password using a phone number, an SMS code and a new password. Tapping the code button
 * starts TimeHandler. It disables the button, requests a code through UserModule and counts down
 * once a second with a delayed message 0. At zero it enables the button again. Tapping the submit
 * button checks the three fields, shows a loading dialog and calls resetPsw2. Code and reset
 * replies both come back to the shared handler. It closes the dialog, then finishes on
 * RESET_SUCCESS or passes the error to checkError.
 */
package com.privavo.seller.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.privavo.seller.R;
import com.privavo.seller.PrivaVo;
import com.privavo.seller.actionbar.Action;
import com.privavo.seller.actionbar.ActionBarView;
import com.privavo.seller.actionbar.TextViewAction;
import com.privavo.seller.mode.UserModule;
import com.privavo.seller.ui.ProgressDialogUtil;
import com.privavo.seller.volley.VolleyError;

public class ForgetPasswordActivity extends BaseActivity implements
		OnClickListener {
	private LinearLayout root_layout;
	private ActionBarView actionbar;
	private TextViewAction titleL;
	// 手机号码
	private EditText register_phone;

	private EditText register_key;

	// 注册输入密码 register_password
	private EditText register_password;

	// 获取验证码 register_get_key
	private Button register_get_key;

	// 获取注册按钮 register
	private Button register;

	private String phoneNumber;

	/**
	 * Set true when a code is requested and false when the countdown reaches zero.
	 */
	public boolean timeEnd = false;

	private TimeHandler timeHandler;

	/**
	 * msg.what values for the reset reply handled by handler.
	 */
	public static final int RESET_SUCCESS = 1;
	public static final int RESET_FAIELD = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password);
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
		title.setActionText("忘记密码");
		title.setActionTextColor(getResources().getColor(
				R.color.title_text_color));
		int margin = (int) getResources().getDimension(
				R.dimen.header_view_padding);
		actionbar.addActionForMiddle(title);

		titleL = new TextViewAction(ForgetPasswordActivity.this);
		titleL.setDrawableRight(R.drawable.back);
		titleL.setPerformAction(new Action.PerformAction() {
			@Override
			public void performAction(View view) {
				ForgetPasswordActivity.this.finish();
			}
		});
		titleL.setMargin(margin, margin / 2, margin, margin / 2);
		actionbar.addActionForLeft(titleL);
	}

	// 初始化控件
	private void initContext() {
		// 手机号码
		register_phone = (EditText) findViewById(R.id.register_phone);
		register_key = (EditText) findViewById(R.id.register_key);

		// 注册输入密码 register_password
		register_password = (EditText) findViewById(R.id.register_password);

		// 获取验证码 register_get_key
		register_get_key = (Button) findViewById(R.id.register_get_key);

		// 获取注册按钮 register
		register = (Button) findViewById(R.id.register);

		register_get_key.setOnClickListener(this);

		register.setOnClickListener(this);
		root_layout = (LinearLayout) findViewById(R.id.root_layout);
		// Any exception thrown while attaching the touch listener is swallowed.
		try {
			root_layout.setOnTouchListener(new View.OnTouchListener() {
				// Touching the root layout hides the soft keyboard, and returns whether the
				// keyboard was actually hidden.
				public boolean onTouch(View v, MotionEvent event) {
					// 隐藏软键盘
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					// Every link is checked because there may be no focused view or window token.
					if (imm != null && getCurrentFocus() != null
							&& getCurrentFocus().getWindowToken() != null) {
						return imm.hideSoftInputFromWindow(
								getCurrentFocus().getWindowToken(), 0);
					}
					return false;
				}
			});
		} catch (Exception e) {

		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.register_get_key:
			// Kept in a field because TimeHandler.start reads it when it requests the code.
			phoneNumber = register_phone.getText().toString().trim();
			if (TextUtils.isEmpty(phoneNumber)) {
				Toast.makeText(this, getString(R.string.register_phone_empty),
						Toast.LENGTH_SHORT).show();
			} else {
				timeEnd = true;
				// A 60-second countdown; the button stays disabled until it ends.
				timeHandler.start(60);
			}
			break;
		case R.id.register:
			register();
			break;

		default:
			break;
		}
	}

	/**
	 * Checks phone, code and password in that order; the first empty one shows a toast and no
	 * request is sent.
	 */
	private void register() {
		String phone = register_phone.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(this, getString(R.string.register_phone_empty),
					Toast.LENGTH_SHORT).show();
		} else {
			String key = register_key.getText().toString().trim();
			if (TextUtils.isEmpty(key)) {
				Toast.makeText(this, getString(R.string.register_key_empty),
						Toast.LENGTH_SHORT).show();
			} else {
				String password = register_password.getText().toString().trim();
				if (TextUtils.isEmpty(password)) {
					Toast.makeText(this, getString(R.string.password_empty),
							Toast.LENGTH_SHORT).show();
				} else {
					// The dialog is closed by handler when the reply arrives.
					ProgressDialogUtil.showLoading(this);
					UserModule.getInstance().resetPsw2(handler, phone, key,
							password);
				}
			}
		}
	}

	public class TimeHandler extends Handler {
		public int remainingSeconds = 0;
		private boolean timeFlag = true;

		@Override
		public void handleMessage(Message msg) {
			// For start(60): the label shows 60s, then each tick lowers the count down to 0s; one
			// tick later this branch restores the text and enables the button, about 61 seconds in
			// all.
			if (remainingSeconds == 0) {
				timeEnd = false;
				register_get_key
						.setText(getString(R.string.register_check_repeat));
				register_get_key.setEnabled(true);
			} else {
				remainingSeconds--;
				register_get_key.setText("重新获取(" + (remainingSeconds) + "s)");
				// Once end() clears timeFlag, no further tick is scheduled, so the zero branch
				// that enables the button again is not reached.
				if (timeFlag)
					sleep(1000);
			}
		}

		public void start(int seconds) {
			timeFlag = true;
			remainingSeconds = seconds;
			// The first tick is queued before the button is disabled and the code is requested.
			sleep(1000);
			register_get_key.setEnabled(false);
			register_get_key.setText("重新获取(" + remainingSeconds + "s)");
			// The code reply goes to the activity's handler, not to this countdown handler.
			UserModule.getRegisterCode(handler, phoneNumber);
		}

		public void sleep(long delayMillis) {
			// Keeps at most one pending tick, so calling start again restarts the countdown rather
			// than doubling its speed.
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}

		public void end() {
			timeFlag = false;
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every reply, code requests included, though only register() shows the
			// dialog. GET_CODE_FAILED carries a VolleyError in obj.
			ProgressDialogUtil.dismiss(ForgetPasswordActivity.this);
			switch (msg.what) {
			case UserModule.GET_CODE_FAILED:
				VolleyError err = (VolleyError) msg.obj;
				checkError(err);
				break;
			case RESET_SUCCESS:
				PrivaVo.sendToastMessage("密码重置成功");
				// The screen closes after a successful reset.
				finish();
				break;
			case RESET_FAIELD:
				VolleyError r_err = (VolleyError) msg.obj;
				checkError(r_err);
				break;
			default:
				break;
			}
		}
	};
}
