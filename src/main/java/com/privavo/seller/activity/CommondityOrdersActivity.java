/*
 * Shows product orders filtered by status tab, one page at a time. A tab click highlights the tab
 * through check and calls getListOrder, which asks for page 1 with isStatus true. Reaching the
 * bottom of the list calls loadMove, which asks for the next page with isStatus false. The handler
 * uses isStatus to decide whether to clear the adapter's productOrderVos first, then adds each
 * order followed by its products. A page with fewer orders than pageSize sets isFinish, and
 * isWaiting keeps a second load-more from starting while one is pending.
 */
package com.privavo.seller.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privavo.seller.R;
import com.privavo.seller.actionbar.Action;
import com.privavo.seller.actionbar.ActionBarView;
import com.privavo.seller.actionbar.TextViewAction;
import com.privavo.seller.adapter.CommondityOrdersAdapter;
import com.privavo.seller.mode.MarketModule;
import com.privavo.seller.ui.FooterView;
import com.privavo.seller.ui.ProgressDialogUtil;
import com.privavo.seller.vo.ProductOrderVo;
import com.privavo.seller.volley.VolleyError;

import java.util.ArrayList;

public class CommondityOrdersActivity extends BaseActivity implements View.OnClickListener{

    private ListView order_recycler;
    private CommondityOrdersAdapter commondityOrdersAdapter;
    public static final int GET_ORDER_SUCCESS = 0;
    public static final int GET_ORDER_FAIELD = 1;
    private FooterView footView;
    /**
     * True while the pending request is a first-page load, false for load-more; the handler
     * chooses between clearing and appending, and whether to roll back on failure, from it.
     */
    private boolean isStatus;
    /**
     * Set once a page returns fewer than pageSize orders and reset by the next first-page result,
     * so a new tab can page again.
     */
    private boolean isFinish;
    private boolean isWaiting;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ProgressDialogUtil.dismiss(CommondityOrdersActivity.this);
            switch (msg.what) {
                case GET_ORDER_SUCCESS:
                    ArrayList<ProductOrderVo> orders = (ArrayList<ProductOrderVo>) msg.obj;
                    isWaiting = false;
                    // A first-page result drops the rows of the previous tab or previous load and
                    // clears isFinish before adding.
                    if (isStatus) {
                        pageNumber = 1;
                        isFinish = false;
                        commondityOrdersAdapter.productOrderVos.clear();
                    }

                    // Orders and their products go into one flat list: two orders with 3 and 1
                    // products give 6 entries, in the order order, 3 products, order, 1 product.
                    for(int i=0;i<orders.size();i++){
                        commondityOrdersAdapter.productOrderVos.add(orders.get(i));
                        commondityOrdersAdapter.productOrderVos.addAll(orders.get(i).getProducts());
                    }

                    // Compares the order count, not the flattened entry count; with pageSize 10, 7
                    // orders end paging, while exactly 10 allow one more request.
                    if (orders.size() < pageSize) {
                        isFinish = true;
                        // 没有更多数据
                        footView.setStatus(FooterView.FINISHED);
                    }
                    commondityOrdersAdapter.notifyDataSetChanged();
                    break;
                case GET_ORDER_FAIELD:
                    // A failed page is asked for again at the next scroll to the bottom.
                    isWaiting = false;
                    // Only load-more rolls back, because loadMove pre-incremented pageNumber;
                    // failing page 3 returns it to 2. A failed first-page load keeps page 1.
                    if (!isStatus) {
                        pageNumber--;
                        // 加载更多
                        footView.setStatus(FooterView.MORE);
                    }
                    VolleyError error = (VolleyError) msg.obj;
                    checkError(error);
                    break;
            }
        }
    };
    private int pageSize = 10;
    private int pageNumber = 1;
    /**
     * Starts at 1, but onCreate sets 0 for the all tab before the first request.
     */
    private int status = 1;

    private RelativeLayout comm_orders_all, comm_orders_no_pay, comm_orders_payed, comm_orders_complete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commondity_orders_layout);
        initHeader();
        initContext();
        // mCheckedId is still -1 here, so check only highlights the all tab.
        check(R.id.comm_orders_all);
        status = 0;
        getListOrder();
    }

    private void initContext() {
        order_recycler = (ListView) findViewById(R.id.order_recycler);
        order_recycler.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // The footer view counts in getCount, so the condition holds once the footer row
                // is visible while the list is idle, paging is not finished and no load-more is
                // pending.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() == (absListView.getCount() - 1) && !isFinish && !isWaiting) {
                    //到底部执行更多请求
                    isWaiting = true;
                    loadMove();
                    // 加载中
                    footView.setStatus(FooterView.LOADING);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        footView = new FooterView(this);
        commondityOrdersAdapter = new CommondityOrdersAdapter(handler);
        order_recycler.setAdapter(commondityOrdersAdapter);
        // Added after setAdapter; the footer shows the loading, more or finished states set by the
        // scroll listener and the handler.
        order_recycler.addFooterView(footView);

        comm_orders_all = (RelativeLayout) findViewById(R.id.comm_orders_all);
        comm_orders_no_pay = (RelativeLayout) findViewById(R.id.comm_orders_no_pay);
        comm_orders_payed = (RelativeLayout) findViewById(R.id.comm_orders_payed);
        comm_orders_complete = (RelativeLayout) findViewById(R.id.comm_orders_complete);

        comm_orders_all.setOnClickListener(this);
        comm_orders_no_pay.setOnClickListener(this);
        comm_orders_payed.setOnClickListener(this);
        comm_orders_complete.setOnClickListener(this);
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

    private void loadMove() {
        isStatus = false;
        // The pre-increment stores the new page before the request: from page 1 it asks for and
        // keeps page 2.
        MarketModule.getInstance().getListOrder(handler, pageSize, ++pageNumber, status);
    }

    private void getListOrder() {
        // Resets paging to page 1 and marks the request as a fresh load; only this path shows the
        // loading dialog.
        isStatus = true;
        pageNumber = 1;
        ProgressDialogUtil.showLoading(this);
        MarketModule.getInstance().getListOrder(handler, pageSize, pageNumber, status);
    }

    private int mCheckedId = -1;

    /**
     * Clears the highlight of the previously checked tab, highlights the new one unless id is -1,
     * and records id; passing -1 clears the selection.
     */
    public void check(int id) {
        if (id != mCheckedId && mCheckedId != -1) {
            setCheckedStateForView(mCheckedId, false);
        }
        if (id != -1) {
            setCheckedStateForView(id, true);
        }
        mCheckedId = id;
    }

    private void setCheckedStateForView(int id, boolean checked) {
        // Each tab layout is expected to hold its label at child 0 and an indicator view at child
        // 1; an id that finds no view is ignored.
        RelativeLayout view = (RelativeLayout) findViewById(id);
        if (view != null) {
            TextView textView = (TextView) view.getChildAt(0);
            View imageView = view.getChildAt(1);
            if (checked) {
                textView.setTextColor(getResources().getColor(R.color.title_bg));
                imageView.setBackgroundColor(getResources().getColor(R.color.title_bg));
            } else {
                textView.setTextColor(getResources().getColor(R.color.my_text_color));
                imageView.setBackgroundColor(Color.WHITE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.comm_orders_all:
                //全部
                if (mCheckedId != R.id.comm_orders_all) {
                    check(R.id.comm_orders_all);
                    status = 0;
                    getListOrder();
                }
                break;
            case R.id.comm_orders_no_pay:
                //待支付
                if (mCheckedId != R.id.comm_orders_no_pay) {
                    check(R.id.comm_orders_no_pay);
                    status = 1;
                    getListOrder();
                }
                break;
            case R.id.comm_orders_payed:
                //待使用
                if (mCheckedId != R.id.comm_orders_payed) {
                    check(R.id.comm_orders_payed);
                    status = 2;
                    getListOrder();
                }
                break;
            case R.id.comm_orders_complete:
                //已完结
                if (mCheckedId != R.id.comm_orders_complete) {
                    check(R.id.comm_orders_complete);
                    // Each tab sends its own status value to the order request; this one sends 4,
                    // the all tab 0.
                    status = 4;
                    getListOrder();
                }
                break;
        }
    }
}
