/*
 * Lists advert orders page by page in two tabs, with status 0 for order_no_pay and 1 for
 * order_payed, and lets an order be cancelled or paid. onCreate highlights the first tab and calls
 * adorder for page 1. Scrolling to the end calls loadMove for the next page. HomeModule posts each
 * reply to handler, which replaces or appends the list according to firstPageReload. isWaiting
 * keeps one load-more in flight at a time, isFinish stops paging, and pageNumber tracks the last
 * page kept. The adapter is built with the same handler, which also handles ORDER_CANCEL and
 * ORDER_PAY.
 */
package com.privavo.seller.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privavo.seller.R;
import com.privavo.seller.PrivaVo;
import com.privavo.seller.actionbar.Action;
import com.privavo.seller.actionbar.ActionBarView;
import com.privavo.seller.actionbar.TextViewAction;
import com.privavo.seller.adapter.OrderPayAdapter;
import com.privavo.seller.mode.HomeModule;
import com.privavo.seller.recyclerView.ABaseLinearLayoutManager;
import com.privavo.seller.ui.FooterView;
import com.privavo.seller.ui.ProgressDialogUtil;
import com.privavo.seller.vo.AdvertOrderVo;
import com.privavo.seller.volley.VolleyError;

import java.util.ArrayList;

/**
 * 收款管理
 * 
 */
public class OrderManagerActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "OrderManagerActivity";
	public static final int GET_ORDER_SUCCESS = 0;
	public static final int GET_ORDER_FAIELD = 1;
	/**
	 * ORDER_CANCEL carries the pay id in msg.obj and the row position in msg.arg1.
	 */
	public static final int ORDER_CANCEL = 2;
	public static final int CANCEL_ORDER_SUCCESS = 3;
	public static final int CANCEL_ORDER_FAIELD = 4;
	/**
	 * ORDER_PAY carries the AdvertOrderVo to pay in msg.obj.
	 */
	public static final int ORDER_PAY = 5;
	private static final int SDK_PAY_FLAG = 6;
	private static final int SDK_CHECK_FLAG = 7;
	private ABaseLinearLayoutManager layoutManager;
	private LinearLayout order_no_pay;
	private LinearLayout order_payed;
	private ListView order_recycler;
	private FooterView footView;
	private OrderPayAdapter orderPayAdapter;
	private String payInfo;
	/**
	 * Set by adorder (true) and loadMove (false) just before each request, and read by the handler
	 * to decide between replace and append.
	 */
	private boolean firstPageReload = false;
	/**
	 * Becomes true once a page returns fewer than pageSize rows; scrolling then loads nothing more
	 * until a page-1 reload clears it.
	 */
	private boolean isFinish = false;
	private boolean isWaiting = false;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message dismisses the loading dialog, including ones sent when no dialog was
			// shown.
			ProgressDialogUtil.dismiss(OrderManagerActivity.this);
			int position;
			String payId;
			VolleyError error;
			switch (msg.what) {
			case GET_ORDER_SUCCESS:
				@SuppressWarnings("unchecked")
				ArrayList<AdvertOrderVo> advertOrderVos = (ArrayList<AdvertOrderVo>) msg.obj;
				isWaiting = false;
				// firstPageReload true means a reload of page one after the first load, a tab switch or a
				// cancel. The list is replaced and pageNumber goes back to 1. Otherwise the page
				// is appended.
				if (firstPageReload) {
					pageNumber = 1;
					isFinish = false;
					orderPayAdapter.advertOrderVos.clear();
					orderPayAdapter.advertOrderVos.addAll(advertOrderVos);
					// With pageSize 10, a reply of 7 rows marks the list finished and the footer
					// shows FINISHED.
					if (advertOrderVos.size() < pageSize) {
						isFinish = true;
						footView.setStatus(FooterView.FINISHED);
					}
				} else {
					if (advertOrderVos.size() < pageSize) {
						isFinish = true;
						footView.setStatus(FooterView.FINISHED);
					}
					orderPayAdapter.advertOrderVos.addAll(advertOrderVos);
				}
				orderPayAdapter.notifyDataSetChanged();
				break;

			case GET_ORDER_FAIELD:
				// Clearing isWaiting lets the next scroll to the bottom send another request, for
				// the page that failed.
				isWaiting = false;
				// A failed page-1 reload leaves pageNumber as it is. A failed append undoes
				// loadMove's increment, so with pageNumber 3 after the increment it drops back to
				// 2, and the next scroll asks for page 3 again.
				if (!firstPageReload) {
					pageNumber--;
					footView.setStatus(FooterView.MORE);
				}
				error = (VolleyError) msg.obj;
				checkError(error);

				break;

			case ORDER_CANCEL:
				payId = (String) msg.obj;
				position = msg.arg1;
				// The same handler is passed, so the result comes back as CANCEL_ORDER_SUCCESS or
				// CANCEL_ORDER_FAIELD.
				HomeModule.getInstance().cancelAdOrder(handler, payId, position);
				break;

			case CANCEL_ORDER_SUCCESS:
				position = (Integer) msg.obj;
				// After a cancel, page 1 of the current tab is reloaded rather than removing the
				// single row.
				adorder();
				PrivaVo.sendToastMessage("订单取消成功");
				break;

			case CANCEL_ORDER_FAIELD:
				error = (VolleyError) msg.obj;
				checkError(error);
				PrivaVo.sendToastMessage("订单取消失败");
				break;

			case ORDER_PAY:
				AdvertOrderVo advertOrderVo = (AdvertOrderVo) msg.obj;
				Intent intent = new Intent(OrderManagerActivity.this, OrderPayActivity.class);
				// The value "ConfirmOrdersActivity" is not "StampsManageActivity", so
				// OrderPayActivity shows the packet count and money and sends type "1".
				intent.putExtra("from", "ConfirmOrdersActivity");
				// Integer.valueOf throws NumberFormatException if getPacket is not a plain integer
				// string.
				intent.putExtra("num", Integer.valueOf(advertOrderVo.getPacket()));
				intent.putExtra("count", advertOrderVo.getMoney());
				intent.putExtra("orderId", advertOrderVo.getPayId());
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Also the threshold for the end of the list: a shorter page means no more pages.
	 */
	private int pageSize = 10;
	/**
	 * pageNumber is the last page requested that did not fail. status 0 goes with the order_no_pay
	 * tab and 1 with order_payed.
	 */
	private int pageNumber = 1;
	private int status = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.order_manager);
		initHeader();
		initContext();
		// The tab is highlighted before the first load so the highlight matches status 0.
		check(R.id.order_no_pay);
		adorder();
	}

	private void adorder() {
		// Always asks for page 1 of the current status. pageNumber and isFinish are reset only
		// when the reply succeeds.
		firstPageReload = true;
		ProgressDialogUtil.showLoading(this);
		HomeModule.getInstance().adorder(handler, pageSize, 1, status);
	}

	private void initHeader() {
		ActionBarView actionbar = (ActionBarView) findViewById(R.id.actionbar);
		actionbar.setBackgroundResource(R.color.title_bg);
		TextViewAction title = new TextViewAction(this);
		title.setActionText(getString(R.string.home_order_manage));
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

	private void initContext() {
		order_recycler = (ListView) findViewById(R.id.order_recycler);
		order_recycler.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				// The count includes the footer view, so this fires only when scrolling stops with
				// the footer, the last row, in view.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& absListView.getLastVisiblePosition() == (absListView.getCount() - 1)) {
					// The isWaiting check keeps repeated idle events from sending duplicate page
					// requests while one is pending.
					if (!isFinish && !isWaiting) {
						isWaiting = true;
						loadMove();
						footView.setStatus(FooterView.LOADING);
					}
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int i, int i1, int i2) {

			}
		});
		footView = new FooterView(this);
		orderPayAdapter = new OrderPayAdapter(handler);
		order_recycler.setAdapter(orderPayAdapter);
		order_recycler.addFooterView(footView);

		order_no_pay = (LinearLayout) findViewById(R.id.order_no_pay);
		order_payed = (LinearLayout) findViewById(R.id.order_payed);

		order_no_pay.setOnClickListener(this);
		order_payed.setOnClickListener(this);
	}

	private void loadMove() {
		firstPageReload = false;
		// The pre-increment requests the page after the last one. firstPageReload false makes the reply
		// append.
		HomeModule.getInstance().adorder(handler, pageSize, ++pageNumber, status);
	}

	private int mCheckedId;

	/**
	 * -1 means no selection: it skips unselecting the previous view or selecting a new one.
	 */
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
		LinearLayout view = (LinearLayout) findViewById(checkedId);
		if (view != null) {
			// Each tab layout must hold a TextView at child 0 and an ImageView at child 1, or
			// these casts fail.
			TextView textView = (TextView) view.getChildAt(0);
			ImageView imageView = (ImageView) view.getChildAt(1);
			if (checked) {
				textView.setTextColor(getResources().getColor(R.color.title_bg));
				imageView.setBackgroundResource(R.drawable.auth_select);
			} else {
				textView.setTextColor(getResources().getColor(R.color.my_text_color));
				imageView.setBackgroundResource(R.drawable.auth_select_no);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.order_no_pay:
			// Tapping the tab that is already selected does nothing. Switching sets status before
			// adorder so the reload uses the new tab's status.
			if (mCheckedId != R.id.order_no_pay) {
				check(R.id.order_no_pay);
				status = 0;
				adorder();
			}
			break;
		case R.id.order_payed:
			if (mCheckedId != R.id.order_payed) {
				check(R.id.order_payed);
				status = 1;
				adorder();
			}
			break;
		}
	}
}
