/*
 * Shows marketing results: a paged list of market items, a line chart of counts, and three summary
 * totals for reads, coupons issued and coupons used. onCreate asks HomeModule for the first page,
 * and the shared handler adds each returned page to the adapter, updates the chart and the totals,
 * and decides whether more pages exist. Scrolling to the end of the list asks for the next page,
 * and isWaiting, pageNumber and isFinish keep these requests one at a time and in order. Two
 * header tabs switch between the chart and the list and mark the chosen tab.
 */
package com.privavo.seller.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privavo.seller.R;
import com.privavo.seller.actionbar.Action;
import com.privavo.seller.actionbar.ActionBarView;
import com.privavo.seller.actionbar.TextViewAction;
import com.privavo.seller.adapter.MarketingAdapter;
import com.privavo.seller.mode.HomeModule;
import com.privavo.seller.ui.FooterView;
import com.privavo.seller.ui.LineChartView;
import com.privavo.seller.vo.MarketVo;
import com.privavo.seller.volley.VolleyError;

public class MarketingEffectActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "MarketingEffectActivity";
    /**
     * Message codes for the marketing request; the handler below switches on them.
     */
    public static final int GET_MARKETING_SUCCESS = 0;
    public static final int GET_MARKETING_FAIELD = 1;
    private ListView marketing_effect_recycler;
    /**
     * Resource id of the marked header tab, not a list index.
     */
    private int mCheckedId;
    private TextView advert_read_num;
    private TextView advert_coupon_num;
    private TextView advert_coupon_use_num;
    private RelativeLayout marketing_effect_count;
    private RelativeLayout marteting_read_count;
    private LineChartView lineChartView;
    private LinearLayoutManager layoutManager;
    private MarketingAdapter adapter;
    private FooterView footView;
    private MarketVo marketVo;

    /**
     * Each success appends its page to the adapter, so the list grows page by page, while the
     * chart and totals show only the latest response.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_MARKETING_SUCCESS:
                    marketVo = (MarketVo) msg.obj;
                    if (marketVo != null) {
                        adapter.marketItemVos.addAll(marketVo.getMarketItemVos());
                    }
                    isFinish = false;
                    // A page shorter than pageSize means there is nothing after it, e.g. 37 items
                    // with a size of 100 stops any further loading.
                    if (marketVo.getMarketItemVos().size() < pageSize) {
                        isFinish = true;
                    }
                    isWaiting = false;
                    adapter.notifyDataSetChanged();
                    footView.setStatus(FooterView.FINISHED);
                    // The chart and totals are replaced by the counts in this response, not
                    // combined with earlier pages.
                    lineChartView.setMarketCountVos(marketVo.getMarketCountVos());
                    initData();
                    break;
                case GET_MARKETING_FAIELD:
                    // a failed next page is asked for again at the next scroll
                    if (isWaiting) {
                        pageNumber--;
                        footView.setStatus(FooterView.FINISHED);
                    }
                    isWaiting = false;
                    VolleyError volleyError = (VolleyError) msg.obj;
                    checkError(volleyError);
                    break;
            }

        }
    };
    /**
     * True while a follow-up page is being loaded; it stops the scroll listener from sending a
     * second request.
     */
    private boolean isWaiting = false;
    private int pageNumber = 1;
    private boolean isFinish = false;
    /**
     * Items asked for per page; also the limit for deciding that the last page has arrived.
     */
    private int pageSize = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.marketing_effect_layout);
        initHeader();
        initContext();
        // The first page is requested with isWaiting still false, so a failure here leaves
        // pageNumber at 1.
        HomeModule.getInstance().getMarketing(handler, pageSize, pageNumber);
        // Marks the effect tab as chosen without changing which of the list and chart is visible.
        check(R.id.marketing_effect_count);
    }

    private void initContext() {
        marketing_effect_recycler = (ListView) findViewById(R.id.marketing_effect_recycler);
        adapter = new MarketingAdapter();
        marketing_effect_recycler.setAdapter(adapter);
        advert_read_num = (TextView) findViewById(R.id.advert_read_num);
        advert_coupon_num = (TextView) findViewById(R.id.advert_coupon_num);
        advert_coupon_use_num = (TextView) findViewById(R.id.advert_coupon_use_num);
        marketing_effect_count = (RelativeLayout) findViewById(R.id.marketing_effect_count);
        marketing_effect_count.setOnClickListener(this);
        marteting_read_count = (RelativeLayout) findViewById(R.id.marteting_read_count);
        lineChartView = (LineChartView) findViewById(R.id.lineChartView);
        marteting_read_count.setOnClickListener(this);
        footView = new FooterView(this);
        // The footer counts as a list item, so getCount() - 1 in the scroll check is the footer's
        // position.
        marketing_effect_recycler.addFooterView(footView);
        marketing_effect_recycler.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // load the next page once the list rests at its last item
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1 && !isFinish && !isWaiting) {
                    isWaiting = true;
                    // pageNumber moves forward before the request, so the request asks for the new
                    // page; the failure case steps it back.
                    pageNumber++;
                    Log.d("tag", "" + pageNumber);
                    HomeModule.getInstance().getMarketing(handler, pageSize, pageNumber);
                    footView.setStatus(FooterView.LOADING);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Fills the three totals from marketVo, so it runs only after a successful response has set
     * it.
     */
    private void initData() {
        advert_read_num.setText(marketVo.getReadNum());
        advert_coupon_num.setText(marketVo.getCardNum());
        advert_coupon_use_num.setText(marketVo.getCardUseNum());
    }


    private void initHeader() {
        ActionBarView actionbar = (ActionBarView) findViewById(R.id.actionbar);
        actionbar.setBackgroundResource(R.color.title_bg);
        TextViewAction title = new TextViewAction(this);
        title.setActionText(getString(R.string.home_marketing_effect));
        title.setActionTextColor(getResources().getColor(R.color.title_text_color));
        actionbar.addActionForMiddle(title);
        int margin = (int) getResources().getDimension(R.dimen.header_view_padding);

        TextViewAction titleL = new TextViewAction(this);
        titleL.setDrawableRight(R.drawable.back);
        titleL.setPerformAction(new Action.PerformAction() {
            @Override
            public void performAction(View v) {
                finish();
            }
        });
        titleL.setMargin(margin, margin / 2, margin, margin / 2);
        actionbar.addActionForLeft(titleL);
    }

    /**
     * Unmarks the previous tab and marks the new one, then stores the new id; -1 stands for no
     * tab.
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

    private void setCheckedStateForView(int checkedId, boolean checked) {
        // Each tab layout holds its label as child 0 and an indicator view as child 1; a null
        // lookup is skipped.
        RelativeLayout view = (RelativeLayout) findViewById(checkedId);
        if (view != null) {
            TextView textView = (TextView) view.getChildAt(0);
            View imageView = view.getChildAt(1);
            if (checked) {
                // A marked tab shows its label and indicator in the title colour; an unmarked tab
                // has the normal text colour and a white indicator.
                textView.setTextColor(getResources().getColor(R.color.title_bg));
                imageView.setBackgroundColor(getResources().getColor(R.color.title_bg));
            } else {
                textView.setTextColor(getResources().getColor(R.color.my_text_color));
                imageView.setBackgroundColor(Color.WHITE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The effect tab shows the chart and hides the list, and the read tab does the
            // opposite.
            case R.id.marketing_effect_count:
                check(R.id.marketing_effect_count);
                marketing_effect_recycler.setVisibility(View.GONE);
                lineChartView.setVisibility(View.VISIBLE);
                break;
            case R.id.marteting_read_count:
                check(R.id.marteting_read_count);
                marketing_effect_recycler.setVisibility(View.VISIBLE);
                lineChartView.setVisibility(View.GONE);
                break;
        }
    }
}
