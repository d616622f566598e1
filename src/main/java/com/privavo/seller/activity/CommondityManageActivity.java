/*
 * Lists the seller's products fetched through MarketModule and acts on row messages that arrive
 * through the same handler: DELETE with a position in arg1, EDIT and RESEND with an id in obj.
 * Delete asks for confirmation, sends the request with the position, and on success removes that
 * row locally. Edit opens SendCommodityActivity for a result; RESULT_OK sets UPDATE_ALL so the
 * next product result replaces the list instead of appending to it. Re-publish goes through
 * HomeModule and, on success, opens ConfirmOrdersActivity with the returned aid. The loading
 * dialog is dismissed after every handled message.
 */
package com.privavo.seller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privavo.seller.R;
import com.privavo.seller.PrivaVo;
import com.privavo.seller.actionbar.Action;
import com.privavo.seller.actionbar.ActionBarView;
import com.privavo.seller.actionbar.TextViewAction;
import com.privavo.seller.adapter.ProductListAdapter;
import com.privavo.seller.mode.HomeModule;
import com.privavo.seller.mode.MarketModule;
import com.privavo.seller.ui.DeleteDialog;
import com.privavo.seller.ui.FooterView;
import com.privavo.seller.ui.ProgressDialogUtil;
import com.privavo.seller.vo.ProductVo;
import com.privavo.seller.volley.VolleyError;

import java.util.ArrayList;

public class CommondityManageActivity extends BaseActivity {
    private ListView advert_manage_listView;
    private FooterView footView;
    private ProductListAdapter adapter;
    private LinearLayout advert_add;
    /**
     * Used only by loadMove, which passes both unchanged to HomeModule.
     */
    private int pageSize = 10;//默认条数
    private int pageNumber = 1;//当前是第几页,默认第1页

    /**
     * Set only when an edit returns RESULT_OK; the next GETPRODUCT_SUCCESS clears productVos
     * before adding, then resets the flag so later results append.
     */
    private boolean UPDATE_ALL = false;//重新全部加载
    ImageLoader imageLoader = ImageLoader.getInstance();
    private ArrayList<ProductVo> productVos = new ArrayList<>();
    /**
     * Message codes for the handler switch, so they must stay distinct; EDIT is also the request
     * code for the edit screen.
     */
    public static final int GETPRODUCT_SUCCESS = 1;
    public static final int GETPRODUCT_FAIELD = 2;
    public static final int DELETE = 3;
    public static final int EDIT = 4;
    public static final int RESEND = 5;
    public static final int DELETE_SUCCESS = 6;
    public static final int DELETE_FAIELD = 7;
    public static final int SEND_ADVERT_SUCCESS = 8;
    public static final int SEND_ADVERT_FAIELD = 9;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commondity_message_layout);
        initHeader();
        initContext();
        getAdvertList();
    }

    //加载商品列表
    private void getAdvertList() {
        // No matching dismiss here: the handler dismisses the dialog after whatever message comes
        // next.
        ProgressDialogUtil.showLoading(this);
        MarketModule.getInstance().getProductList(handler);
    }

    //加载更多
    private void loadMove(){
        HomeModule.getInstance().getAdavertList(handler,pageSize,pageNumber);
    }

    private void initContext(){
        advert_manage_listView = (ListView) findViewById(R.id.advert_manage_listView);
        // The adapter gets the handler and the productVos list itself; the handler edits that list
        // in place and then notifies the adapter.
        adapter = new ProductListAdapter(handler,productVos,imageLoader);
        footView = new FooterView(this);
        advert_manage_listView.setAdapter(adapter);
        advert_manage_listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() == (absListView.getCount() - 1) && !isFinish && !isWaiting) {
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
    }

    private void initHeader(){
        ActionBarView actionbar = (ActionBarView) findViewById(R.id.actionbar);
        actionbar.setBackgroundResource(R.color.title_bg);
        TextViewAction title = new TextViewAction(this);
        title.setActionText(getString(R.string.market_product_manage));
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

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case GETPRODUCT_SUCCESS:
                    //获取商品成功
                    ArrayList<ProductVo> products = (ArrayList<ProductVo>) msg.obj;
                    // Appends to the current list, unless a reload after an edit replaces it.
                    if (UPDATE_ALL) {
                        // Cleared before emptying the list so only this one result replaces the
                        // contents; a later result appends again.
                        UPDATE_ALL = false;
                        productVos.clear();
                    }
                    productVos.addAll(products);
                    adapter.notifyDataSetChanged();
                    break;
                case GETPRODUCT_FAIELD:
                    // Clears the pending flag that the scroll listener checks before it would ask
                    // for more.
                    isWaiting = false;
                    VolleyError error = (VolleyError) msg.obj;
                    checkError(error);
                    break;
                case DELETE://点击删除后
                    final int position = msg.arg1;
                    // arg1 indexes productVos; the dialog shows the product's title, and the id is
                    // read only when the user confirms.
                    final DeleteDialog dialog = new DeleteDialog(CommondityManageActivity.this,productVos.get(position).getTitle());
                    dialog.setConfirm(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProgressDialogUtil.showLoading(CommondityManageActivity.this);
                            // The position travels with the delete request; the DELETE_SUCCESS
                            // branch reads the removed index back from obj as an Integer.
                            MarketModule.getInstance().getProductDelete(handler,productVos.get(position).getId(),position);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    break;

                //商品编辑
                case EDIT:
                    String productId = (String) msg.obj;
                    Intent intent = new Intent(CommondityManageActivity.this,SendCommodityActivity.class);
                    intent.putExtra("productId",productId);
                    intent.putExtra("from","EDIT");
                    // Uses EDIT as the request code; onActivityResult reloads only when this
                    // screen returns RESULT_OK.
                    startActivityForResult(intent,EDIT);
                    break;
                //再发布
                case RESEND:
                    String aid = (String) msg.obj;
                    ProgressDialogUtil.showLoading(CommondityManageActivity.this);
                    // Re-publishing goes through HomeModule with the id from obj, with a loading
                    // dialog up until its result arrives.
                    HomeModule.getInstance().sendAvdert(handler,aid);
                    break;
                case DELETE_SUCCESS://删除成功
                    int deletedPosition = (Integer) msg.obj;
                    PrivaVo.sendToastMessage("删除成功");
                    // The index is checked against the current size before removal; with 3
                    // products, a returned index of 3 is skipped, but the adapter is still
                    // notified.
                    if(deletedPosition>=0&&deletedPosition<productVos.size()){
                        productVos.remove(deletedPosition);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case DELETE_FAIELD://删除失败
                    error = (VolleyError) msg.obj;
                    checkError(error);
                    break;
                case SEND_ADVERT_SUCCESS://再次发布成功
                    String resentAid = (String) msg.obj;
                    PrivaVo.sendToastMessage("再次发布成功");
                    //前往支付
                    Intent intentOrder = new Intent(CommondityManageActivity.this,ConfirmOrdersActivity.class);
                    // The aid read from obj on success is passed to the order confirmation screen
                    // under the aid key.
                    intentOrder.putExtra("aid",resentAid);
                    startActivity(intentOrder);
                    break;
                case SEND_ADVERT_FAIELD://再次发布失败
                    error = (VolleyError) msg.obj;
                    checkError(error);
                    break;
            }
            // Runs after the switch, so every message code, known or not, closes the loading
            // dialog.
            ProgressDialogUtil.dismiss(CommondityManageActivity.this);
        }
    };
    /**
     * Read by the scroll listener's bottom-of-list condition; isWaiting is also reset when a
     * product request fails.
     */
    private boolean isFinish = false;
    private boolean isWaiting = false;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case EDIT:
                // A cancelled edit leaves the list as it is; only RESULT_OK triggers the replacing
                // reload.
                if(resultCode == RESULT_OK){
                    //编辑成功
                    UPDATE_ALL = true;
                    // Reloads the product list, which then replaces what is shown.
                    MarketModule.getInstance().getProductList(handler);
                }
                break;
        }
    }
}
