/*
 * Pays an order through Alipay or WeChat. onCreate reads the intent extras, and initData fills the
 * labels from them according to which screen started it. The Alipay option is selected by default.
 * The pay button asks HomeModule for payment data, with type "2" when started from
 * StampsManageActivity and "1" otherwise. handler then either runs the Alipay PayTask on a worker
 * thread and reads its result, or fills req from the returned WxPayInfo and sends it through
 * msgApi.
 */
package com.privavo.seller.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.privavo.seller.R;
import com.privavo.seller.PrivaVo;
import com.privavo.seller.actionbar.Action;
import com.privavo.seller.actionbar.ActionBarView;
import com.privavo.seller.actionbar.TextViewAction;
import com.privavo.seller.mode.HomeModule;
import com.privavo.seller.pay.Result;
import com.privavo.seller.ui.ProgressDialogUtil;
import com.privavo.seller.util.TextUtil;
import com.privavo.seller.util.TimeUtil;
import com.privavo.seller.vo.WxPayInfo;
import com.privavo.seller.volley.VolleyError;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OrderPayActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * These share one switch with HomeModule's GETORDERPAY codes, so the compiler rejects any
	 * value equal to one of them.
	 */
	private static final int SDK_PAY_FLAG = 0;
	private static final int SDK_CHECK_FLAG = 1;
	private String payInfo;
	private String orderinfo;
	private String ordersign;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.order_pay_layout);
		// req must exist before a WeChat reply arrives, because genPayReq only fills its fields.
		req = new PayReq();
		msgApi.registerApp("YOUR_WX_APP_ID");
		initHeader();
		initContext();

		from = getIntent().getStringExtra("from");
		// Missing extras fall back to 0 for num, count, balance and paybalance, and to null for
		// from and orderId.
		num = getIntent().getIntExtra("num", 0);
		count = getIntent().getDoubleExtra("count", 0.000);
		orderId = getIntent().getStringExtra("orderId");
		balance = getIntent().getDoubleExtra("balance", 0);
		paybalance = getIntent().getDoubleExtra("paybalance", 0);

		initData();
	}

	private void initData() {
		// Started from StampsManageActivity, the screen shows balance and paybalance with stamps
		// labels. Any other source, or a null from, shows num with "个" and count.
		if (TextUtils.equals("StampsManageActivity", from)) {
			String str = balance + "元";
			// The end index is length minus one, so the trailing unit character falls outside the
			// range passed for highlighting.
			confirm_order_coupon_num.setText(TextUtil.getHighLighText(str, 0, str.length() - 1,
					getResources().getColor(R.color.title_bg)));
			str = TimeUtil.getBigDecimal(paybalance) + "元";
			order_pay_count.setText(TextUtil.getHighLighText(str, 0, str.length() - 1,
					getResources().getColor(R.color.title_bg)));
			order_pay_text.setText(R.string.stamps_balance);
			order_pay_text2.setText(R.string.stamps_pay_balance);
		} else {
			String str = num + "个";
			confirm_order_coupon_num.setText(TextUtil.getHighLighText(str, 0, str.length() - 1,
					getResources().getColor(R.color.title_bg)));
			str = TimeUtil.getBigDecimal(count) + "元";
			order_pay_count.setText(TextUtil.getHighLighText(str, 0, str.length() - 1,
					getResources().getColor(R.color.title_bg)));
			order_pay_text.setText(R.string.confirm_order_coupon_num2);
			order_pay_text2.setText(R.string.order_pay_count);
		}
	}

	private RelativeLayout order_pay_alipay_layout;
	private RelativeLayout order_pay_wx_layout;
	private int num;
	private double balance;
	private double paybalance;
	private double count;
	private String orderId;
	private String from;
	private TextView confirm_order_coupon_num;
	private TextView order_pay_count;
	private TextView order_pay_text;
	private TextView order_pay_text2;
	private Button order_pay;
	private WxPayInfo wxPayInfo;

	private void initContext() {
		order_pay_alipay_layout = (RelativeLayout) findViewById(R.id.order_pay_alipay_layout);
		order_pay_alipay_layout.setOnClickListener(this);
		order_pay_wx_layout = (RelativeLayout) findViewById(R.id.order_pay_wx_layout);
		order_pay_wx_layout.setOnClickListener(this);

		// Alipay is selected before any click, so mCheckedId always holds one of the two layouts
		// when the pay button is pressed.
		check(R.id.order_pay_alipay_layout);

		confirm_order_coupon_num = (TextView) findViewById(R.id.confirm_order_coupon_num);
		order_pay_count = (TextView) findViewById(R.id.order_pay_count);
		order_pay_text = (TextView) findViewById(R.id.order_pay_text);
		order_pay_text2 = (TextView) findViewById(R.id.order_pay_text2);

		order_pay = (Button) findViewById(R.id.order_pay);

		order_pay.setOnClickListener(this);
	}

	private void initHeader() {
		ActionBarView actionbar = (ActionBarView) findViewById(R.id.actionbar);
		actionbar.setBackgroundResource(R.color.title_bg);
		TextViewAction title = new TextViewAction(this);
		title.setActionText(getString(R.string.order_pay));
		title.setActionTextColor(getResources().getColor(R.color.title_text_color));
		int margin = (int) getResources().getDimension(R.dimen.header_view_padding);
		actionbar.addActionForMiddle(title);

		TextViewAction titleL = new TextViewAction(this);
		titleL.setDrawableRight(R.drawable.back);
		titleL.setPerformAction(new Action.PerformAction() {
			@Override
			public void performAction(View view) {
				finish();
			}
		});
		titleL.setMargin(margin, margin / 2, margin, margin / 2);
		actionbar.addActionForLeft(titleL);
	}

	private int mCheckedId;

	public void check(int id) {
		if (id != mCheckedId && mCheckedId != -1) {
			// Set the previous selected child unselected
			setCheckedStateForView(mCheckedId, false);
		}
		if (id != -1) {
			// Set the currently selected child be selected
			setCheckedStateForView(id, true);
		}
		mCheckedId = id;
	}

	private void setCheckedStateForView(int checkedId, boolean checked) {
		RelativeLayout view = (RelativeLayout) findViewById(checkedId);
		if (view != null) {
			// The selection indicator must be the ImageView at child index 2 of each option
			// layout. Its selected state is toggled.
			ImageView image = (ImageView) view.getChildAt(2);
			if (checked) {
				image.setSelected(true);
			} else {
				image.setSelected(false);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.order_pay_alipay_layout:
			check(R.id.order_pay_alipay_layout);
			break;
		case R.id.order_pay_wx_layout:
			check(R.id.order_pay_wx_layout);
			break;
		case R.id.order_pay:
			// The option chosen picks both the request, alipayRecord or alipayRecordWX, and the
			// reply codes that come back.
			if (mCheckedId == R.id.order_pay_alipay_layout) {
				ProgressDialogUtil.showLoading(this);
				if (TextUtils.equals("StampsManageActivity", from)) {
					HomeModule.getInstance().alipayRecord(handler, orderId, "2");
				} else {
					HomeModule.getInstance().alipayRecord(handler, orderId, "1");
				}
			} else if (mCheckedId == R.id.order_pay_wx_layout) {
				ProgressDialogUtil.showLoading(this);
				if (TextUtils.equals("StampsManageActivity", from)) {
					HomeModule.getInstance().alipayRecordWX(handler, orderId, "2");
				} else {
					HomeModule.getInstance().alipayRecordWX(handler, orderId, "1");
				}
			}
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message dismisses the loading dialog, including results posted from the
			// payment thread.
			ProgressDialogUtil.dismiss(OrderPayActivity.this);
			VolleyError error;
			switch (msg.what) {
			case HomeModule.GETORDERPAY_WX_SUCCESS:
				wxPayInfo = (WxPayInfo) msg.obj;
				// genPayReq must run first, since sendPayReq sends the req object it fills.
				genPayReq();
				sendPayReq();

				break;
			case HomeModule.GETORDERPAY_WX_FAIELD:
				error = (VolleyError) msg.obj;
				checkError(error);
				break;
			case HomeModule.GETORDERPAY_SUCCESS:
				payInfo = (String) msg.obj;
				payNow();
				break;

			case HomeModule.GETORDERPAY_FAIELD:
				error = (VolleyError) msg.obj;
				checkError(error);
				break;

			case SDK_PAY_FLAG: {
				String strRet = (String) msg.obj;
				String[] datas = strRet.split("&");

				for (String str : datas) {
					int s = "out_trade_no=\"".length();
					if (str != null && str.startsWith("out_trade_no=")) {
						try {
							String strid = str.substring(s, str.length() - 1);
						} catch (Exception e) {
						}
						break;
					}
				}
				// Result parses the raw string returned by PayTask.pay. Status "9000" opens
				// OrderPaySuccessActicity and "8000" shows a toast. Any other status shows
				// nothing.
				Result resultObj = new Result(((String) msg.obj));
				resultObj.parseResult();
				String resultStatus = resultObj.resultStatus;
				if (TextUtils.equals(resultStatus, "9000")) {
					Intent intent = new Intent(OrderPayActivity.this, OrderPaySuccessActicity.class);
					startActivity(intent);
				} else if (TextUtils.equals(resultStatus, "8000")) {
					// A duration of 0 is Toast.LENGTH_SHORT.
					Toast.makeText(OrderPayActivity.this, "支付结果确认中", 0).show();
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				PrivaVo.sendToastMessage("请检查是否安装支付宝客户端");
				break;
			}
			}
		}
	};

	protected void payNow() {
		// PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. Its results
		// are posted to handler, which runs on the main thread where it was created.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(OrderPayActivity.this);
				boolean isExist = alipay.checkAccountIfExist();
				if (!isExist) {
					Message msg = new Message();
					msg.what = SDK_CHECK_FLAG;
					msg.obj = isExist;
					handler.sendMessage(msg);
				}
				String result = alipay.pay(payInfo);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Returns a fixed sign type in key="value" form.
	 */
	public String getSignType() {
		return "sign_type=\"RSA\"";
	}

	// **************************************************微信支付*************************************

	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	PayReq req;

	/**
	 * Copies the server-supplied ids, nonce and timestamp into req and uses the server's sign as
	 * is. signParams is only written to the log.
	 */
	private void genPayReq() {
		req.appId = wxPayInfo.getAppid();
		req.partnerId = "YOUR_WX_PARTNER_ID";
		req.prepayId = wxPayInfo.getPrepayId();
		req.packageValue = "Sign=WXPay";
		req.nonceStr = wxPayInfo.getNoncestr();
		req.timeStamp = wxPayInfo.getTimestamp();
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

		req.sign = wxPayInfo.getSign();
		Log.e("orion", signParams.toString());

	}

	private void sendPayReq() {
		msgApi.registerApp(wxPayInfo.getAppid());
		// Hands the filled request to the WeChat SDK. No reply comes back through handler here.
		msgApi.sendReq(req);
	}

	// *********************************************END*****************************************************
}
