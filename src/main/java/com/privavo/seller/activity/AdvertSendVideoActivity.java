/*
 * Lets the user pick one video through the system chooser, checks its size, shows a preview and
 * returns it with a description. A server path passed in under "SELECT_VIDEO" is previewed from
 * NetworkConstants.HTTP_PATH. Tapping the preview image starts a GET_CONTENT chooser with request
 * code PICK_VIDEO. onActivityResult stores the chosen Uri and posts it to the handler, which reads
 * its size from the media store and either clears the Uri or shows its preview. The step button
 * returns the Uri as the result data, with the description text under "SELECT_VIDEO".
 */
package com.privavo.seller.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privavo.seller.R;
import com.privavo.seller.PrivaVo;
import com.privavo.seller.actionbar.Action;
import com.privavo.seller.actionbar.ActionBarView;
import com.privavo.seller.actionbar.TextViewAction;
import com.privavo.seller.mode.NetworkConstants;
import com.privavo.seller.ui.LineEditText;

/**
 * 
 * 功能：发布广告，选择广告视频上传
 * 
 */
public class AdvertSendVideoActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView advert_send_video_image;
	private FrameLayout advert_send_video_image2;
	private LineEditText advert_send_desc;
	private TextView advert_send_photo_step;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Chosen video; set in onActivityResult, cleared by the size check, and read by the step
	 * button to decide between returning a result and just closing.
	 */
	private Uri videoUri;

	/**
	 * Also the request code used for the video chooser.
	 */
	private static final int PICK_VIDEO = 1;
	private Handler handler = new Handler() {
		public void handleMessage(final android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case PICK_VIDEO:
				// videoUri may have been cleared in the meantime, so it is checked again.
				if (videoUri != null) {
					// Stays 0 when the query gives no cursor, so such a video passes the size
					// check.
					long length = 0;
					String[] projection = new String[] { MediaStore.Video.Media.SIZE };
					// The cursor is managed by the activity; it is closed here only below API 14,
					// and on later versions it is left to the activity.
					Cursor cursor = managedQuery(videoUri, projection, null,
							null, null);
					if (cursor != null) {
						int column_index = cursor
								.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
						// Only the first row is read; the result of moveToFirst is not checked.
						cursor.moveToFirst();
						length = cursor.getLong(column_index);
						if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
							cursor.close();
						}
					}
					// The limit is 3 * 1024 * 1024 = 3,145,728 bytes; a 4,000,000 byte video is
					// rejected and its Uri cleared, so the step button then only closes the
					// screen.
					if (length > 3 * 1024 * 1024) {
						PrivaVo.sendToastMessage("请选择小于3M 的视频");
						videoUri = null;
						return;
					}
					advert_send_video_image2.setVisibility(View.VISIBLE);
					imageLoader.displayImage("content://media/"
							+ videoUri.getPath(), advert_send_video_image);
				}
				break;
			}
		}
	};
	/**
	 * Incoming server path for an already chosen video; used here only to show its preview.
	 */
	private String videoPath;

	/** 初始化此activity */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advert_send_video_layout);
		initHeader();
		initContext();
		// Read after initContext because the preview views must already be found.
		videoPath = getIntent().getStringExtra("SELECT_VIDEO");
		if (videoPath != null) {
			advert_send_video_image2.setVisibility(View.VISIBLE);
			imageLoader.displayImage(NetworkConstants.HTTP_PATH + videoPath,
					advert_send_video_image);
		}
	}

	private void initContext() {
		advert_send_video_image = (ImageView) findViewById(R.id.advert_send_video_image);
		advert_send_desc = (LineEditText) findViewById(R.id.advert_send_desc);
		advert_send_video_image2 = (FrameLayout) findViewById(R.id.advert_send_video_image2);
		advert_send_video_image.setOnClickListener(this);
		advert_send_photo_step = (TextView) findViewById(R.id.advert_send_photo_step);
		advert_send_photo_step.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (videoUri != null) {
					if (!TextUtils.isEmpty(videoUri.getPath())) {
						Intent intent = new Intent();
						intent.setData(videoUri);
						// The description goes out under the same "SELECT_VIDEO" key that carried
						// the incoming path.
						intent.putExtra("SELECT_VIDEO",
								advert_send_desc.getText().toString());
						AdvertSendVideoActivity.this.setResult(RESULT_OK,
								intent);
						AdvertSendVideoActivity.this.finish();
					}
				} else {
					// No setResult before finish, so the caller gets RESULT_CANCELED.
					AdvertSendVideoActivity.this.finish();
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
				AdvertSendVideoActivity.this.finish();
			}
		});
		titleL.setMargin(margin, margin / 2, margin, margin / 2);
		actionbar.addActionForLeft(titleL);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code matches the chooser started in onClick.
		if (requestCode == PICK_VIDEO && resultCode == RESULT_OK && data != null) {
			videoUri = data.getData();
			Message msg = new Message();
			msg.what = PICK_VIDEO;
			msg.obj = videoUri;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.advert_send_video_image:

			// GET_CONTENT with CATEGORY_OPENABLE asks only for content that can be opened as a
			// stream.
			Intent intent = new Intent("android.intent.action.GET_CONTENT");
			intent.setType("video/*");
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			try {
				startActivityForResult(
						Intent.createChooser(intent, "请选择一个视频文件"), PICK_VIDEO);
			} catch (ActivityNotFoundException ex) {
				PrivaVo.sendToastMessage("请安装文件管理器");
			}
			break;
		default:
			break;

		}
	}
}
