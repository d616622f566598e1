/*
 * Asks the user to log in again through two buttons, re_login and exit_login. Both open
 * LoginActivity and close the dialog. The width follows the same screen-width formula as the other
 * dialogs here.
 */
package com.privavo.seller.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.privavo.seller.R;
import com.privavo.seller.PrivaVo;
import com.privavo.seller.activity.LoginActivity;

// 重新登录的dialog
public class ReLoginDialog extends Dialog implements android.view.View.OnClickListener{

	private static int theme = R.style.Dialog;

	public ReLoginDialog(Context context) {
		super(context, theme);
		setContentView(R.layout.re_login_layout);
		WindowManager.LayoutParams p = getWindow().getAttributes();
        // Screen width minus 60 dp (75-15) times PrivaVo.dip, as in the other dialogs.
        p.width =  (int) (PrivaVo.windowWidth - (75-15)*PrivaVo.dip);
        getWindow().setAttributes(p);
		Button reLogin=findViewById(R.id.re_login);
		Button exitLogin=findViewById(R.id.exit_login);
		reLogin.setOnClickListener(this);
		exitLogin.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// The two cases fall through to one branch, so either button leads to the login
			// screen. No extras are passed, and the current screen is not finished here.
			case R.id.re_login:
			case R.id.exit_login:
                getContext().startActivity(new Intent(getContext(), LoginActivity.class));
				dismiss();
				break;
			default:
				break;
		}
	}
}
