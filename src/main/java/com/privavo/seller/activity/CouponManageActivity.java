/*
 * Lists the seller's coupons under two tabs, fetching type 1 or type 2 from HomeModule. Replies
 * arrive on the handler, which swaps in a new adapter over the returned list. typeOneSelected
 * records the active tab, so that coming back from AddCouponActivity with RESULT_OK reloads the
 * same type. The coupon_type2 view is the tab for type 1 and coupon_type the tab for type 2.
 */
package com.privavo.seller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.privavo.seller.R;
import com.privavo.seller.adapter.CouponAdapter;
import com.privavo.seller.mode.HomeModule;
import com.privavo.seller.recyclerView.ABaseLinearLayoutManager;
import com.privavo.seller.recyclerView.OnRecyclerViewScrollLocationListener;
import com.privavo.seller.ui.ProgressDialogUtil;
import com.privavo.seller.vo.CouponVo;
import com.privavo.seller.volley.VolleyError;

import java.util.ArrayList;

public class CouponManageActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "CouponManageActivity";
    private TextView back;
    private TextView coupon_type2;
    private TextView coupon_type;
    private TextView coupon_add;
    private RecyclerView coupon_recycler;
    private CouponAdapter adapter;
    /**
     * True while the type 1 tab is active; onActivityResult reads it to pick which type to reload.
     */
    private boolean typeOneSelected = true;
    private ArrayList<CouponVo> couponVos = new ArrayList<CouponVo>();
    /**
     * These reuse HomeModule's codes, so the handler's cases match the what values of the coupon
     * list request.
     */
    public static final int GETCOUPON_SUCCESS = HomeModule.GETCOUPON_SUCCESS;
    public static final int GETCOUPON_FAIELD = HomeModule.GETCOUPON_FAIELD;
    /**
     * Request code for AddCouponActivity, checked in onActivityResult.
     */
    private static final int ADDCOUPON = 2;

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs for every message, closing the dialog that getCoupon opened.
            ProgressDialogUtil.dismiss(CouponManageActivity.this);
            VolleyError error;
            switch (msg.what){
                case GETCOUPON_SUCCESS:
                    // The list and adapter are replaced wholesale; the new adapter also gets the
                    // handler.
                    couponVos = (ArrayList<CouponVo>) msg.obj;
                    adapter = new CouponAdapter(handler,couponVos);
                    coupon_recycler.setAdapter(adapter);
                    break;
                case GETCOUPON_FAIELD:
                    error = (VolleyError) msg.obj;
                    checkError(error);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_manage_layout);
        initHeader();
        initContext();
        // Loads type 1, matching the tab that initHeader marks selected.
        getCoupon(1);
    }

    private void initContext() {
        coupon_recycler = (RecyclerView) findViewById(R.id.coupon_recycler);
        coupon_recycler.setHasFixedSize(true); //让RecyclerView避免重新计算大小
        // The scroll listener only logs when the list settles at its top or bottom; nothing loads
        // on scroll.
        ABaseLinearLayoutManager layoutManager = new ABaseLinearLayoutManager(this);
        //滚动位置监听设置
        layoutManager.setOnRecyclerViewScrollLocationListener(coupon_recycler, new OnRecyclerViewScrollLocationListener() {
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
        coupon_recycler.setLayoutManager(layoutManager);
        // An adapter over the still-empty list is set, so the RecyclerView has one before the
        // first reply.
        adapter = new CouponAdapter(handler,couponVos);
        coupon_recycler.setAdapter(adapter);
    }

    private void initHeader() {
        back = (TextView) findViewById(R.id.back);
        coupon_type2 = (TextView) findViewById(R.id.coupon_type2);
        coupon_type = (TextView) findViewById(R.id.coupon_type);
        coupon_add = (TextView) findViewById(R.id.coupon_add);
        back.setOnClickListener(this);
        coupon_type.setOnClickListener(this);
        coupon_type2.setOnClickListener(this);
        coupon_add.setOnClickListener(this);

        // The screen starts on the type 1 tab, which agrees with typeOneSelected starting true.
        coupon_type2.setSelected(true);
    }

    /**
     * type is 1 or 2 at every call site here; the dialog is closed by the handler when the reply
     * arrives.
     */
    private void getCoupon(int type) {
        ProgressDialogUtil.showLoading(this);
        HomeModule.getInstance().getCoupon(handler,type);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Selects type 2: the flag and both tab states change together, so later reloads and
            // the highlight agree.
            case R.id.coupon_type:
                getCoupon(2);
                typeOneSelected = false;
                coupon_type.setSelected(true);
                coupon_type2.setSelected(false);
                break;
            case R.id.coupon_type2:
                typeOneSelected = true;
                coupon_type.setSelected(false);
                coupon_type2.setSelected(true);
                getCoupon(1);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.coupon_add:
                // Started for a result so that a completed add can refresh the list.
                startActivityForResult(new Intent(this, AddCouponActivity.class),ADDCOUPON);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from this request reloads; a cancelled add leaves the current
        // list as it is.
        if(requestCode==ADDCOUPON && resultCode==RESULT_OK){
            if(typeOneSelected){
                getCoupon(1);
            }else{
                getCoupon(2);
            }
        }
    }
}
