/*
 * Form for creating or editing a product and uploading its photos. Photos are picked in
 * SendCommodPhotoActivity and come back through onActivityResult as a SELECT_PHOTO_SHOW message
 * that refills photolist, the list the grid adapter was built with. Submitting validates the
 * fields and calls AddProduct, or updateProductDetail when the "from" extra is "EDIT"; the server
 * replies arrive on the same handler. After a product is added or updated, photos are uploaded one
 * at a time with updatePosition as the cursor, and each SEND_COMMODITY_PIC or
 * SEND_COMMODITY_PIC_FAILED reply moves on to the next photo until the last. In edit mode the
 * product detail is fetched first and fills the form.
 */
package com.privavo.seller.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privavo.seller.R;
import com.privavo.seller.PrivaVo;
import com.privavo.seller.actionbar.Action;
import com.privavo.seller.actionbar.ActionBarView;
import com.privavo.seller.actionbar.TextViewAction;
import com.privavo.seller.adapter.BaseRecyclerAdapter;
import com.privavo.seller.adapter.SendCommdPhotoAdapter;
import com.privavo.seller.mode.MarketModule;
import com.privavo.seller.mode.NetworkConstants;
import com.privavo.seller.recyclerView.ABaseGridLayoutManager;
import com.privavo.seller.recyclerView.OnRecyclerViewScrollLocationListener;
import com.privavo.seller.ui.ProgressDialogUtil;
import com.privavo.seller.ui.UpdateDialog;
import com.privavo.seller.util.TimeUtil;
import com.privavo.seller.vo.AdvertSendPhotoVo;
import com.privavo.seller.vo.ProductDetailVo;
import com.privavo.seller.volley.VolleyError;

import java.util.ArrayList;

public class SendCommodityActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The request code and the handler message codes all have distinct values; SELECT_PHOTO is
     * used only as a request code, and the rest arrive as msg.what.
     */
    private static final int SELECT_PHOTO = 2;
    public static final int ADD_PRODUCT_SUCCESS = 0;//添加成功
    public static final int ADD_PRODUCT_FAIELD = 1;//添加失败
    public static final int SEND_COMMODITY_PIC = 6;//添加商品图片
    public static final int SEND_COMMODITY_PIC_FAILED = 9;//添加商品图片失败
    public static final int UPDATE_DETAIL_SUCCESS = 10;//修改成功
    public static final int UPDATE_DETAIL_FAIELD = 11;//修改失败
    public static final int GET_DETAIL_FAIELD = 8;//获取详情失败
    public static final int GET_DETAIL_SUCCESS = 7;//获取详情成功
    private static final int SELECT_PHOTO_SHOW = 3;//展示选择图片
    private static final int SELECT_VIDEO = 4;//选择视频
    private static final int SELECT_VIDEO_SHOW = 5;//展示选择视频
    private RecyclerView recycler_view_grid;
    private ABaseGridLayoutManager layoutManager;
    private RelativeLayout grid_layout;
    private SendCommdPhotoAdapter adapter;
    private TextView send_comm_buying_time;
    private EditText send_commondity_name;
    private EditText send_comm_original_price;
    private EditText send_comm_buying_price;
    private EditText send_comm_purchase_num;
    private EditText send_comm_sku;
    private LinearLayout send_comm_photo_layout;
    /**
     * Handed to SendCommdPhotoAdapter at construction and refilled in place by updatePhotoLayout,
     * so the same instance stays shared; it is also sent to the picker as its starting list.
     */
    private ArrayList<AdvertSendPhotoVo> photolist = new ArrayList<>();
    private Button send_commondity;
    private LinearLayout send_commondity_add_photo;
    private ArrayList<String> time = new ArrayList<>();
    /**
     * Index in adapter.photoList of the photo being uploaded; addPic resets it to 0 and each
     * upload reply advances it.
     */
    private int updatePosition = 0;
    /**
     * Read from the intent in edit mode and replaced by the new id from an ADD_PRODUCT_SUCCESS
     * reply before any photos are uploaded.
     */
    private String productId = "";
    private UpdateDialog updateDialog;
    private String from;
    private ProductDetailVo productDetailVo;
    /**
     * Photos removed in the picker, taken from its DELETE_PHOTO extra; replaced on each pick
     * result and acted on only after UPDATE_DETAIL_SUCCESS.
     */
    private ArrayList<AdvertSendPhotoVo> deletePhoto;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_commondity_layout);
        initHeader();
        initContext();
        from = getIntent().getStringExtra("from");
        productId = getIntent().getStringExtra("productId");
        // Edit mode loads the existing product; GET_DETAIL_SUCCESS later fills the form and the
        // photo grid.
        if ("EDIT".equals(from)) {
            ProgressDialogUtil.showLoading(SendCommodityActivity.this);
            MarketModule.getInstance().getProductDetail(handler, productId);
        }
    }

    private void initContext() {
        recycler_view_grid = (RecyclerView) findViewById(R.id.recycler_view_grid);
        grid_layout = (RelativeLayout) findViewById(R.id.grid_layout);
        grid_layout.setOnClickListener(this);
        send_comm_photo_layout = (LinearLayout) findViewById(R.id.send_comm_photo_layout);
        send_comm_buying_time = (TextView) findViewById(R.id.send_comm_buying_time);
        send_commondity_name = (EditText) findViewById(R.id.send_commondity_name);
        send_comm_original_price = (EditText) findViewById(R.id.send_comm_original_price);
        send_comm_buying_price = (EditText) findViewById(R.id.send_comm_buying_price);
        send_comm_purchase_num = (EditText) findViewById(R.id.send_comm_purchase_num);
        send_comm_sku = (EditText) findViewById(R.id.send_comm_sku);
        send_commondity = (Button) findViewById(R.id.send_commondity);

        recycler_view_grid.setHasFixedSize(true);
        // Three columns, matching the division by 3 in updatePhotoLayout.
        layoutManager = new ABaseGridLayoutManager(SendCommodityActivity.this, 3);
        layoutManager.setOrientation(ABaseGridLayoutManager.VERTICAL);
        layoutManager.setOnRecyclerViewScrollListener(recycler_view_grid, new OnRecyclerViewScrollLocationListener() {
            @Override public void onTopWhenScrollIdle(RecyclerView recyclerView) {
                Log.d("TAG", "onTopWhenScrollIdle");
            }

            @Override public void onBottomWhenScrollIdle(RecyclerView recyclerView) {
                Log.d("TAG", "onBottomWhenScrollIdle");
            }
        });
        recycler_view_grid.setLayoutManager(layoutManager);
        adapter = new SendCommdPhotoAdapter(photolist);
        adapter.setOnRecyclerViewListener(new BaseRecyclerAdapter.OnRecyclerViewListener() {
            // Any cell opens the picker with the whole current list, whatever position was tapped.
            @Override public void onItemClick(int position) {
                Intent intent = new Intent(SendCommodityActivity.this, SendCommodPhotoActivity.class);
                intent.putExtra("SELECT_PHOTO", photolist);
                startActivityForResult(intent, SELECT_PHOTO);
            }

            @Override public boolean onItemLongClick(int position) {
                return false;
            }
        });
        recycler_view_grid.setAdapter(adapter);
        send_commondity_add_photo = (LinearLayout) findViewById(R.id.send_commondity_add_photo);
        send_commondity_add_photo.setOnClickListener(this);
        send_commondity.setOnClickListener(this);
    }

    private void initHeader() {
        ActionBarView actionbar = (ActionBarView) findViewById(R.id.actionbar);
        actionbar.setBackgroundResource(R.color.title_bg);
        TextViewAction title = new TextViewAction(this);
        title.setActionText(getString(R.string.send_commondity));
        title.setActionTextColor(getResources().getColor(R.color.title_text_color));
        actionbar.addActionForMiddle(title);
        int margin = (int) getResources().getDimension(R.dimen.header_view_padding);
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

    private Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The loading dialog is dismissed on every message, including local ones such as
            // SELECT_PHOTO_SHOW.
            ProgressDialogUtil.dismiss(SendCommodityActivity.this);
            switch (msg.what) {
                case ADD_PRODUCT_SUCCESS:
                    // The reply carries the new product id, which the picture uploads are sent
                    // under.
                    productId = (String) msg.obj;
                    addPic();
                    break;
                case ADD_PRODUCT_FAIELD:
                case GET_DETAIL_FAIELD:
                case UPDATE_DETAIL_FAIELD:
                    // All three failure codes carry a VolleyError that goes to checkError.
                    VolleyError error = (VolleyError) msg.obj;
                    checkError(error);
                    break;
                case SELECT_PHOTO_SHOW:
                    updatePhotoLayout((ArrayList<AdvertSendPhotoVo>) msg.obj);
                    break;
                case SEND_COMMODITY_PIC:
                case SEND_COMMODITY_PIC_FAILED:
                    //上传图片失败或成功都进来了
                    //判断图片还有没有
                    if (updatePosition < adapter.photoList.size() - 1) {
                        updatePosition++;
                        updatePhotoData();
                    } else {
                        // Edit mode closes the screen once all photos are handled; add mode stays
                        // open and only finishes the progress dialog.
                        if ("EDIT".equals(from)) {
                            updateDialog.dismiss();
                            PrivaVo.sendToastMessage("商品修改完成");
                            finish();
                        } else {
                            if (updateDialog != null) {
                                updateDialog.finish();
                            }
                            PrivaVo.sendToastMessage("图片上传完成");
                        }
                    }
                    break;
                case GET_DETAIL_SUCCESS:
                    productDetailVo = (ProductDetailVo) msg.obj;
                    initData();
                    updatePhotoLayout(productDetailVo.getAdvertSendPhotoVos());
                    break;
                case UPDATE_DETAIL_SUCCESS:
                    // The progress dialog is created only when there are photos to send.
                    if (!adapter.photoList.isEmpty()) {
                        updateDialog = new UpdateDialog(SendCommodityActivity.this, handler);
                        updateDialog.start();
                    }
                    if (deletePhoto != null && !deletePhoto.isEmpty()) {
                        for (AdvertSendPhotoVo sendPhotoVo : deletePhoto) {
                            // These deletes are given no handler, unlike the upload calls.
                            MarketModule.getInstance().deleteProductPic(null, sendPhotoVo.getId());
                        }
                    }
                    // Starts the upload chain at updatePosition, which is still 0 unless an
                    // earlier pass advanced it. The OK result is set before the uploads finish.
                    updatePhotoData();
                    setResult(Activity.RESULT_OK);
                    break;
            }
        }
    };

    /**
     * Copies the fetched detail into the form, turning the numbers into text by string
     * concatenation.
     */
    private void initData() {
        send_commondity_name.setText(productDetailVo.getTitle());
        send_comm_original_price.setText(productDetailVo.getPrice() + "");
        send_comm_buying_price.setText(productDetailVo.getPref_price() + "");
        send_comm_purchase_num.setText(productDetailVo.getNum() + "");
        send_comm_sku.setText(productDetailVo.getSpec() + "");
        // Shows the rush hour as a time string, so 8 becomes "08:00:00"; onClick reads back only
        // the part before the first colon.
        send_comm_buying_time.setText("0" + productDetailVo.getRush_time() + ":00:00");
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.grid_layout:
                Intent intent = new Intent(SendCommodityActivity.this, SendCommodPhotoActivity.class);
                intent.putExtra("SELECT_PHOTO", photolist);
                startActivityForResult(intent, SELECT_PHOTO);
                break;
            case R.id.send_commondity_add_photo:
                // Opens the picker without a starting list; its result replaces photolist
                // entirely.
                startActivityForResult(new Intent(SendCommodityActivity.this, SendCommodPhotoActivity.class), SELECT_PHOTO);
                break;
            case R.id.send_commondity:
                String name = send_commondity_name.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    PrivaVo.sendToastMessage(getString(R.string.send_commondity_name_hint));
                    return;
                }
                // an unparsable price is treated as NaN so the hint is shown
                double original_price;
                try {
                    original_price = Double.valueOf(send_comm_original_price.getText()
                            .toString());
                } catch (NumberFormatException e) {
                    original_price = Double.NaN;
                }
                if (Double.isNaN(original_price)) {
                    PrivaVo.sendToastMessage(getString(R.string.send_comm_original_price_hint));
                    return;
                }
                double buying_price;
                try {
                    buying_price = Double.valueOf(send_comm_buying_price.getText().toString());
                } catch (NumberFormatException e) {
                    buying_price = Double.NaN;
                }
                if (Double.isNaN(buying_price)) {
                    PrivaVo.sendToastMessage(getString(R.string.send_comm_buying_price_hint));
                    return;
                }
                // Photos are required before the quantity is checked.
                if (photolist.isEmpty()) {
                    PrivaVo.sendToastMessage("请添加商品图片");
                    return;
                }
                final int num;
                try {
                    num = Integer.valueOf(send_comm_purchase_num.getText().toString());
                } catch (NumberFormatException e) {
                    PrivaVo.sendToastMessage("请输入数量");
                    return;
                }
                final String send_comm_sku_str = send_comm_sku.getText().toString();
                // Takes the hour before the first colon and drops leading zeros, so "08:00:00"
                // becomes "8".
                final String time = String.valueOf(Integer.valueOf(send_comm_buying_time.getText()
                        .toString()
                        .split(":")[0]));
                // Stays up until the first handler message, which dismisses it.
                ProgressDialogUtil.showLoading(SendCommodityActivity.this);
                if (!"EDIT".equals(from)) {
                    // Prices go through TimeUtil.getBigDecimal and the quantity is sent as a
                    // string. The handler casts the reply to a new id for ADD_PRODUCT_SUCCESS and
                    // to a VolleyError for ADD_PRODUCT_FAIELD.
                    MarketModule.getInstance()
                            .AddProduct(handler, name, TimeUtil.getBigDecimal(original_price),
                                    TimeUtil.getBigDecimal(buying_price), num + "", send_comm_sku_str, time);
                } else {
                    // Uses the id from the fetched detail, so productDetailVo must have been
                    // loaded by GET_DETAIL_SUCCESS.
                    MarketModule.getInstance()
                            .updateProductDetail(handler, productDetailVo.getId(), name,
                                    TimeUtil.getBigDecimal(original_price),
                                    TimeUtil.getBigDecimal(buying_price), num + "", send_comm_sku_str, time);
                }
                break;
        }
    }

    private void updatePhotoLayout(ArrayList<AdvertSendPhotoVo> photos) {
        // A null list hides the photo section and leaves photolist as it was.
        if (photos != null) {
            photolist.clear();
            photolist.addAll(photos);
            adapter.notifyDataSetChanged();
            recycler_view_grid.setAdapter(adapter);
            // Rounds up to whole rows of three: 4 photos give 2 rows and 3 give 1. An empty list
            // still gives 1, because -1 / 3 is 0 in Java.
            int rows = ((photolist.size() - 1) / 3) + 1;
            RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) recycler_view_grid.getLayoutParams();
            int divider = (int) (10 * PrivaVo.dip);
            // Each row is one cell width plus a divider, where a cell is a third of the screen
            // width less 106dp, and one extra divider closes the grid. With windowWidth 1080 and
            // dip 3 the divider is 30 and a cell is (1080 - 318) / 3 = 254, so two rows give (254
            // + 30) * 2 + 30 = 598 pixels.
            layout.height = (int) (((PrivaVo.windowWidth - 106 * PrivaVo.dip) / 3) + divider) * rows + divider;
            recycler_view_grid.setLayoutParams(layout);
            send_comm_photo_layout.setVisibility(View.VISIBLE);
        } else {
            send_comm_photo_layout.setVisibility(View.GONE);
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results that carry data are used. Leaving the picker without setResult gives null
        // data, so the grid and deletePhoto stay unchanged.
        if (requestCode == SELECT_PHOTO && data != null) {
            Message msg = new Message();
            msg.what = SELECT_PHOTO_SHOW;
            msg.obj = (ArrayList<AdvertSendPhotoVo>) data.getSerializableExtra("SELECT_PHOTO");
            deletePhoto = (ArrayList<AdvertSendPhotoVo>) data.getSerializableExtra("DELETE_PHOTO");
            handler.sendMessage(msg);
        }
    }

    /**
     * 添加商品图片
     */
    private void addPic() {
        // Only the first picture is sent here. Later pictures go out one by one from the
        // SEND_COMMODITY_PIC reply.
        updatePosition = 0;
        // With no photos, nothing is uploaded and no dialog appears.
        if (adapter.photoList != null && !adapter.photoList.isEmpty()) {
            updateDialog = new UpdateDialog(SendCommodityActivity.this, handler);
            updateDialog.start();
            MarketModule.getInstance()
                    .addCommPic(handler, productId, adapter.photoList.get(updatePosition).getPhoto(),
                            adapter.photoList.get(updatePosition).getDesc(), "");
        }
    }

    //更新图片
    private void updatePhotoData() {
        // Reads adapter.photoList at updatePosition, so the list must have an entry there.
        AdvertSendPhotoVo advertSendPhotoVo = adapter.photoList.get(updatePosition);
        String url = advertSendPhotoVo.getPhoto();
        // An empty path posts no message, so no reply arrives to advance updatePosition.
        if (!TextUtils.isEmpty(url)) {
            // When isNet() is true and the path starts with NetworkConstants.PATH, the stored
            // picture is deleted by id and uploaded again; when isNet() is false with that prefix,
            // the picture is only uploaded.
            if (advertSendPhotoVo.isNet() && url.startsWith(NetworkConstants.PATH)) {
                MarketModule.getInstance().deleteProductPic(null, advertSendPhotoVo.getId());
                MarketModule.getInstance()
                        .addCommPic(handler, productId, advertSendPhotoVo.getPhoto(), advertSendPhotoVo.getDesc(), "");
            } else if (!advertSendPhotoVo.isNet() && url.startsWith(NetworkConstants.PATH)) {
                MarketModule.getInstance()
                        .addCommPic(handler, productId, advertSendPhotoVo.getPhoto(), advertSendPhotoVo.getDesc(), "");
            } else {
                // Paths without the prefix are not sent; posting SEND_COMMODITY_PIC moves the
                // chain on to the next photo.
                handler.sendEmptyMessage(SEND_COMMODITY_PIC);
            }
        }
    }


}
