/*
 * Confirms a phone call by showing a title and a message. The respond button opens the system
 * dialer with the given number filled in, and cancel only closes the dialog. The window width is
 * set from PrivaVo's screen width and density values.
 */
package com.privavo.seller.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.privavo.seller.R;
import com.privavo.seller.PrivaVo;

/*
 * 拨打电话
 */
public class CallPhoneDialog extends Dialog implements android.view.View.OnClickListener{

	private static int theme = R.style.Dialog;
	// 电话
	private TextView call_phone;
	private String call;

	/**
	 * title and text are shown as given; call is kept for the dialer and is read only when respond
	 * is tapped.
	 */
	public CallPhoneDialog(Context context,String title,String text,String call) {
		super(context, theme);
		setContentView(R.layout.call_phone_layout);
		WindowManager.LayoutParams p = getWindow().getAttributes();
        // Width is the screen width minus 60 dp (75-15) times PrivaVo.dip. For example, 1080 px
        // with dip 3 gives 1080-180 = 900 px.
        p.width =  (int) (PrivaVo.windowWidth - (75-15)*PrivaVo.dip);
        getWindow().setAttributes(p);
        this.call=call;
        TextView call_phone_title=findViewById(R.id.call_phone_title);
        call_phone_title.setText(title);
		call_phone=findViewById(R.id.call_phone);
		call_phone.setText(text);
		Button cancel=findViewById(R.id.cancel);
		Button respond=findViewById(R.id.respond);
		cancel.setOnClickListener(this);
		respond.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cancel:
			dismiss(); 
			break;
		case R.id.respond:
			// ACTION_DIAL only fills in the dialer, so the user still places the call; for the
			// number 12345 the URI is tel:12345.
			Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + call));
			getContext().startActivity(dial);
			dismiss(); 
			break;
		default:
			break;
		}
	}
}
