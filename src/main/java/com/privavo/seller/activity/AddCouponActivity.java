/*
 * Collects a coupon's brand, count, type, description and start and end dates, then either returns
 * them to the caller or submits them to the server. Clicks on the type and date fields open
 * CouponDialog and SelectDateDialog, and each dialog is given the activity's handler. The handler
 * writes the chosen values into the views, keeps startCalendar and endCalendar, and recomputes the
 * shown duration from them. On confirm, the "from" extra picks the path: "AddAdvertActivity" gets
 * a CouponVo back through setResult, and any other caller triggers HomeModule.AddCoupon with the
 * same handler.
 */
package com.privavo.seller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.privavo.seller.R;
import com.privavo.seller.PrivaVo;
import com.privavo.seller.actionbar.Action;
import com.privavo.seller.actionbar.ActionBarView;
import com.privavo.seller.actionbar.TextViewAction;
import com.privavo.seller.mode.HomeModule;
import com.privavo.seller.ui.CouponDialog;
import com.privavo.seller.ui.ProgressDialogUtil;
import com.privavo.seller.ui.SelectDateDialog;
import com.privavo.seller.util.TimeUtil;
import com.privavo.seller.vo.CouponVo;
import com.privavo.seller.volley.VolleyError;

import java.util.Calendar;

/**
 * 添加礼券
 */
public class AddCouponActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	/**
	 * 选择优惠券类型
	 */
	public static final int SELECT_COUPON_TYPE = 0;

	/**
	 * 更新时间
	 */
	public static final int DATE_CHANGE = 1;

	/**
	 * 添加礼券成功
	 */
	public static final int ADDCOUPON_SUCCESS = 30;

	/**
	 * 添加礼券失败
	 */
	public static final int ADDCOUPON_FAILED = 31;

	/**
	 * Advert id read from the launching intent and passed unchanged to HomeModule.AddCoupon; it is
	 * null when the caller sets no "aid" extra.
	 */
	private String aid;

	private String from;

	private TextViewAction title;

	/**
	 * 优惠品牌
	 */
	private EditText add_coupon_brand;
	/**
	 * 礼券数量
	 */
	private EditText add_coupon_num;
	/**
	 * 礼券类型
	 */
	private TextView add_coupon_type;
	/**
	 * 活动描述
	 */
	private EditText add_coupon_desc;
	/**
	 * 开始时间
	 */
	private TextView add_coupon_time;
	/**
	 * 结束时间
	 */
	private TextView add_coupon_end_time;
	/**
	 * 活动时长
	 */
	private TextView add_coupon_time_count;
	/**
	 * 确认按钮
	 */
	private Button add_coupon_confim;

	/**
	 * Both calendars start at the moment the activity is created, so a duration is computed
	 * against that moment even when only one of the two dates has been picked.
	 */
	private Calendar startCalendar = Calendar.getInstance();

	private Calendar endCalendar = Calendar.getInstance();

	/**
	 * Shared with the type and date dialogs and with HomeModule, and runs on the main thread;
	 * every message, not only network replies, first calls ProgressDialogUtil.dismiss.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			ProgressDialogUtil.dismiss(AddCouponActivity.this);
			switch (msg.what) {
			case SELECT_COUPON_TYPE:
				String type = (String) msg.obj;
				add_coupon_type.setText(type);
				break;
			case DATE_CHANGE:
				int status = msg.arg1; // 0=开始时间,1=结束时间
				Calendar date = (Calendar) msg.obj;

				// Dates are shown as year-month-day without zero padding; Calendar.MONTH counts
				// from 0, hence the +1, so March (2) is written as 3.
				if (status == 0) {
					add_coupon_time.setText(date.get(Calendar.YEAR) + "-"
							+ (date.get(Calendar.MONTH) + 1) + "-"
							+ date.get(Calendar.DAY_OF_MONTH));
					startCalendar = date;
				} else {
					add_coupon_end_time.setText(date.get(Calendar.YEAR) + "-"
							+ (date.get(Calendar.MONTH) + 1) + "-"
							+ date.get(Calendar.DAY_OF_MONTH));
					endCalendar = date;
				}
				// Recomputed after either date changes, from the two stored calendars: calendars
				// exactly three days apart give 3 × 86400000 = 259200000 ms, which TimeUtil turns
				// into the text placed in add_coupon_time_count.
				long duration = endCalendar.getTimeInMillis()
						- startCalendar.getTimeInMillis();
				String day = TimeUtil.getTimeforHomeTime(duration);
				add_coupon_time_count.setText(getString(
						R.string.add_coupon_time_count, day));
				break;

			case ADDCOUPON_SUCCESS:
				PrivaVo.sendToastMessage(getString(R.string.add_coupon_success));
				// The caller receives the typed description under the "desc" extra before the
				// screen closes.
				final String desc = add_coupon_desc.getText().toString();
				setResult(RESULT_OK, new Intent().putExtra("desc", desc));
				finish();
				break;

			case ADDCOUPON_FAILED:
				// The error goes to checkError and the screen stays open, so the user can confirm
				// again.
				VolleyError add_err = (VolleyError) msg.obj;
				checkError(add_err);
				break;

			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_coupon_layout);
		from = getIntent().getStringExtra("from");
		aid = getIntent().getStringExtra("aid");

		initHeader();
		initContext();
		initData();

	}

	/**
	 * Resets the type field to the coupon_type label, which confirm maps to type "2", and shows a
	 * zero duration.
	 */
	private void initData() {
		add_coupon_type.setText(R.string.coupon_type);
		add_coupon_time_count.setText(getString(
				R.string.add_coupon_time_count, "0", "0"));
	}

	private void initContext() {
		add_coupon_brand = (EditText) findViewById(R.id.add_coupon_brand);
		add_coupon_num = (EditText) findViewById(R.id.add_coupon_num);
		add_coupon_type = (TextView) findViewById(R.id.add_coupon_type);
		add_coupon_desc = (EditText) findViewById(R.id.add_coupon_desc);
		add_coupon_time = (TextView) findViewById(R.id.add_coupon_time);
		add_coupon_end_time = (TextView) findViewById(R.id.add_coupon_end_time);
		add_coupon_time_count = (TextView) findViewById(R.id.add_coupon_time_count);
		add_coupon_confim = (Button) findViewById(R.id.add_coupon_confim);

		add_coupon_time.setOnClickListener(this);
		add_coupon_confim.setOnClickListener(this);
		add_coupon_type.setOnClickListener(this);
		add_coupon_end_time.setOnClickListener(this);

	}

	private void initHeader() {
		ActionBarView actionbar = (ActionBarView) findViewById(R.id.actionbar);
		actionbar.setBackgroundResource(R.color.title_bg);

		title = new TextViewAction(this);
		title.setActionText(getString(R.string.home_coupon_manage));
		title.setActionTextColor(getResources().getColor(R.color.title_text_color));
		int margin = (int) getResources().getDimension(
				R.dimen.header_view_padding);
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

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.add_coupon_type:

			CouponDialog dialog = new CouponDialog(this, handler);
			dialog.show();
			break;

		case R.id.add_coupon_time:

			// The 0 and 1 given to the date dialogs come back as msg.arg1 in DATE_CHANGE and
			// choose which field and calendar are updated.
			SelectDateDialog startDateDialog = new SelectDateDialog(this,
					handler, "请选择起始时间", 0);
			startDateDialog.show();
			break;
		case R.id.add_coupon_end_time:

			SelectDateDialog endDateDialog = new SelectDateDialog(this,
					handler, "请选择结束时间", 1);
			endDateDialog.show();
			break;
		case R.id.add_coupon_confim:

			String name = add_coupon_brand.getText().toString();
			String num = add_coupon_num.getText().toString();
			String desc = add_coupon_desc.getText().toString();
			String type = add_coupon_type.getText().toString();
			// The type is decided by the shown text: the default coupon_type label means "2", and
			// any other text chosen through CouponDialog means "1".
			if (getString(R.string.coupon_type).equals(type)) {
				type = "2";
			} else {
				type = "1";
			}
			String starttime = add_coupon_time.getText().toString();
			String endtime = add_coupon_end_time.getText().toString();

			// Brand, count and both dates are required, while description and type are not; in
			// this code the date texts are filled only by a DATE_CHANGE message.
			if (TextUtils.isEmpty(name) || TextUtils.isEmpty(num)
					|| TextUtils.isEmpty(starttime) || TextUtils.isEmpty(endtime)) {
				PrivaVo.sendToastMessage("请完善礼券信息");
				return;
			}

			// When called from the advert editor, nothing is sent; the strings are parsed into a
			// CouponVo and returned under the "CouponVo" extra.
			if (from != null && "AddAdvertActivity".equals(from)) {

				CouponVo vo = new CouponVo();
				vo.setName(name);
				vo.setType(Integer.valueOf(type));
				vo.setNum(Integer.valueOf(num));
				vo.setDescription(desc);
				vo.setStart_time(starttime);
				vo.setEnd_time(endtime);

				setResult(RESULT_OK, new Intent().putExtra("CouponVo", vo));
				finish();

			} else {
				// The loading dialog shown here is closed by the next message the handler
				// receives.
				ProgressDialogUtil.showLoading(this);
				HomeModule.getInstance().AddCoupon(handler, name, type, desc,
						starttime, endtime, num, aid);
			}

			break;

		default:
			break;
		}

	}

}
