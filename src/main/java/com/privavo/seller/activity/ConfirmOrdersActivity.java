/*
 * Lets the seller pick how many red-packet coupons to buy, shows a live total, and creates a
 * payment record before opening the payment screen. onCreate reads the "aid" extra and asks
 * HomeModule for the unit price. Replies come back on the handler, which stores the price and
 * redraws the total. Each edit to the count field recomputes the total through initData. The
 * confirm button validates the count, submits the order, and on success opens OrderPayActivity
 * with the count, total and order id.
 */
package com.privavo.seller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.privavo.seller.ui.ProgressDialogUtil;
import com.privavo.seller.util.TextUtil;
import com.privavo.seller.util.TimeUtil;
import com.privavo.seller.volley.VolleyError;

public class ConfirmOrdersActivity extends BaseActivity implements View.OnClickListener {
    private EditText confirm_order_coupon_num;
    private TextView confirm_order_count;
    private Button confirm_order;
    private String aid;
    /**
     * The handler matches msg.what against these four codes; both HomeModule calls here are passed
     * this activity's handler.
     */
    public static final int GET_PRICE_SUCCESS = 0;
    public static final int GET_PRICE_FAIELD = 1;
    public static final int ADD_ORDER_SUCCESS = 2;
    public static final int ADD_ORDER_FAIELD = 3;
    /**
     * -1 means the price has not loaded yet. While it holds, no total is shown and onClick fetches
     * the price again instead of placing an order.
     */
    private double price = -1;
    private String orderId;

    /**
     * Every reply first dismisses the loading dialog, because both requests open one before
     * calling HomeModule.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ProgressDialogUtil.dismiss(ConfirmOrdersActivity.this);
            VolleyError error;
            switch (msg.what) {
                case GET_PRICE_SUCCESS:
                    // msg.obj is unboxed to double; from here on the price is no longer -1, so
                    // initData shows totals and onClick will submit orders.
                    price = (double) msg.obj;
                    // Redraws the total at once, so a count typed before the price arrived gets
                    // its total shown.
                    initData();
                    break;
                case GET_PRICE_FAIELD:
                    error = (VolleyError) msg.obj;
                    checkError(error);
                    break;
                case ADD_ORDER_SUCCESS:
                    PrivaVo.sendToastMessage("生成订单成功");
                    orderId = (String) msg.obj;
                    // The count is read again from the field's current text as an int, not taken
                    // from the request.
                    int couponNum = Integer.valueOf(confirm_order_coupon_num.getText().toString());
                    Intent intent = new Intent(ConfirmOrdersActivity.this, OrderPayActivity.class);
                    intent.putExtra("from", "ConfirmOrdersActivity");
                    intent.putExtra("num",couponNum);
                    // The count extra holds the total, not a count: couponNum*price, e.g. 1000
                    // coupons at a price of 0.5 give 500.0, the same product sent to addPayrecord.
                    intent.putExtra("count",couponNum*price);
                    intent.putExtra("orderId",orderId);
                    startActivity(intent);
                    break;
                case ADD_ORDER_FAIELD:
                    error = (VolleyError) msg.obj;
                    checkError(error);
                    PrivaVo.sendToastMessage("生成订单失败");
                    break;
            }

        }
    };

    private void initData() {
        // No total is shown while the price has not loaded.
        if (price == -1) {
            return;
        }
        // An empty field counts as 0 coupons, so the total shows zero instead of failing to parse.
        // A count of any length parses.
        double num=0;
        if(!TextUtils.isEmpty(confirm_order_coupon_num.getText().toString())){
            // Double.valueOf is used here so a value with a decimal point still yields a total.
            num = Double.valueOf(confirm_order_coupon_num.getText().toString());
        }

        // For example, num 1000 and price 0.2 give 200.0, formatted by TimeUtil.getBigDecimal,
        // with "元" appended.
        String total = TimeUtil.getBigDecimal(num*price)+"元";
        //高亮金额部分，末尾的单位不高亮
        confirm_order_count.setText(TextUtil.getHighLighText(total,0,total.length()-1,getResources().getColor(R.color.title_bg)));
    }

    /**
     * The layout must be set before initHeader and initContext, since both look up views in it;
     * aid is kept for the later addPayrecord call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_orders);
        initHeader();
        initContext();
        aid = getIntent().getStringExtra("aid");
        getCouponPrice();
    }

    private void initContext() {
        confirm_order_coupon_num = (EditText) findViewById(R.id.confirm_order_coupon_num);
        // afterTextChanged runs once the text has changed, so initData reads the new content on
        // every edit.
        confirm_order_coupon_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                initData();
            }
        });
        confirm_order_count = (TextView) findViewById(R.id.confirm_order_count);
        confirm_order = (Button) findViewById(R.id.confirm_order);
        confirm_order.setOnClickListener(this);
    }

    /**
     * The middle holds the screen title; the left holds a back arrow that finishes the activity,
     * with the header padding used horizontally and half of it vertically.
     */
    private void initHeader() {
        ActionBarView actionbar = (ActionBarView) findViewById(R.id.actionbar);
        actionbar.setBackgroundResource(R.color.title_bg);
        TextViewAction title = new TextViewAction(this);
        title.setActionText(getString(R.string.confirm_order));
        title.setActionTextColor(getResources().getColor(R.color.title_text_color));
        int margin = (int) getResources().getDimension(R.dimen.header_view_padding);
        actionbar.addActionForMiddle(title);

        TextViewAction titleL = new TextViewAction(this);
        titleL.setDrawableRight(R.drawable.back);
        titleL.setPerformAction(new Action.PerformAction() {
            @Override
            public void performAction(View view) {
                ConfirmOrdersActivity.this.finish();
            }
        });
        titleL.setMargin(margin, margin / 2, margin, margin / 2);
        actionbar.addActionForLeft(titleL);

    }

    /**
     * Checks run in order: an empty field or fewer than 1000 is refused, then more than
     * Integer.MAX_VALUE, then a missing price; only after all three does an order go out. For
     * example, "999" is refused and "1000" passes.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_order:

                String num = confirm_order_coupon_num.getText().toString();
                if (TextUtils.isEmpty(num) || Double.valueOf(num) < 1000) {
                    PrivaVo.sendToastMessage("红包个数不能少于1000");
                    return;
                }
                // The order carries the count as an int.
                if (Double.valueOf(num) > Integer.MAX_VALUE) {
                    PrivaVo.sendToastMessage("红包个数过多");
                    return;
                }

                // With no price yet, no order is placed; a new price request starts instead, and
                // the user must tap again once it arrives.
                if(price==-1){
                    PrivaVo.sendToastMessage("获取红包价格失败，请重新再试");
                    getCouponPrice();
                    break;
                }

                // The total sent is couponNum*price, matching the "count" extra the handler later
                // passes to the payment screen.
                int couponNum = Integer.valueOf(confirm_order_coupon_num.getText().toString());
                // This dialog stays up until the handler gets ADD_ORDER_SUCCESS or
                // ADD_ORDER_FAIELD.
                ProgressDialogUtil.showLoading(this);
                HomeModule.getInstance().addPayrecord(handler,couponNum,couponNum*price ,aid);

                break;
        }
    }

    /**
     * The loading dialog opened here is closed by the handler on either GET_PRICE_SUCCESS or
     * GET_PRICE_FAIELD.
     */
    private void getCouponPrice() {
        ProgressDialogUtil.showLoading(this);
        HomeModule.getInstance().getCouponPrice(handler);
    }
}
