/*
 * Lets the seller build a list of up to 15 product photos and returns it to the caller as an
 * activity result. The starting list comes from the "SELECT_PHOTO" extra; without one, addPhoto is
 * called once so the screen opens with one entry. A GET_PHOTO message on the shared handler
 * carries a row position in arg1. The activity stores that row in currPhoto and opens
 * SelectPhotoActivity. The picked path comes back through onActivityResult as a GET_PHOTO_SUCCESS
 * message, which writes it into the stored row. Each new GET_PHOTO overwrites the stored row.
 */
package com.privavo.seller.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privavo.seller.R;
import com.privavo.seller.PrivaVo;
import com.privavo.seller.actionbar.Action;
import com.privavo.seller.actionbar.ActionBarView;
import com.privavo.seller.actionbar.TextViewAction;
import com.privavo.seller.adapter.AdvertSendPhotoAdapter;
import com.privavo.seller.vo.AdvertSendPhotoVo;

import java.util.ArrayList;

public class SendCommodPhotoActivity extends BaseActivity {
    /**
     * Public so the handler can receive it from outside this class. GET_PHOTO_SUCCESS is both the
     * request code for SelectPhotoActivity and the message code that carries its reply.
     */
    public static final int GET_PHOTO = 0;
    private static final int GET_PHOTO_SUCCESS = 1;
    private RecyclerView send_commod_photo_recycler;
    private LinearLayoutManager layoutManager;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private AdvertSendPhotoAdapter adapter;
    private ArrayList<AdvertSendPhotoVo> tempPhotoList;
    private TextView advert_send_photo_step;
    /**
     * Row named by the latest GET_PHOTO message; the next picked path is written to this row.
     */
    private int currPhoto;
    private LinearLayout send_commod_photo_continue;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_commod_photo_layout);
        // Null when the activity is started without the extra, as the add-photo button of
        // SendCommodityActivity does.
        tempPhotoList = (ArrayList<AdvertSendPhotoVo>) getIntent().getSerializableExtra("SELECT_PHOTO");
        initHeader();
        initContext();
    }

    private void initContext() {
        send_commod_photo_recycler = (RecyclerView) findViewById(R.id.send_commod_photo_recycler);
        send_commod_photo_recycler.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        send_commod_photo_recycler.setLayoutManager(layoutManager);
        // The adapter receives the handler whose GET_PHOTO case opens the picker.
        adapter = new AdvertSendPhotoAdapter(handler, imageLoader);
        if (tempPhotoList != null && (!tempPhotoList.isEmpty())) {
            adapter.photoVoArrayList.addAll(tempPhotoList);
        }
        send_commod_photo_recycler.setAdapter(adapter);
        // An empty or missing incoming list still leaves the user one entry to fill.
        if (tempPhotoList == null || tempPhotoList.isEmpty()) {
            adapter.addPhoto();
        }
        send_commod_photo_continue = (LinearLayout) findViewById(R.id.send_commod_photo_continue);
        send_commod_photo_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Caps the list at 15 entries: with 14 one more is added, with 15 only the toast
                // shows.
                if (adapter.getItemCount() >= 15) {
                    PrivaVo.sendToastMessage("最多添加15张图片");
                } else {
                    adapter.addPhoto();
                    int lastPosition = adapter.getItemCount() - 1;
                    // Math.max keeps the position at 0 if the count is still 0, so
                    // scrollToPosition never gets -1.
                    send_commod_photo_recycler.scrollToPosition(Math.max(0, lastPosition));
                }
            }
        });
        advert_send_photo_step = (TextView) findViewById(R.id.advert_send_photo_step);
        advert_send_photo_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens unless the first entry has a non-empty photo path.
                if (adapter != null && !adapter.photoVoArrayList.isEmpty() && !TextUtils.isEmpty(adapter.photoVoArrayList.get(0).getPhoto())) {
                    Intent intent = new Intent();
                    intent.putExtra("SELECT_PHOTO", adapter.photoVoArrayList);
                    // Entries removed in the adapter go back separately under DELETE_PHOTO so the
                    // caller can act on them.
                    intent.putExtra("DELETE_PHOTO", adapter.deletePhotoVo);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    private void initHeader() {
        ActionBarView actionbar = (ActionBarView) findViewById(R.id.actionbar);
        actionbar.setBackgroundResource(R.color.title_bg);
        TextViewAction title = new TextViewAction(this);
        title.setActionText("添加图片");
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

    private Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_PHOTO:
                    // arg1 holds the row position; it is stored because the picked path arrives
                    // later in a separate message.
                    currPhoto = msg.arg1;
                    Intent intent = new Intent(SendCommodPhotoActivity.this, SelectPhotoActivity.class);
                    startActivityForResult(intent, GET_PHOTO_SUCCESS);
                    break;
                case GET_PHOTO_SUCCESS:
                    final String url = (String) msg.obj;
                    // Writes the path into the row recorded by the last GET_PHOTO.
                    adapter.editPoto(currPhoto, url);
                    break;
            }
        }
    };

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that carries data is accepted, whatever its result code; the path is posted
        // so the row is updated in the handler's GET_PHOTO_SUCCESS case.
        if (requestCode == GET_PHOTO_SUCCESS && data != null) {
            Message msg = new Message();
            msg.what = GET_PHOTO_SUCCESS;
            msg.obj = data.getStringExtra("key_photo_path");
            handler.sendMessage(msg);
        }
    }
}
