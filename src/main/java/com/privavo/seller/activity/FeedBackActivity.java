/*
 * Sends user feedback made of free text, a phone number and one of four categories. The four
 * category rows behave as a single choice. check() marks one row by selecting the TextView that is
 * its first child, and onClick also sets type to "1" through "4" for that row. The send action
 * passes the text, the phone number and type to UserModule.feedback with this activity's handler.
 * The handler shows a toast and finishes on success, or hands the VolleyError to checkError on
 * failure.
 */
package com.privavo.seller.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privavo.seller.R;
import com.privavo.seller.PrivaVo;
import com.privavo.seller.actionbar.Action;
import com.privavo.seller.actionbar.ActionBarView;
import com.privavo.seller.actionbar.TextViewAction;
import com.privavo.seller.mode.UserModule;
import com.privavo.seller.volley.VolleyError;

public class FeedBackActivity extends BaseActivity implements OnClickListener {

	/**
	 * msg.what values the handler switches on for the feedback reply.
	 */
	public static final int FEEDBACK_SUCCESS = 0;
	public static final int FEEDBACK_FAILED = 1;
	private EditText feedback_edit;
	private EditText feedback_phone;
	private LinearLayout feedback_boss;
	private LinearLayout feedback_reception;
	private LinearLayout feedback_finance;
	private LinearLayout feedback_other;
	/**
	 * View id of the selected category row; -1 means none is selected.
	 */
	private int mCheckedId = -1;
	private TextViewAction title;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case FEEDBACK_SUCCESS:
				PrivaVo.sendToastMessage(getString(R.string.send_success));
				FeedBackActivity.this.finish();
				break;
			case FEEDBACK_FAILED:
				VolleyError error = (VolleyError) msg.obj;
				checkError(error);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Defaults to "1" to match the row that onCreate preselects.
	 */
	private String type = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		initHeader();
		initContext();
		// Preselects the first category so the marked row and type agree from the start.
		check(R.id.feedback_boss);
	}

	private void initContext() {
		feedback_edit = (EditText) findViewById(R.id.feedback_edit);
		feedback_phone = (EditText) findViewById(R.id.feedback_phone);
		feedback_boss = (LinearLayout) findViewById(R.id.feedback_boss);
		feedback_reception = (LinearLayout) findViewById(R.id.feedback_reception);
		feedback_finance = (LinearLayout) findViewById(R.id.feedback_finance);
		feedback_other = (LinearLayout) findViewById(R.id.feedback_other);
		feedback_boss.setOnClickListener(this);
		feedback_reception.setOnClickListener(this);
		feedback_finance.setOnClickListener(this);
		feedback_other.setOnClickListener(this);
	}

	private void initHeader() {
		ActionBarView actionbar = (ActionBarView) findViewById(R.id.actionbar);
		actionbar.setBackgroundResource(R.color.title_bg);
		title = new TextViewAction(this);
		title.setActionText(getString(R.string.my_feedback));
		title.setActionTextColor(getResources().getColor(
				R.color.title_text_color));
		int margin = (int) getResources().getDimension(
				R.dimen.header_view_padding);
		actionbar.addActionForMiddle(title);

		TextViewAction titleL = new TextViewAction(FeedBackActivity.this);
		titleL.setDrawableRight(R.drawable.back);
		titleL.setPerformAction(new Action.PerformAction() {
			@Override
			public void performAction(View view) {
				FeedBackActivity.this.finish();
			}
		});
		titleL.setMargin(margin, margin / 2, margin, margin / 2);
		actionbar.addActionForLeft(titleL);

		TextViewAction titleR = new TextViewAction(FeedBackActivity.this);
		titleR.setActionText(getString(R.string.send));
		titleR.setPerformAction(new Action.PerformAction() {
			@Override
			public void performAction(View view) {
				String content = feedback_edit.getText().toString();
				String tel = feedback_phone.getText().toString();
				// Nothing is validated here; empty text or phone is sent as-is, together with the
				// current type.
				UserModule.getInstance().feedback(handler, content, tel, type);
			}
		});
		titleR.setActionTextColor(getResources().getColor(
				R.color.title_text_color));
		titleR.setMargin(margin, margin / 2, margin, margin / 2);
		actionbar.addActionForRight(titleR);
	}

	public void check(int id) {
		// 表示切换页面了
		if (id != mCheckedId && mCheckedId != -1) {
			setCheckedStateForView(mCheckedId, false);
		}
		// Passing -1 clears the selection without marking anything.
		if (id != -1) {
			setCheckedStateForView(id, true);
		}
		mCheckedId = id;
	}

	private void setCheckedStateForView(int viewId, boolean checked) {
		// Requires viewId to be a LinearLayout whose first child is a TextView; any other layout
		// fails on the casts.
		LinearLayout checkLayout = (LinearLayout) findViewById(viewId);
		TextView check = (TextView) checkLayout.getChildAt(0);
		if (checked) {
			check.setSelected(true);
		} else {
			check.setSelected(false);
		}
	}

	@Override
	public void onClick(View v) {
		// Each row both moves the selection and sets the category code sent with the feedback.
		switch (v.getId()) {
		case R.id.feedback_boss:
			check(v.getId());
			type = "1";
			break;
		case R.id.feedback_reception:
			check(v.getId());
			type = "2";
			break;
		case R.id.feedback_finance:
			check(v.getId());
			type = "3";
			break;
		case R.id.feedback_other:
			check(v.getId());
			type = "4";
			break;
		default:
			break;
		}
	}
}
