/*
 * Shows the seller's coupons and verifies one on request. The adapter is built with the handler; a
 * CHECK message carries a coupon id as its obj, and the handler then calls getCouponCheck. A
 * successful check reloads the list. The same handler also takes the list replies, which are keyed
 * by HomeModule's codes.
 */
package com.privavo.seller.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.privavo.seller.R;
import com.privavo.seller.PrivaVo;
import com.privavo.seller.actionbar.ActionBarView;
import com.privavo.seller.actionbar.TextViewAction;
import com.privavo.seller.adapter.CouponUseAdapter;
import com.privavo.seller.mode.HomeModule;
import com.privavo.seller.recyclerView.ABaseLinearLayoutManager;
import com.privavo.seller.recyclerView.OnRecyclerViewScrollLocationListener;
import com.privavo.seller.ui.ProgressDialogUtil;
import com.privavo.seller.vo.CouponVo;
import com.privavo.seller.volley.VolleyError;

import java.util.ArrayList;

public class CouponUseActivity extends BaseActivity {


    private static final String TAG = "CouponUseActivity";
    private CouponUseAdapter adapter;
    /**
     * These share one switch with HomeModule.GETCOUPON_SUCCESS and GETCOUPON_FAIELD, so those two
     * must differ from 0, 1 and 2, or the switch would not compile with duplicate case labels.
     */
    public static final int CHECK = 0;
    public static final int CHECK_SUCCESS = 1;
    public static final int CHECK_FAIELD = 2;
    private RecyclerView coupon_use_recycler;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs first for every message; for CHECK a new dialog is opened right after, to cover
            // the check request.
            ProgressDialogUtil.dismiss(CouponUseActivity.this);
            VolleyError error;
            switch (msg.what) {
                case CHECK:
                    // obj carries the coupon's id as a String.
                    String id = (String) msg.obj;
                    ProgressDialogUtil.showLoading(CouponUseActivity.this);
                    HomeModule.getInstance().getCouponCheck(handler, id);
                    break;
                case CHECK_SUCCESS:
                    PrivaVo.sendToastMessage("验证完成");
                    // Reloads the list so it shows the coupon after checking.
                    getCouponUse();
                    break;
                case CHECK_FAIELD:
                    error = (VolleyError) msg.obj;
                    checkError(error);
                    break;
                case HomeModule.GETCOUPON_SUCCESS: //优惠券列表获取成功
                    ArrayList<CouponVo> coupons = (ArrayList<CouponVo>) msg.obj;
                    // The adapter's own list is refilled in place, clear then addAll, and the same
                    // adapter is set again to rebind it.
                    adapter.couponUseVos.clear();
                    adapter.couponUseVos.addAll(coupons);
                    coupon_use_recycler.setAdapter(adapter);
                    break;
                case HomeModule.GETCOUPON_FAIELD: //优惠券列表获取失败
                    error = (VolleyError) msg.obj;
                    checkError(error);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_use_layout);
        initHeader();
        initContext();

        getCouponUse();
    }

    private void initContext() {
        coupon_use_recycler = (RecyclerView) findViewById(R.id.coupon_use_recycler);
        coupon_use_recycler.setHasFixedSize(true); //让RecyclerView避免重新计算大小
        ABaseLinearLayoutManager layoutManager = new ABaseLinearLayoutManager(this);
        //滚动位置监听设置
        layoutManager.setOnRecyclerViewScrollLocationListener(coupon_use_recycler, new OnRecyclerViewScrollLocationListener() {
            @Override
            public void onTopWhenScrollIdle(RecyclerView recyclerView) {
                Log.d(TAG, "onTopWhenScrollIdle");
            }

            @Override
            public void onBottomWhenScrollIdle(RecyclerView recyclerView) {
                Log.d(TAG, "onBottomWhenScrollIdle");
            }
        });
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        coupon_use_recycler.setLayoutManager(layoutManager);
        // The adapter starts with only the handler; its rows come later from the list reply.
        adapter = new CouponUseAdapter(handler);
        coupon_use_recycler.setAdapter(adapter);
    }

    /**
     * Only a centred title is added; this header has no back action.
     */
    private void initHeader() {
        ActionBarView actionbar = (ActionBarView) findViewById(R.id.actionbar);
        actionbar.setBackgroundResource(R.color.title_bg);
        TextViewAction title = new TextViewAction(this);
        title.setActionText(getString(R.string.home_coupon_text));
        title.setActionTextColor(getResources().getColor(R.color.title_text_color));
        actionbar.addActionForMiddle(title);
    }

    private void getCouponUse() {
        ProgressDialogUtil.showLoading(this);
        // Calls getCoupon with no type argument, unlike the typed requests in
        // CouponManageActivity; the dialog is closed by the handler.
        HomeModule.getInstance().getCoupon(handler);
    }

}
