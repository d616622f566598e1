/*
 * Shows the account screen with the user's balance and a withdrawals button that opens
 * WithDrawCashActivity. The balance comes from PrivaVo's stored money, formatted through the
 * user_balance_rmb string. The header carries the title and a back action that finishes the
 * activity.
 */
package com.privavo.seller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.privavo.seller.R;
import com.privavo.seller.PrivaVo;
import com.privavo.seller.actionbar.Action;
import com.privavo.seller.actionbar.ActionBarView;
import com.privavo.seller.actionbar.TextViewAction;

public class UserManageActivity extends BaseActivity implements View.OnClickListener {

	private TextView user_balance_rmb;
	private Button withdrawals;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_manage_layout);
		initHeader();
		initContext();
	}

	private void initContext() {
		user_balance_rmb = (TextView) findViewById(R.id.user_balance_rmb);
		// The balance is read once when the screen is built, so a change while the screen stays
		// open shows only after it is created again.
		user_balance_rmb.setText(getString(R.string.user_balance_rmb,PrivaVo.getInstance().getMoney()));
		withdrawals = (Button) findViewById(R.id.withdrawals);
		withdrawals.setOnClickListener(this);
	}

	private void initHeader() {
		ActionBarView actionbar = (ActionBarView) findViewById(R.id.actionbar);
		actionbar.setBackgroundResource(R.color.title_bg);
		TextViewAction title = new TextViewAction(this);
		title.setActionText(getString(R.string.my_account_management));
		title.setActionTextColor(getResources().getColor(
				R.color.title_text_color));
		int margin = (int) getResources().getDimension(
				R.dimen.header_view_padding);
		actionbar.addActionForMiddle(title);
		TextViewAction titleL = new TextViewAction(this);
		titleL.setDrawableRight(R.drawable.back);
		titleL.setPerformAction(new Action.PerformAction() {

			@Override
			public void performAction(View view) {
				UserManageActivity.this.finish();
			}
		});
		titleL.setMargin(margin, margin / 2, margin, margin / 2);
		actionbar.addActionForLeft(titleL);
	}

	/**
	 * withdrawals is the only view given this listener, so the switch has a single case.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.withdrawals:
			startActivity(new Intent(this, WithDrawCashActivity.class));
			break;
		}
	}

}
