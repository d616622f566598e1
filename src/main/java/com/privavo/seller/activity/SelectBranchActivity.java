/*
 * Shows addresses in a left list and the branches of the selected address in a right list.
 * onCreate builds the header and both lists, then shows a loading dialog and asks HomeModule to
 * post the branch-and-address result to handler. The handler is the only place that refills
 * branchAddressVos and branchManageVos. Clicks on the left list post UPDATE_LIST instead of
 * changing the lists directly. An empty result sends the user to BranchManageActivity under
 * ADD_BRANCH, and the lists reload when that activity returns. Clicking a branch stores it as the
 * current branch, opens MainActiviy with clear-top, and finishes with RESULT_OK.
 */
package com.privavo.seller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.privavo.seller.R;
import com.privavo.seller.PrivaVo;
import com.privavo.seller.actionbar.Action;
import com.privavo.seller.actionbar.ActionBarView;
import com.privavo.seller.actionbar.TextViewAction;
import com.privavo.seller.adapter.BranchAddressAdapter;
import com.privavo.seller.adapter.BranchListAdapter;
import com.privavo.seller.mode.HomeModule;
import com.privavo.seller.ui.ProgressDialogUtil;
import com.privavo.seller.vo.BranchAddressVo;
import com.privavo.seller.vo.BranchManageVo;
import com.privavo.seller.volley.VolleyError;

import java.util.ArrayList;

public class SelectBranchActivity extends BaseActivity {

    /*** 获取品牌成功  */
    public static final int GETBRANCH_SUCCESS = 0;

    /*** 获取品牌失败  */
    public static final int GETBRANCH_FAIELD = 1;

    /*** 更新列表 */
    private static final int UPDATE_LIST = 2;

    /*** 添加品牌 */
    private static final int ADD_BRANCH = 3;

    /*** 地址列表： 省市县或者其他的带地层区分关系的list */
    private ListView select_branch_addreslist;

    /*** 右侧的子列表关系 */
    private ListView select_branch_list;

    /*** 左侧的地址列表adaper */
    private BranchAddressAdapter addressListAdapter;

    /*** 右侧的列表adaper */
    private BranchListAdapter branchListAdapter;

    /*** 用于获取服务器消息后刷新界面 */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The loading dialog is dismissed for every message, including UPDATE_LIST, which
            // never shows one.
            super.handleMessage(msg);
            // 消除loading
            ProgressDialogUtil.dismiss(SelectBranchActivity.this);
            switch (msg.what) {
                case GETBRANCH_SUCCESS:// 成功
                    ArrayList<BranchAddressVo> groups = (ArrayList<BranchAddressVo>) msg.obj;
                    // A null or empty result means there is nothing to pick, so the user is shown
                    // a toast and sent to add a branch. onActivityResult fetches the list again
                    // afterwards.
                    if (groups == null || groups.isEmpty()) {
                        PrivaVo.sendToastMessage("请添加品牌");
                        Intent intent = new Intent(
                                SelectBranchActivity.this,
                                BranchManageActivity.class);
                        startActivityForResult(intent, ADD_BRANCH);
                    }else{
                        // The lists are cleared and refilled in place because the adapters were
                        // built with these same list objects; assigning new lists to the fields
                        // would leave the adapters showing the old data.
                        branchAddressVos.clear();
                        branchAddressVos.addAll(groups);
                        // After a load, the first address is selected and the right list is filled
                        // with its branches.
                        addressListAdapter.setCurrent(0);
                        addressListAdapter.notifyDataSetChanged();
                        branchManageVos.clear();
                        // 更新右侧列表
                        branchManageVos.addAll(branchAddressVos.get(0)
                                .getBranchManageVos());
                        branchListAdapter.notifyDataSetChanged();
                    }
                    break;
                case GETBRANCH_FAIELD:
                    VolleyError error = (VolleyError) msg.obj;
                    // Failures carry a VolleyError in msg.obj, which is passed to checkError.
                    checkError(error);
                    break;
                case UPDATE_LIST:// 更新列表
                    // arg1 holds the row clicked in the address list and must be a valid index
                    // into branchAddressVos.
                    int position = msg.arg1;
                    // 更新地址列表的选中状态
                    addressListAdapter.setCurrent(position);
                    addressListAdapter.notifyDataSetChanged();
                    branchManageVos.clear();
                    // 更新右侧列表
                    branchManageVos.addAll(branchAddressVos.get(position)
                            .getBranchManageVos());
                    branchListAdapter.notifyDataSetChanged();
                    break;
            }
        }

    };

    /*** 地址列表 */
    private ArrayList<BranchAddressVo> branchAddressVos = new ArrayList<>();

    /*** 右侧列表 */
    private ArrayList<BranchManageVo> branchManageVos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_branch_layout);
        initHeader();
        initContext();
        getBranchAndAddress();
    }

    /***
     * 获取品牌和地址
     */
    private void getBranchAndAddress() {
        // loading
        ProgressDialogUtil.showLoading(this);
        // The request returns at once; the outcome arrives later as a GETBRANCH_SUCCESS or
        // GETBRANCH_FAIELD message to handler.
        HomeModule.getInstance().getBranchAndAddress(handler);
    }

    /*** 初始化内容 */
    private void initContext() {
        select_branch_addreslist = (ListView) findViewById(R.id.select_branch_addreslist);
        select_branch_list = (ListView) findViewById(R.id.select_branch_list);

        // Each adapter shares its list object with this activity, so changing the list and then
        // calling notifyDataSetChanged refreshes the view.
        addressListAdapter = new BranchAddressAdapter(branchAddressVos);
        branchListAdapter = new BranchListAdapter(branchManageVos);

        select_branch_addreslist.setAdapter(addressListAdapter);
        select_branch_list.setAdapter(branchListAdapter);

        select_branch_addreslist
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Selecting an address is sent through handler, so all list changes happen
                        // in handleMessage.
                        Message msg = new Message();
                        msg.what = UPDATE_LIST;
                        msg.arg1 = position;
                        handler.sendMessage(msg);
                    }

                });

        select_branch_list
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        Intent intent = new Intent(
                                SelectBranchActivity.this,
                                MainActiviy.class);
                        // The chosen branch is stored on the PrivaVo singleton before MainActiviy
                        // starts.
                        PrivaVo.getInstance().setCurrentBranch(branchManageVos.get(position));
                        // FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing
                        // MainActiviy in the task instead of stacking a new copy on top of them.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        // 结束当前界面
                        setResult(SelectBranchActivity.RESULT_OK);
                        SelectBranchActivity.this.finish();
                    }

                });
    }

    /*** 获取头部内容 */
    private void initHeader() {
        ActionBarView actionbar = (ActionBarView) findViewById(R.id.actionbar);
        actionbar.setBackgroundResource(R.color.title_bg);
        // title
        TextViewAction title = new TextViewAction(this);
        title.setActionText(getString(R.string.select_branch));
        title.setActionTextColor(getResources().getColor(R.color.title_text_color));
        // The header padding is used in full on the left and right of the back action and halved
        // above and below it. For example, 20 px gives 20 on the sides and 10 on top and bottom.
        int margin = (int) getResources().getDimension(R.dimen.header_view_padding);

        actionbar.addActionForMiddle(title);

        TextViewAction titleL = new TextViewAction(this);
        titleL.setDrawableRight(R.drawable.back);
        titleL.setPerformAction(new Action.PerformAction() {

            @Override
            public void performAction(View view) {
                SelectBranchActivity.this.finish();
            }
        });

        titleL.setMargin(margin, margin / 2, margin, margin / 2);
        actionbar.addActionForLeft(titleL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from BranchManageActivity reloads the lists, whatever the resultCode.
        if(requestCode == ADD_BRANCH){
            getBranchAndAddress();
        }
    }
}
