/*
 * Loads one notice by the "noticeid" intent extra and shows its title, content and formatted add
 * time. onCreate builds the views first, then asks HomeModule for the details and passes handler
 * to receive the reply. On success handler stores the NoticeVo and setData fills the views; on
 * failure the VolleyError goes to checkError.
 */
package com.privavo.seller.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privavo.seller.R;
import com.privavo.seller.actionbar.ActionBarView;
import com.privavo.seller.actionbar.TextViewAction;
import com.privavo.seller.mode.HomeModule;
import com.privavo.seller.util.TimeUtil;
import com.privavo.seller.vo.NoticeVo;
import com.privavo.seller.volley.VolleyError;

public class NoticeDetailsActivity extends BaseActivity {
	/**
	 * Message codes the handler switches on: 0 carries a NoticeVo in msg.obj and 1 carries a
	 * VolleyError.
	 */
	public static final int GETNOTICE_SUCCESS = 0;
	public static final int GETNOTICE_FAIELD = 1;
	private TextView notice_desc;
	private TextView notice_title;
	private TextView notice_time;
	private LinearLayout notice_desc_layout;
	private String noticeid;
	private NoticeVo noticeVo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_details_layout);
		initHeader();
		initContext();
		noticeid = getIntent().getStringExtra("noticeid");

		// The request goes out after initContext because the reply writes straight into the views
		// it finds.
		getNoticeDetails();
	}

	private void getNoticeDetails() {
		HomeModule.getInstance().getNoticeDetails(handler, noticeid);
	}

	private void initContext() {
		notice_title = (TextView) findViewById(R.id.notice_title);
		notice_time = (TextView) findViewById(R.id.notice_time);
		notice_desc = (TextView) findViewById(R.id.notice_desc);
		notice_desc_layout = (LinearLayout) findViewById(R.id.notice_desc_layout);
	}

	/**
	 * A Handler built with no Looper binds to the thread that creates the activity, so setData
	 * runs on the main thread and may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GETNOTICE_SUCCESS:
				noticeVo = (NoticeVo) msg.obj;
				setData();
				break;

			case GETNOTICE_FAIELD:
				VolleyError error = (VolleyError) msg.obj;
				checkError(error);
				break;

			default:
				break;
			}
		}
	};

	private void setData() {
		// The description block is made visible only here, after details have arrived.
		notice_desc_layout.setVisibility(View.VISIBLE);
		notice_title.setText(noticeVo.getTitle());
		notice_desc.setText(noticeVo.getContent());
		// The raw add time is passed through TimeUtil.getTimeForDate before display.
		notice_time.setText(TimeUtil.getTimeForDate(noticeVo.getAdd_time()));
	}

	private void initHeader() {
		ActionBarView actionbar = (ActionBarView) findViewById(R.id.actionbar);
		actionbar.setBackgroundResource(R.color.title_bg);
		TextViewAction title = new TextViewAction(this);
		title.setActionText(getString(R.string.notice));
		title.setActionTextColor(getResources().getColor(R.color.title_text_color));
		int margin = (int) getResources().getDimension(R.dimen.header_view_padding);
		actionbar.addActionForMiddle(title);
	}

}
