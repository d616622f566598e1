/*
 * Offers two coupon types and sends the chosen one to the caller's Handler as its localized label
 * string under AddCouponActivity.SELECT_COUPON_TYPE, then closes. The constructor wires both
 * choices and sizes the window before the dialog is shown.
 */
package com.privavo.seller.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.privavo.seller.R;
import com.privavo.seller.PrivaVo;
import com.privavo.seller.activity.AddCouponActivity;

/**
 * @Description: 选择优惠券类型
 */
public class CouponDialog extends Dialog implements android.view.View.OnClickListener{

	// 声明Dialog使用的主题
	private static int theme = R.style.Dialog;
	private final Handler handler;
	private Window window = null;

	public CouponDialog(Context context,Handler handler) {
		super(context, theme);
		setContentView(R.layout.coupon_dialog_layout);
		TextView coupon_type=(TextView) findViewById(R.id.coupon_type);
		TextView coupon_type2=(TextView) findViewById(R.id.coupon_type2);
		coupon_type.setOnClickListener(this);
		coupon_type2.setOnClickListener(this);
		this.handler=handler;
		windowDeploy();
	}

	/**
	 * The constructor already calls this, and calling it again reapplies the same attributes. On a
	 * 1080 px screen the width becomes 810 px, and the height follows the content.
	 */
	public void windowDeploy() {
		window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// 宽度为屏幕的3/4
		wl.width = (int) (PrivaVo.windowWidth * 0.75);
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// 设置显示位置
		wl.gravity = Gravity.CENTER;
		window.setAttributes(wl);
	}
	
	@Override
	public void onClick(View v) {
		// Both cases send the same what code, so the receiver can tell the types apart only by the
		// text in obj, which changes with the app's language.
		Message msg=null;
		switch (v.getId()) {
		case R.id.coupon_type:
			msg=new Message();
			msg.what=AddCouponActivity.SELECT_COUPON_TYPE;
			msg.obj=getContext().getString(R.string.coupon_type);
			handler.sendMessage(msg);
			dismiss(); 
			break;
		case R.id.coupon_type2:
			msg=new Message();
			msg.what=AddCouponActivity.SELECT_COUPON_TYPE;
			msg.obj=getContext().getString(R.string.coupon_type2);
			handler.sendMessage(msg);
			dismiss(); 
			break;
		default:
			break;
		}
	}
}
