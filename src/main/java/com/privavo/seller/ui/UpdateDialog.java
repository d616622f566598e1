/*
 * Loading dialog with two states driven by the caller. start() shows a spinner with a cancel
 * button. finish() switches to a success icon and, 500 ms later, dismisses itself and sends
 * TOORDER_PAY to the caller's Handler. The single button dismisses while loading and sends TOHOME
 * once finished.
 */
package com.privavo.seller.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privavo.seller.R;
import com.privavo.seller.activity.AddAdvertActivity;

public class UpdateDialog extends Dialog {

	private static int theme = R.style.Dialog;
	private final Button cancle;
	private final TextView load_text;
	private Handler myHandler;
	private final ImageView success;
	private final ProgressBar progress;
	/**
	 * 0 while loading, 1 after finish; the button's click listener branches on it.
	 */
	private int status = 0;

	public UpdateDialog(Context context, final Handler myhandler) {
		super(context, theme);
		setContentView(R.layout.load_wait_dialog);
		this.myHandler = myhandler;
		this.cancle = (Button) findViewById(R.id.cancle);
		this.load_text = (TextView) findViewById(R.id.load_text);
		success = (ImageView) findViewById(R.id.success);
		progress = (ProgressBar) findViewById(R.id.progress);
		cancle.setVisibility(View.VISIBLE);
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (status == 0) {
					dismiss();
				} else {
					myhandler.sendEmptyMessage(AddAdvertActivity.TOHOME);
				}
			}
		});
	}

	/**
	 * Created during construction, so it binds to the constructing thread's Looper; the dialog
	 * must be built on a thread that has one.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				dismiss();
				myHandler.sendEmptyMessage(AddAdvertActivity.TOORDER_PAY);
				break;
			}

		}
	};

	/**
	 * Resets the dialog to the loading state, so it can be reused after finish.
	 */
	public void start() {
		status = 0;
		success.setVisibility(View.GONE);
		progress.setVisibility(View.VISIBLE);
		load_text.setText(getContext().getString(R.string.loading));
		cancle.setText(getContext().getString(R.string.cancel_send));
		show();
	}

	public void finish() {
		status = 1;
		success.setVisibility(View.VISIBLE);
		progress.setVisibility(View.GONE);
		load_text.setText(getContext().getString(R.string.updateing));
		// What 0 reaches the handler above after 500 ms.
		handler.sendEmptyMessageDelayed(0, 500);
		cancle.setText(getContext().getString(R.string.back_home));
	}
}
