/*
 * Shows the seller's branch list and lets the user add, edit and delete branches. The list is
 * fetched through HomeModule with the activity's handler, and the same handler also receives row
 * events: DELETE with the row position in arg1 and EDIT with a store id in obj. After a delete
 * succeeds or the add/edit screen returns, the whole list is fetched again and refills branchList.
 * The loading dialog shown in onCreate is dismissed on the first message of any kind.
 */
package com.privavo.seller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privavo.seller.R;
import com.privavo.seller.PrivaVo;
import com.privavo.seller.actionbar.Action;
import com.privavo.seller.actionbar.ActionBarView;
import com.privavo.seller.actionbar.TextViewAction;
import com.privavo.seller.adapter.BranchManageAdapter;
import com.privavo.seller.mode.HomeModule;
import com.privavo.seller.ui.DeleteDialog;
import com.privavo.seller.ui.ProgressDialogUtil;
import com.privavo.seller.vo.BranchManageVo;
import com.privavo.seller.volley.VolleyError;

import java.util.ArrayList;

public class BranchManageActivity extends BaseActivity implements View.OnClickListener {
    private ActionBarView actionbar;
    private TextViewAction titleL;
    private ListView branch_manage_listView;
    private BranchManageAdapter adapter;
    /**
     * Message codes switched on in the handler, so they must stay distinct; ADD_BRANCH_SUCCESS
     * also serves as the request code for the add and edit screens, which onActivityResult
     * matches.
     */
    public static final int GETBRANCH_SUCCESS = 0;
    public static final int GETBRANCH_FAILED = 1;
    public static final int ADD_BRANCH_SUCCESS = 3;
    public static final int DELETE = 4;
    public static final int DELETE_SUCCESS = 5;
    public static final int DELETE_FAIELD = 6;
    public static final int EDIT = 7;
    /**
     * The adapter is built on this list object, so the handler clears and refills it in place and
     * then notifies the adapter.
     */
    private ArrayList<BranchManageVo> branchList = new ArrayList<>();
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private LinearLayoutManager layoutManager;
    private LinearLayout add_branch;
    private View footer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.branch_manage_layout);
        initHeader();
        initContext();
        ProgressDialogUtil.showLoading(this);

        HomeModule.getInstance().getBranchList(handler);
    }

    private void initHeader() {
        actionbar = (ActionBarView) findViewById(R.id.actionbar);
        actionbar.setBackgroundResource(R.color.title_bg);
        TextViewAction title = new TextViewAction(this);
        title.setActionText(getString(R.string.home_branch_manage));
        title.setActionTextColor(getResources().getColor(R.color.title_text_color));
        int margin = (int) getResources().getDimension(R.dimen.header_view_padding);
        actionbar.addActionForMiddle(title);

        titleL = new TextViewAction(this);
        titleL.setDrawableRight(R.drawable.back);
        titleL.setPerformAction(new Action.PerformAction() {
            @Override
            public void performAction(View view) {
                finish();
            }
        });
        // Vertical margins are half the horizontal ones; a header_view_padding of 16 gives left
        // 16, top 8, right 16, bottom 8.
        titleL.setMargin(margin, margin / 2, margin, margin / 2);
        actionbar.addActionForLeft(titleL);
    }

    private void initContext() {
        branch_manage_listView = (ListView) findViewById(R.id.branch_manage_listView);
        add_branch = (LinearLayout) findViewById(R.id.add_branch);
        add_branch.setOnClickListener(this);
        // The adapter gets the same handler that network results use, so any message it posts goes
        // through the switch below.
        adapter = new BranchManageAdapter(branchList, handler, imageLoader);
        branch_manage_listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_branch:
                startActivityForResult(new Intent(BranchManageActivity.this, AddBranchActivity.class), ADD_BRANCH_SUCCESS);
                break;
        }

    }

    /**
     * Created in a field initializer, so it exists before onCreate passes it to the adapter and to
     * the first list request.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissing before the switch means every message, including DELETE and EDIT row
            // events, closes any loading dialog that is up.
            ProgressDialogUtil.dismiss(BranchManageActivity.this);
            switch (msg.what) {
                case GETBRANCH_SUCCESS:
                    branchList.clear();
                    branchList.addAll((ArrayList<BranchManageVo>)msg.obj);
                    adapter.notifyDataSetChanged();
                    break;
                case GETBRANCH_FAILED:
                    final VolleyError r_err = (VolleyError) msg.obj;
                    checkError(r_err);
                    break;
                case DELETE://点击删除后
                    final int position = msg.arg1;
                    // The position from arg1 indexes branchList; the dialog shows that branch's
                    // title, and the branch id is read only when the user confirms.
                    final DeleteDialog dialog = new DeleteDialog(BranchManageActivity.this,branchList.get(position).getTitle());
                    dialog.setConfirm(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HomeModule.getInstance().deleteBranch(handler,branchList.get(position).getId());
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    break;
                case DELETE_SUCCESS://删除成功
                    PrivaVo.sendToastMessage("删除成功");
                    // Rather than removing the row locally, the full list is requested again; its
                    // GETBRANCH_SUCCESS result replaces the contents.
                    HomeModule.getInstance().getBranchList(handler);
                    break;
                case DELETE_FAIELD://删除失败
                    VolleyError err = (VolleyError) msg.obj;
                    checkError(err);
                    break;

                case EDIT:
                    String storeId = (String) msg.obj;
                    Intent intent = new Intent(BranchManageActivity.this,AddBranchActivity.class);
                    // The add screen is reused for editing: the from extra set to edit and the
                    // storeId extra go with it, and its return is matched by the same request
                    // code.
                    intent.putExtra("from","edit");
                    intent.putExtra("storeId",storeId);
                    startActivityForResult(intent,ADD_BRANCH_SUCCESS);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // The list is fetched again whatever resultCode is, so a cancelled add or edit also
            // triggers a reload, without a loading dialog.
            case ADD_BRANCH_SUCCESS:
                HomeModule.getInstance().getBranchList(handler);
                break;
        }
    }
}
