/*
 * Shows two text choices and tells the caller's Handler which one was tapped, as an empty message
 * with what 1 or 2, then closes. The Handler is the only link back to the caller, so it must be
 * non-null before either choice is tapped.
 */
package com.privavo.seller.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.privavo.seller.R;

/**
 * @Description: 选择上传方式
 */
public class AddAdvertSendSelectDialog extends Dialog implements android.view.View.OnClickListener{

	// 声明Dialog使用的主题
	private static int theme = R.style.Dialog;
	// 从拍照
	private final TextView select_from_pick;
	// 从视频
	private final TextView select_from_video;
	private Handler handler;

	public AddAdvertSendSelectDialog(Handler handler, Context context) {
		super(context, theme);
		setContentView(R.layout.advert_send_select_layout);
		this.handler = handler;
		select_from_pick=(TextView) findViewById(R.id.select_from_pick);
		select_from_video=(TextView) findViewById(R.id.select_from_video);
		select_from_pick.setOnClickListener(this);
		select_from_video.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_from_pick:
			// What 1 stands for the select_from_pick choice; the receiving Handler tells the two
			// choices apart only by this code.
			handler.sendEmptyMessage(1);
			dismiss();
			break;
		case R.id.select_from_video:
			handler.sendEmptyMessage(2);
			dismiss();
			break;
		default:
			break;
		}	
	}
}
