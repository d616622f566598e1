/*
 * Lets the user build a list of advert photo entries, each with a photo and a description, and
 * hand the list back to the calling screen. A list passed in under "SELECT_PHOTO" seeds the
 * adapter; otherwise one blank row is added. The adapter gets this screen's handler, and a
 * GET_PHOTO message carrying a row index in arg1 opens SelectPhotoActivity. The picked path comes
 * back through onActivityResult and the handler and is written into that row. The step button
 * returns the list only when every description is filled and the first entry has a photo.
 */
package com.privavo.seller.activity;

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

/**
 * 
 * 功能：发布广告选择发布部分
 * 
 */
public class AdvertSendPhotoActivity extends BaseActivity {

	private RecyclerView advert_send_photo_recycler;
	private LinearLayoutManager layoutManager;
	private AdvertSendPhotoAdapter adapter;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * List received from the caller under "SELECT_PHOTO"; null when the caller passed no such
	 * extra.
	 */
	private ArrayList<AdvertSendPhotoVo> selectedPhotos;

	public static final int GET_PHOTO = 0;
	/**
	 * Used both as the handler's message code and as the request code for SelectPhotoActivity, so
	 * onActivityResult and the handler share one value.
	 */
	private static final int GET_PHOTO_SUCCESS = 1;
	private LinearLayout advert_send_photo_continue;
	private TextView advert_send_photo_step;
	/**
	 * Row that asked for a photo; set when the picker opens and read when the path arrives, so
	 * only one pick at a time can be matched to its row.
	 */
	private int currentPhotoIndex;

	/** 初始化此activity */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advert_send_photo_layout);
		selectedPhotos = (ArrayList<AdvertSendPhotoVo>) getIntent()
				.getSerializableExtra("SELECT_PHOTO");
		initHeader();
		initContext();
	}

	private void initContext() {
		advert_send_photo_recycler = (RecyclerView) findViewById(R.id.advert_send_photo_recycler);
		advert_send_photo_recycler.setHasFixedSize(true);
		layoutManager = new LinearLayoutManager(this);
		advert_send_photo_recycler.setLayoutManager(layoutManager);
		adapter = new AdvertSendPhotoAdapter(handler, imageLoader);
		// Existing entries are copied into the adapter's own list before it is attached, so the
		// first layout already shows them.
		if (selectedPhotos != null && !selectedPhotos.isEmpty()) {
			adapter.photoVoArrayList.addAll(selectedPhotos);
		}
		advert_send_photo_recycler.setAdapter(adapter);
		// With nothing passed in, one empty row is added so the user has a place to start.
		if (selectedPhotos == null || selectedPhotos.isEmpty()) {
			adapter.addPhoto();
		}
		advert_send_photo_continue = (LinearLayout) findViewById(R.id.advert_send_photo_continue);
		advert_send_photo_continue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				adapter.addPhoto();
				// After addPhoto with three rows, the count is 3 and the scroll goes to position
				// 2; Math.max keeps the position at 0 if the count were 0.
				final int lastPosition = adapter.getItemCount() - 1;
				advert_send_photo_recycler.scrollToPosition(Math.max(0,
						lastPosition));
			}
		});

		advert_send_photo_step = (TextView) findViewById(R.id.advert_send_photo_step);
		advert_send_photo_step.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A single entry with an empty description stops the whole return, even when all
				// the others are complete.
				for (AdvertSendPhotoVo advertSendPhotoVo : adapter.photoVoArrayList) {
					if(TextUtils.isEmpty(advertSendPhotoVo.getDesc())){
						PrivaVo.sendToastMessage("请填写图片描述");
						return;
					}
				}
				// If the first entry has no photo path, the click does nothing and shows no
				// message.
				if(adapter!=null&&!adapter.photoVoArrayList.isEmpty()&&!TextUtils.isEmpty(adapter.photoVoArrayList.get(0).getPhoto())){
					Intent intent = new Intent();
					intent.putExtra("SELECT_PHOTO", adapter.photoVoArrayList);
					// The adapter's deletePhotoVo goes back under "DELETE_PHOTO" alongside the
					// list.
					intent.putExtra("DELETE_PHOTO", adapter.deletePhotoVo);
					AdvertSendPhotoActivity.this.setResult(RESULT_OK, intent);
					AdvertSendPhotoActivity.this.finish();
				}
			}
		});
	}

	private void initHeader() {
		ActionBarView actionbar = (ActionBarView) findViewById(R.id.actionbar);
		actionbar.setBackgroundResource(R.color.title_bg);
		TextViewAction title = new TextViewAction(this);
		title.setActionText(getString(R.string.advert_send));
		title.setActionTextColor(getResources().getColor(
				R.color.title_text_color));
		int margin = (int) getResources().getDimension(
				R.dimen.header_view_padding);
		actionbar.addActionForMiddle(title);
		TextViewAction titleL = new TextViewAction(this);
		titleL.setDrawableRight(R.drawable.back);
		titleL.setPerformAction(new Action.PerformAction() {
			public void performAction(View paramView) {
				AdvertSendPhotoActivity.this.finish();
			}
		});
		titleL.setMargin(margin, margin / 2, margin, margin / 2);
		actionbar.addActionForLeft(titleL);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is not checked; any returned intent is forwarded, and a missing
		// "key_photo_path" gives a null path.
		if (requestCode == GET_PHOTO_SUCCESS && data != null) {
			Message msg = new Message();
			msg.what = GET_PHOTO_SUCCESS;
			msg.obj = data.getStringExtra("key_photo_path");
			// The path is routed through the handler so it takes the same path as the GET_PHOTO
			// request.
			handler.sendMessage(msg);
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_PHOTO:
				currentPhotoIndex = msg.arg1;
				startActivityForResult(new Intent(AdvertSendPhotoActivity.this,
						SelectPhotoActivity.class), GET_PHOTO_SUCCESS);
				break;
			case GET_PHOTO_SUCCESS:
				String url = (String) msg.obj;
				// Writes the path into the row saved when the picker was opened.
				adapter.editPoto(currentPhotoIndex, url);
				break;
			}
		};
	};

}
