/*
 * Shows a message with cancel and respond buttons. Respond opens AuthActivity and closes the
 * dialog, and cancel only closes it. The window width uses the same formula as CallPhoneDialog.
 */
package com.privavo.seller.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.privavo.seller.R;
import com.privavo.seller.PrivaVo;
import com.privavo.seller.activity.AuthActivity;

/*
 * 登录状态提示，确认后进入认证页面
 */
public class LoginStatusDialog extends Dialog implements android.view.View.OnClickListener{

	private static int theme = R.style.Dialog;
	// 提示文字
	private TextView call_phone;

	/**
	 * text is shown as given in the call_phone view, which here holds the prompt and not a number.
	 */
	public LoginStatusDialog(Context context,String text) {
		super(context, theme);
		setContentView(R.layout.login_status_layout);
		WindowManager.LayoutParams p = getWindow().getAttributes();
        // Screen width minus 60 dp (75-15) times PrivaVo.dip, matching CallPhoneDialog.
        p.width =  (int) (PrivaVo.windowWidth - (75-15)*PrivaVo.dip);
        getWindow().setAttributes(p);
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
			// The intent names AuthActivity directly and carries no extras; it is started from the
			// dialog's own context.
			Intent intent=new Intent(getContext(),AuthActivity.class);
			getContext().startActivity(intent);
			dismiss(); 
			break;
		default:
			break;
		}
	}
}
