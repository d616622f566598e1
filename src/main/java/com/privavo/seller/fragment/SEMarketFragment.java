/*
 * Shows the store home screen, with a greeting carrying the current user name and a title in the
 * custom action bar. It also has three rows, and tapping one opens the shipping, product or order
 * management screen. Both setup steps run once the activity is created, since they need the
 * inflated view.
 */
package com.privavo.seller.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privavo.seller.R;
import com.privavo.seller.PrivaVo;
import com.privavo.seller.actionbar.ActionBarView;
import com.privavo.seller.actionbar.TextViewAction;
import com.privavo.seller.activity.CommondityManageActivity;
import com.privavo.seller.activity.CommondityOrdersActivity;
import com.privavo.seller.activity.SendCommodityActivity;

/**
 * 商城Fragment
 */
public class SEMarketFragment extends BaseFragment implements View.OnClickListener{

    private ActionBarView actionbar;
    private TextView semarket_usernmae;
    private LinearLayout send_manage;//发货管理
    private LinearLayout semarket_commodity_manage;//商品管理
    private LinearLayout semarket_order;//订单管理

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root layout parameters are not applied
        // against the container.
        return inflater.inflate(R.layout.semarket_layout, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initContext();
        initHeader();
    }

    private void initContext() {
        semarket_usernmae = (TextView) getView().findViewById(R.id.semarket_usernmae);
        // The user name is inserted into the semarket_usernmae format string, so that string needs
        // a matching placeholder.
        semarket_usernmae.setText(getString(R.string.semarket_usernmae, PrivaVo.getInstance().getUname()));
        send_manage = (LinearLayout) getView().findViewById(R.id.send_manage);
        semarket_commodity_manage = (LinearLayout) getView().findViewById(R.id.semarket_commodity_manage);
        semarket_order = (LinearLayout) getView().findViewById(R.id.semarket_order);
        // The fragment itself listens to all three rows, and onClick tells them apart by view id.
        send_manage.setOnClickListener(this);
        semarket_commodity_manage.setOnClickListener(this);
        semarket_order.setOnClickListener(this);
    }

    private void initHeader(){

        actionbar = (ActionBarView) getView().findViewById(R.id.actionbar);

        // The title is a TextViewAction placed in the middle slot of the action bar, using the
        // shared title background and text colours.
        actionbar.setBackgroundResource(R.color.title_bg);
        TextViewAction title = new TextViewAction(getActivity());
        title.setActionText(getString(R.string.semarket));
        title.setActionTextColor(getResources().getColor(R.color.title_text_color));
        int padding = (int)getResources().getDimension(R.dimen.header_view_padding);
        actionbar.addActionForMiddle(title);
    }

    @Override
    public void onClick(View v) {
        // Each row opens its own screen from this fragment, and any other view id is ignored.
        switch (v.getId()){
            case R.id.send_manage://发货管理
                startActivity(new Intent(getActivity(), SendCommodityActivity.class));
                break;
            case R.id.semarket_commodity_manage://商品管理
                startActivity(new Intent(getActivity(), CommondityManageActivity.class));
                break;
            case R.id.semarket_order://订单管理
                startActivity(new Intent(getActivity(), CommondityOrdersActivity.class));
                break;
        }
    }
}
