/*
 * Lists the stamps items fetched through HomeModule.getStampsManager, lets the user toggle items,
 * and totals the selected amounts with the tax rate. On GET_STAMP_SUCCESS the handler keeps the
 * StampsVo, sizes the list, adds its items to the adapter and calls initData, which recomputes
 * count, tax, balance and paybalance from the selected items. A row click flips that item's
 * selection and posts UPDATE, which redraws the list and repeats the totals. The confirm button
 * sends orderId, read from the launching intent, and paybalance to HomeModule.updateOrderMoney. On
 * success it opens OrderPayActivity with balance, paybalance, orderId and a "from" marker.
 */
package com.privavo.seller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privavo.seller.R;
import com.privavo.seller.PrivaVo;
import com.privavo.seller.actionbar.Action;
import com.privavo.seller.actionbar.ActionBarView;
import com.privavo.seller.actionbar.TextViewAction;
import com.privavo.seller.adapter.StampsAdapter;
import com.privavo.seller.mode.HomeModule;
import com.privavo.seller.ui.ProgressDialogUtil;
import com.privavo.seller.util.TextUtil;
import com.privavo.seller.util.TimeUtil;
import com.privavo.seller.vo.StampsItemVo;
import com.privavo.seller.vo.StampsVo;
import com.privavo.seller.volley.VolleyError;

public class StampsManageActivity extends BaseActivity implements
		View.OnClickListener {

	/** 数据适配器 */
	private StampsAdapter adapter;
	/** 发票列表 */
	private ListView stamps_manage_list;
	/** 发票信息 */
	private StampsVo stampsVo;

	private Button confirm;
	private TextView stamps_count, stamps_tax_rate, stamps_taxation, stamps_balance,
			stamps_pay_balance;

	public static final int GET_STAMP_SUCCESS = 0;
	public static final int GET_STAMP_FAIELD = 1;
	/**
	 * UPDATE is private and is posted only by the row click listener, never by HomeModule.
	 */
	private static final int UPDATE = 2;

	private String orderId;
	/**
	 * Both are set by initData from the current selection and stay 0 until the data arrives;
	 * confirm sends paybalance, and both go to OrderPayActivity.
	 */
	private double paybalance, balance;

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ProgressDialogUtil.dismiss(StampsManageActivity.this);
			switch (msg.what) {
			case GET_STAMP_SUCCESS:
				stampsVo = (StampsVo) msg.obj;
				LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) stamps_manage_list
						.getLayoutParams();
				// The list is sized to 40 × PrivaVo.dip per item so every row shows without inner
				// scrolling. For example, 3 items with dip 2.0 give a height of 240.
				layout.height = (int) (40 * PrivaVo.dip * stampsVo
						.getStampsItemVos().size());
				stamps_manage_list.setLayoutParams(layout);
				// Items are appended to the adapter's own list, which the click listener and
				// initData then read directly.
				adapter.stampsItemVos.addAll(stampsVo.getStampsItemVos());
				adapter.notifyDataSetChanged();
				initData();
				break;
			case GET_STAMP_FAIELD:
				VolleyError error = (VolleyError) msg.obj;
				checkError(error);
				break;
			case UPDATE:
				adapter.notifyDataSetChanged();
				initData();
				break;
			case HomeModule.UPDATEORDERMONEY_SUCCESS:
				Intent intent = new Intent(StampsManageActivity.this,
						OrderPayActivity.class);
				intent.putExtra("from", "StampsManageActivity");
				intent.putExtra("balance", balance);
				intent.putExtra("paybalance", paybalance);
				intent.putExtra("orderId", orderId);
				startActivity(intent);
				break;
			case HomeModule.UPDATEORDERMONEY_FAIELD:
				VolleyError verror = (VolleyError) msg.obj;
				checkError(verror);
				// The retry toast follows whatever checkError shows for the failed amount update.
				PrivaVo.sendToastMessage("请重试");
				break;
			}
			ProgressDialogUtil.dismiss(StampsManageActivity.this);
		}
	};

	/**
	 * Does nothing while stampsVo is null. For example, with a tax rate of 0.06 and two selected
	 * items of 100 and 50, count is 150, the tax and paybalance are 9, and balance is 159. Each
	 * amount is formatted by TimeUtil.getBigDecimal and followed by "元".
	 */
	private void initData() {
		if (stampsVo != null) {
			stamps_tax_rate.setText(TimeUtil.getBigDecimal(stampsVo.getTax_rate() * 100)+"%");
			double count = 0;
			for (StampsItemVo stampsItemVo : adapter.stampsItemVos) {
				if (stampsItemVo.isSelect()) {
					count += stampsItemVo.getMoney();
				}
			}
			stamps_count.setText(TimeUtil.getBigDecimal(count) + "元");
			stamps_taxation.setText(TimeUtil.getBigDecimal(stampsVo.getTax_rate() * count)
					+ "元");
			stamps_balance.setText(TimeUtil.getBigDecimal(count
					+ stampsVo.getTax_rate() * count) + "元");
			String payText = TimeUtil.getBigDecimal(stampsVo.getTax_rate() * count)+ "元";
			// balance is the selected total plus tax, but paybalance is the tax part alone, and
			// only paybalance is sent to updateOrderMoney.
			balance = count+ stampsVo.getTax_rate() * count;
			paybalance = stampsVo.getTax_rate() * count;
			// The highlight runs from 0 to length minus 1, which covers the amount and leaves out
			// the final "元" character.
			stamps_pay_balance
					.setText(TextUtil.getHighLighText(payText, 0,
							payText.length()-1, getResources().getColor(
									R.color.title_bg)));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stamps_manage_layout);
		initHeader();
		initContext();
		// This is the order id StampsApplyActivity puts in the "orderId" extra. It is null if the
		// activity is started without that extra.
		orderId = getIntent().getStringExtra("orderId");
		getStampsManager();
	}

	private void initContext() {
		stamps_manage_list = (ListView) findViewById(R.id.stamps_manage_list);
		adapter = new StampsAdapter();
		stamps_manage_list.setAdapter(adapter);
		stamps_manage_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes stampsItemVos directly, so the adapter's list and the rows on
				// screen must stay in the same order.
				adapter.stampsItemVos.get(position).setIsSelect(
						!adapter.stampsItemVos.get(position).isSelect());
				handler.sendEmptyMessage(UPDATE);
			}
		});
		confirm = (Button) findViewById(R.id.confirm);
		confirm.setOnClickListener(this);
		stamps_count = (TextView) findViewById(R.id.stamps_count);
		stamps_tax_rate = (TextView) findViewById(R.id.stamps_tax_rate);
		stamps_balance = (TextView) findViewById(R.id.stamps_balance);
		stamps_taxation = (TextView) findViewById(R.id.stamps_taxation);
		stamps_pay_balance = (TextView) findViewById(R.id.stamps_pay_balance);
		stamps_count.setText(getString(R.string.stamps_count,0.0));
	}

	private void getStampsManager() {
		// The handler dismisses this dialog for every message it handles.
		ProgressDialogUtil.showLoading(this);
		HomeModule.getInstance().getStampsManager(handler, 1, 10, 1);
	}

	private void initHeader() {
		ActionBarView actionbar = (ActionBarView) findViewById(R.id.actionbar);
		actionbar.setBackgroundResource(R.color.title_bg);
		TextViewAction title = new TextViewAction(this);
		title.setActionText(getString(R.string.home_stamps_manage));
		title.setActionTextColor(getResources().getColor(
				R.color.title_text_color));
		actionbar.addActionForMiddle(title);
		int margin = (int) getResources().getDimension(
				R.dimen.header_view_padding);
		TextViewAction titleL = new TextViewAction(this);
		titleL.setDrawableRight(R.drawable.back);
		titleL.setPerformAction(new Action.PerformAction() {

			@Override
			public void performAction(View view) {
				StampsManageActivity.this.finish();
			}
		});
		titleL.setMargin(margin, margin / 2, margin, margin / 2);
		actionbar.addActionForLeft(titleL);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:
			ProgressDialogUtil.showLoading(this);
			HomeModule.getInstance().updateOrderMoney(handler, orderId, paybalance);
			break;
		}
	}

}
