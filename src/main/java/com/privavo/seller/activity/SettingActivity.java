/*
 * Shows the settings screen with the signed-in user's name, an entry to the password screen and a
 * logout button. A logout click passes this activity's handler to UserModule.logout, which reports
 * back through msg.what. On LOGOUT_SUCCESS the handler starts a UserPrivacyModule task with
 * CLEAR_USER_CACHE, blanks the uid held by PrivaVo and opens LoadingActivity. On LOGOUT_FAIELD it
 * passes the VolleyError in msg.obj to checkError.
 */
package com.privavo.seller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privavo.seller.R;
import com.privavo.seller.PrivaVo;
import com.privavo.seller.actionbar.Action;
import com.privavo.seller.actionbar.ActionBarView;
import com.privavo.seller.actionbar.TextViewAction;
import com.privavo.seller.mode.UserModule;
import com.privavo.seller.mode.UserPrivacyModule;
import com.privavo.seller.volley.VolleyError;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private TextView setting_user;
	private RelativeLayout setting_psw;
	private Button setting_logout;

	/**
	 * Values of msg.what that handleMessage tells apart: 0 means the logout succeeded and 1 means
	 * it failed.
	 */
	public static final int LOGOUT_SUCCESS = 0;
	public static final int LOGOUT_FAIELD = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);
		initHeader();
		// initContext has to run before initData, because initData writes into setting_user, which
		// initContext looks up.
		initContext();
		initData();
	}

	private void initContext() {
		setting_user = (TextView) findViewById(R.id.setting_user);
		setting_psw = (RelativeLayout) findViewById(R.id.setting_psw);
		setting_logout = (Button) findViewById(R.id.setting_logout);
		setting_logout.setOnClickListener(this);
		setting_psw.setOnClickListener(this);
	}

	private void initData() {
		setting_user.setText(getString(R.string.setting_my, PrivaVo.getInstance()
				.getUname()));
	}

	private void initHeader() {
		ActionBarView actionbar = (ActionBarView) findViewById(R.id.actionbar);
		actionbar.setBackgroundResource(R.color.title_bg);
		TextViewAction title = new TextViewAction(this);
		title.setActionText(getString(R.string.my));
		title.setActionTextColor(getResources().getColor(R.color.title_text_color));
		int margin = (int) getResources().getDimension(R.dimen.header_view_padding);
		actionbar.addActionForMiddle(title);
		TextViewAction titleL = new TextViewAction(this);
		titleL.setDrawableRight(R.drawable.back);
		titleL.setPerformAction(new Action.PerformAction() {

			@Override
			public void performAction(View view) {
				SettingActivity.this.finish();
			}
		});
		// The horizontal margin is the full header padding and the vertical margin is half of it,
		// so a padding of 20 px gives 20 left and right and 10 top and bottom.
		titleL.setMargin(margin, margin / 2, margin, margin / 2);
		actionbar.addActionForLeft(titleL);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_psw:
			startActivity(new Intent(this, PswSettingActivity.class));
			break;
		case R.id.setting_logout:
			UserModule.getInstance().logout(handler);
			break;
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LOGOUT_SUCCESS:
				new UserPrivacyModule(handler).execute(UserPrivacyModule.CLEAR_USER_CACHE);
				PrivaVo.getInstance().setUid("");
				Intent intent = new Intent(SettingActivity.this, LoadingActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP closes the activities above a LoadingActivity already in
				// the task, if there is one, instead of stacking another copy above this screen.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			case LOGOUT_FAIELD:
				// On failure msg.obj carries the VolleyError, and checkError, reached through
				// BaseActivity, handles it.
				VolleyError err = (VolleyError) msg.obj;
				checkError(err);
				break;
			}
		}
	};

}
