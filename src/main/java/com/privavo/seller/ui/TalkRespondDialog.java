/*
 * Dialog for answering a fan message. It shows the message text and an edit box prefilled with any
 * existing reply. On respond, a non-empty reply is stored on the TalkVo and sent to the caller's
 * Handler as TO_EDIT_RESPONT; an empty one shows a toast and keeps the dialog open.
 */
package com.privavo.seller.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.privavo.seller.R;
import com.privavo.seller.PrivaVo;
import com.privavo.seller.fragment.TalkFragment;
import com.privavo.seller.vo.TalkVo;

/**
 * 粉丝留言
 * 
 */
public class TalkRespondDialog extends Dialog implements View.OnClickListener {

	private static int theme = R.style.Dialog;
	private TalkVo talkVo;
	private EditText talk_respond_edit;
	private final Handler handler;

	public TalkRespondDialog(Context context, Handler handler, TalkVo talkVo) {
		super(context, theme);
		setContentView(R.layout.talk_respond_layout);
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		// The dialog width is PrivaVo.windowWidth less 60 times PrivaVo.dip.
		p.width = (int) (PrivaVo.windowWidth - 60 * PrivaVo.dip);
		getWindow().setAttributes(p);
		this.talkVo = talkVo;
		this.handler = handler;
		TextView talk_respond_desc = (TextView) findViewById(R.id.talk_respond_desc);
		talk_respond_edit = (EditText) findViewById(R.id.talk_respond_edit);
		Button cancel = (Button) findViewById(R.id.cancel);
		Button respond = (Button) findViewById(R.id.respond);
		cancel.setOnClickListener(this);
		respond.setOnClickListener(this);
		talk_respond_desc.setText(talkVo.getContent());
		if (!TextUtils.isEmpty(talkVo.getReply())) {
			talk_respond_edit.setText(talkVo.getReply());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.respond:
			Message msg = new Message();
			String reply = talk_respond_edit.getText().toString();
			// The reply is stored before the empty check, so an empty entry still overwrites
			// talkVo's reply even though no message is sent.
			talkVo.setReply(reply);
			if (TextUtils.isEmpty(reply)) {
				PrivaVo.sendToastMessage(getContext().getString(R.string.talk_respond_error));
				// Returning here skips dismiss, so the user can keep typing.
				return;
			}
			msg.what = TalkFragment.TO_EDIT_RESPONT;
			msg.obj = talkVo;
			handler.sendMessage(msg);
			dismiss();
			break;
		case R.id.cancel:
			dismiss();
			break;
		}
	}

}
