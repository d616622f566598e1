/*
 * Shows the home screen: an action-bar title, a three-column grid of entries whose clicks open
 * activities, a panel that switches between an authorised layout and a registration layout, and a
 * coupon count. onActivityCreated fixes the order. It builds the header, then finds the views and
 * sets up the adapter, then reads the cached privacy record to set isAuth and possibly show a
 * status dialog. After that, initData applies isAuth to the panels, and a coupon request is sent.
 * The coupon result comes back through the handler as a list, and the list's size is shown.
 */
package com.privavo.seller.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privavo.seller.R;
import com.privavo.seller.PrivaVo;
import com.privavo.seller.actionbar.ActionBarView;
import com.privavo.seller.actionbar.TextViewAction;
import com.privavo.seller.activity.AuthActivity;
import com.privavo.seller.adapter.BaseRecyclerAdapter;
import com.privavo.seller.adapter.HomeAdapter;
import com.privavo.seller.mode.HomeModule;
import com.privavo.seller.mode.UserPrivacyModule;
import com.privavo.seller.mode.intercepter.UserPrivacy;
import com.privavo.seller.recyclerView.ABaseGridLayoutManager;
import com.privavo.seller.recyclerView.DividerItemDecoration;
import com.privavo.seller.recyclerView.OnRecyclerViewScrollLocationListener;
import com.privavo.seller.ui.LoginStatusDialog;
import com.privavo.seller.vo.CouponVo;

import java.util.ArrayList;

public class HomeFragment extends Fragment implements BaseRecyclerAdapter.OnRecyclerViewListener ,View.OnClickListener{

    private HomeAdapter adapter;
    private RecyclerView recycler_view_grid;
    private ActionBarView actionbar;
    private TextView home_name;
    private RelativeLayout home_authed_layout;
    private RelativeLayout home_register_layout;
    private Button home_auth_button;
    private Button coupon_memage_button;
    private TextView coupon_num;
    private UserPrivacy userPrivacy;
    /**
     * Set only from the privacy record's status. initContext copies it into the adapter before the
     * record is read, so onActivityCreated copies it again afterwards.
     */
    private boolean isAuth=false;
    /**
     * Bound to the Looper of the thread that builds the fragment. It receives results posted by
     * HomeModule and UserPrivacyModule, reacts only to GETCOUPON_SUCCESS, and ignores every other
     * code.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // coupon list loaded
                case HomeModule.GETCOUPON_SUCCESS:
                    // msg.obj is cast unchecked to a list of CouponVo, and only its size is shown;
                    // three coupons give the text "3".
                    ArrayList<CouponVo> couponVos = (ArrayList<CouponVo>) (msg.obj);
                    coupon_num.setText(couponVos.size()+"");
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the container supplies no layout parameters. Views are
        // looked up later through getView(), once this has returned.
        return  inflater.inflate(R.layout.home_fragment_layout, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // These two calls must run before the privacy block, which writes to adapter and
        // recycler_view_grid. They must also run before initData, which uses the layouts found in
        // initContext.
        initHeader();
        initContext();

        UserPrivacyModule userPrivacyModule = new UserPrivacyModule(handler);
        userPrivacy =userPrivacyModule.Load();
        if(userPrivacy!=null){

            // Status "1" marks the account as authorised; any other value, including null, clears
            // isAuth.
            if("1".equals(userPrivacy.getStatus())){
                isAuth=true;
            }else {
                isAuth=false;
            }
            if(adapter!=null){
                adapter.isAuth=isAuth;
                // Setting the adapter again makes the grid rebind with the updated isAuth flag.
                recycler_view_grid.setAdapter(adapter);
            }
            // Status "3" shows a dialog with the record's reason text; isAuth is false in that
            // case, because only "1" sets it.
            if("3".equals(userPrivacy.getStatus())){
                LoginStatusDialog loginStatusDialog = new LoginStatusDialog(getContext(), userPrivacy.getReason());
                loginStatusDialog.show();
            }
        }
        // initData follows the status check so the panels show the final isAuth. If no record
        // loads, isAuth keeps its default of false and the registration panel is shown.
        initData();
        // The coupon count is filled in later, when the handler receives GETCOUPON_SUCCESS.
        HomeModule.getInstance().getCoupon(handler);
    }

    private  void  initData(){
        if(isAuth){
            home_register_layout.setVisibility(View.GONE);
            home_authed_layout.setVisibility(View.VISIBLE);
        }else{
            home_register_layout.setVisibility(View.VISIBLE);
            home_authed_layout.setVisibility(View.GONE);
        }
        home_name.setText(getString(R.string.u_name,PrivaVo.getInstance().getUname()));
    }

    private void initHeader() {
        actionbar= (ActionBarView) getActivity().findViewById(R.id.actionbar);
        actionbar.setBackgroundResource(R.color.title_bg);
        TextViewAction textViewAction = new TextViewAction(getActivity());
        // Uses the current branch's title when a branch is set; otherwise it uses the generic home
        // string.
        if(PrivaVo.getInstance().getCurrentBranch()!=null) {
            textViewAction.setActionText(PrivaVo.getInstance().getCurrentBranch().getTitle());
        }else{
            textViewAction.setActionText(getString(R.string.home));
        }
        textViewAction.setActionTextColor(getResources().getColor(R.color.title_text_color));
        actionbar.addActionForMiddle(textViewAction);
    }
    private  void initContext(){
        recycler_view_grid = (RecyclerView) getView().findViewById(R.id.recycler_view_grid);
        recycler_view_grid.setHasFixedSize(true);
        // Three cells per row. Dividers are added below for both vertical and horizontal
        // directions, so grid cells get lines on both axes.
        ABaseGridLayoutManager manager = new ABaseGridLayoutManager(getActivity(), 3);

        manager.setOrientation(ABaseGridLayoutManager.VERTICAL);
        // The top and bottom idle callbacks only write debug log lines.
        manager.setOnRecyclerViewScrollListener(recycler_view_grid, new OnRecyclerViewScrollLocationListener() {
            @Override
            public void onTopWhenScrollIdle(RecyclerView recyclerView) {
                Log.d("TAG", "onTopWhenScrollIdle");
            }

            @Override
            public void onBottomWhenScrollIdle(RecyclerView recyclerView) {
                Log.d("TAG", "onBottomWhenScrollIdle");
            }
        });

        recycler_view_grid.setLayoutManager(manager);
        adapter=new HomeAdapter();
        // On first creation isAuth is still false here, because the privacy record is read after
        // initContext returns.
        adapter.isAuth=isAuth;
        adapter.setOnRecyclerViewListener(this);
        recycler_view_grid.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, R.color.main_color));
        recycler_view_grid.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.HORIZONTAL, R.color.main_color));
        recycler_view_grid.setAdapter(adapter);

        home_name = (TextView) getView().findViewById(R.id.home_name);
        home_authed_layout = (RelativeLayout) getView().findViewById(R.id.home_authed_layout);
        home_register_layout = (RelativeLayout) getView().findViewById(R.id.home_register_layout);
        home_auth_button = (Button) getView().findViewById(R.id.home_auth_button);
        coupon_memage_button = (Button) getView().findViewById(R.id.coupon_memage_button);
        coupon_num = (TextView) getView().findViewById(R.id.coupon_num);

        home_auth_button.setOnClickListener(this);
        coupon_memage_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.home_auth_button:
                getActivity().startActivity(new Intent(getActivity(), AuthActivity.class));
                break;
            case R.id.coupon_memage_button:
                PrivaVo.sendToastMessage("暂未开通");
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
            // home_class maps each grid position to an activity class. A null slot shows a
            // not-yet-available toast instead of starting an activity.
            if(adapter.home_class[position]!=null) {
                startActivity(new Intent(getActivity(),adapter.home_class[position]));
            }else {
                PrivaVo.sendToastMessage("暂未开通");
            }
    }

    @Override
    public boolean onItemLongClick(int position) {
        // Returning false leaves long presses unconsumed.
        return false;
    }
}
