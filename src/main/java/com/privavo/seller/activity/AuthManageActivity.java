/*
 * Takes an authentication message typed by the user, hands a non-empty one to
 * AuthModule.checkMessage, and closes the screen.
 */
package com.privavo.seller.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.privavo.seller.R;
import com.privavo.seller.actionbar.Action;
import com.privavo.seller.actionbar.ActionBarView;
import com.privavo.seller.actionbar.TextViewAction;
import com.privavo.seller.mode.AuthModule;

/**
 * 
 * 功能：认证信息提交界面
 */
public class AuthManageActivity extends BaseActivity implements View.OnClickListener{
	private ActionBarView actionbar;
	private EditText auth_message_edit;
	private Button auth_submit_button;

	/** 初始化此activity */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auth_message_layout);
		initHeader();
		initContext();
	}

	private void initContext() {
		auth_submit_button = (Button) findViewById(R.id.auth_submit_button);
		auth_message_edit = (EditText) findViewById(R.id.auth_message_edit);
		auth_submit_button.setOnClickListener(this);
	}



	private void initHeader() {
		actionbar = (ActionBarView) findViewById(R.id.actionbar);
		actionbar.setBackgroundResource(R.color.title_bg);
		TextViewAction title = new TextViewAction(this);
		title.setActionText(getString(R.string.auth_title));
		title.setActionTextColor(getResources().getColor(
				R.color.title_text_color));
		int margin = (int) getResources().getDimension(
				R.dimen.header_view_padding);
		actionbar.addActionForMiddle(title);
		TextViewAction titleL = new TextViewAction(this);
		titleL.setDrawableRight(R.drawable.back);
		titleL.setPerformAction(new Action.PerformAction() {
			public void performAction(View paramView) {
				AuthManageActivity.this.finish();
			}
		});
		titleL.setMargin(margin, margin / 2, margin, margin / 2);
		actionbar.addActionForLeft(titleL);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.auth_submit_button:
			String message = auth_message_edit.getText().toString();
			// An empty message is not sent, but the screen still closes.
			if(!TextUtils.isEmpty(message)){
				// A bare Handler is passed, so this screen does not act on any reply.
				AuthModule.getInstance().checkMessage(new Handler(), message);
			}
			// Closes right after the call without waiting for it to finish.
			this.finish();
			break;
		default:
			break;
		}
	}
}
