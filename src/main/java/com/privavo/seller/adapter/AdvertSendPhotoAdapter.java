/*
 * Edits a list of advert photos, each row with an image slot, an image-clear button, a row-delete
 * button and a description field. An empty photo shows a placeholder and hides the clear button;
 * tapping the image posts GET_PHOTO with the position for the activity to act on. Removing a row
 * whose photo isNet also records it in deletePhotoVo. Typed descriptions flow back into the list
 * through one TextWatcher per holder, which is told the holder's current position on each bind.
 */
package com.privavo.seller.adapter;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.privavo.seller.R;
import com.privavo.seller.activity.AdvertSendPhotoActivity;
import com.privavo.seller.mode.NetworkConstants;
import com.privavo.seller.ui.LineEditText;
import com.privavo.seller.vo.AdvertSendPhotoVo;

import java.util.ArrayList;

/**
 * 投放广告--高级广告--send 图片
 */
public class AdvertSendPhotoAdapter extends BaseRecyclerAdapter {

	public ArrayList<AdvertSendPhotoVo> photoVoArrayList = new ArrayList<AdvertSendPhotoVo>();
	/**
	 * Only removed entries with isNet true are added here, and nothing in this adapter clears the
	 * list.
	 */
	public ArrayList<AdvertSendPhotoVo> deletePhotoVo = new ArrayList<AdvertSendPhotoVo>();
	private final ImageLoader imageloader;

	private final DisplayImageOptions options;

	private Handler handler;

	public AdvertSendPhotoAdapter(Handler handler, ImageLoader loader) {
		this.handler = handler;
		this.imageloader = loader;
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).build();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.advert_send_photo_item, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(lp);
		return new AdvertSendPhotoHolder(view);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder,
			final int position) {
		final AdvertSendPhotoHolder holderphoto = (AdvertSendPhotoHolder) holder;
		// Must come before setText below: setText fires the watcher, and with a stale position it
		// would copy this row's description into the row the holder showed before.
		holderphoto.setPosition(position);
		if (!TextUtils.isEmpty(photoVoArrayList.get(position).getPhoto())) {
			holderphoto.advert_send_image_delete.setVisibility(View.VISIBLE);
			if (photoVoArrayList.get(position).getPhoto().startsWith(NetworkConstants.PATH))
				imageloader.displayImage(
						"file://" + photoVoArrayList.get(position)
								.getPhoto(),
						holderphoto.advert_send_photo_image, options);
			else
				imageloader.displayImage(
						NetworkConstants.HTTP_PATH
								+ photoVoArrayList.get(position).getPhoto(),
						holderphoto.advert_send_photo_image, options);

		} else {
			imageloader
					.displayImage("drawable://2130837682",
							holderphoto.advert_send_photo_image, options);
			holderphoto.advert_send_photo_image
					.setBackgroundResource(R.drawable.send_photo_default);
			holderphoto.advert_send_image_delete.setVisibility(View.GONE);
		}
		holderphoto.advert_send_photo_image
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Message msg = new Message();
						msg.what = AdvertSendPhotoActivity.GET_PHOTO;
						msg.arg1 = position;
						handler.sendMessage(msg);
					}
				});
		holderphoto.advert_send_image_delete
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Clears only the photo; the row and its description stay, and the rebind
						// takes the empty branch.
						editPoto(position, "");
					}
				});
		holderphoto.advert_send_photo_item_delete
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						removePhoto(position);
					}
				});
		Log.d("sendphoto",
				"set i=" + position + " "
						+ photoVoArrayList.get(position).getDesc());
		// This write comes back through afterTextChanged and stores the same text into this row
		// again, since the position was set first.
		holderphoto.advert_send_desc.setText(photoVoArrayList.get(position)
				.getDesc());
	}

	@Override
	public int getItemCount() {
		return photoVoArrayList.size();
	}

	/**
	 * Appends a blank entry, which binds as an empty photo slot.
	 */
	public void addPhoto() {
		int offset = photoVoArrayList.size();
		photoVoArrayList.add(new AdvertSendPhotoVo());
		notifyItemInserted(offset);
		notifyItemRangeChanged(offset, getItemCount());
	}

	/**
	 * isNet entries are remembered before removal; later rows are rebound so their captured
	 * positions shift down by one.
	 */
	public void removePhoto(int i) {
		if (photoVoArrayList.get(i).isNet())
			deletePhotoVo.add(photoVoArrayList.get(i));

		photoVoArrayList.remove(i);
		notifyItemRemoved(i);
		notifyItemRangeChanged(i, getItemCount());
	}

	public void editPoto(int i, String url) {
		// An empty url makes the rebind show the placeholder.
		photoVoArrayList.get(i).setPhoto(url);
		notifyItemChanged(i);
	}

	/**
	 * 图片ViewHolder
	 */
	protected class AdvertSendPhotoHolder extends
			RecyclerView.ViewHolder implements  View.OnClickListener, View.OnLongClickListener {
		private LinearLayout root_layout;
		private ImageView advert_send_image_delete;
		private ImageView advert_send_photo_image; // 图片
		private ImageView advert_send_photo_item_delete; // 删除
		private final LineEditText advert_send_desc; // 图片描述内容
		/**
		 * Kept for the click callbacks; setPosition updates it together with the watcher.
		 */
		private int position;
		/**
		 * There is one watcher per holder, attached once in the constructor, so it must follow the
		 * holder through recycling via setPosition.
		 */
		private MyTextWatcher textWatcher = new MyTextWatcher();

		public AdvertSendPhotoHolder(View view) {
			super(view);
			root_layout = (LinearLayout) view.findViewById(R.id.root_layout);
			advert_send_image_delete = (ImageView) view
					.findViewById(R.id.advert_send_image_delete);
			advert_send_photo_image = (ImageView) view
					.findViewById(R.id.advert_send_photo_image);
			advert_send_photo_item_delete = (ImageView) view
					.findViewById(R.id.advert_send_photo_item_delete);
			advert_send_desc = (LineEditText) view
					.findViewById(R.id.advert_send_desc);
			advert_send_desc.addTextChangedListener(textWatcher);
		}

		@Override
		public void onClick(View v) {
			if (onRecyclerViewListener != null) {
				onRecyclerViewListener.onItemClick(position);
			}
		}

		@Override
		public boolean onLongClick(View v) {
			if (onRecyclerViewListener != null) {
				return onRecyclerViewListener.onItemLongClick(position);
			}
			return false;
		}

		public void setPosition(int position) {
			this.position = position;
			textWatcher.setPosition(position);
		}
	}

	public void editDesc(int i, String desc) {
		// The range check drops edits while the watcher still holds its initial -1 or a position
		// past the end.
		if (i >= 0 && i < photoVoArrayList.size()) {
			photoVoArrayList.get(i).setDesc(desc);
			Log.d("sendphoto", "i=" + i + " "
					+ photoVoArrayList.get(i).getDesc());
		}
	}

	public class MyTextWatcher implements TextWatcher {

		private int position = -1;

		MyTextWatcher() {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {

			editDesc(position, s.toString());

		}

		public void setPosition(int p) {
			position = p;
		}
	}
}
