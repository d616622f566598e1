package com.privavo.seller.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privavo.seller.R;
import com.privavo.seller.PrivaVo;
import com.privavo.seller.mode.NetworkConstants;
import com.privavo.seller.vo.AdvertSendPhotoVo;

import java.util.ArrayList;

/**
 * 发布商品--商品图片
 */
public class SendCommdPhotoAdapter extends BaseRecyclerAdapter {

	public ArrayList<AdvertSendPhotoVo> photoList = new ArrayList<AdvertSendPhotoVo>();
	ImageLoader imageloader = ImageLoader.getInstance();

	public SendCommdPhotoAdapter(ArrayList<AdvertSendPhotoVo> photolist) {
		// The caller's list object itself is kept; it is refilled in place and the adapter
		// notified.
		this.photoList = photolist;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.send_commd_photo_item, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(lp);
		return new PhotoHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		PhotoHolder photoHolder = (PhotoHolder) holder;
		// Square tiles, three to a row: a third of the window width after 106 dip are taken off.
		RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) photoHolder.send_commd_photo_image
				.getLayoutParams();
		layout.width = (int) ((PrivaVo.windowWidth - 106 * PrivaVo.dip) / 3);
		layout.height = layout.width;
		// Only the first two columns get a right margin, so the third tile in each row sits flush.
		layout.rightMargin = position % 3 != 2 ? (int) (5 * PrivaVo.dip) : 0;
		layout.bottomMargin = (int) (5 * PrivaVo.dip);
		photoHolder.send_commd_photo_image.setLayoutParams(layout);

		String photo = photoList.get(position).getPhoto();
		// A path under NetworkConstants.PATH is a local file; any other path is relative to
		// HTTP_PATH. A row without a photo shows the placeholder.
		if (TextUtils.isEmpty(photo)) {
			photoHolder.send_commd_photo_image.setImageResource(R.drawable.send_photo_default);
		} else if (photo.startsWith(NetworkConstants.PATH)) {
			imageloader.displayImage("file://" + photo, photoHolder.send_commd_photo_image);
		} else {
			imageloader.displayImage(NetworkConstants.HTTP_PATH + photo, photoHolder.send_commd_photo_image);
		}
		// 照片描述, drawn over the bottom of the tile; hidden when there is none
		String desc = photoList.get(position).getDesc();
		photoHolder.send_commd_photo_text.setText(desc);
		photoHolder.send_commd_photo_text.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);

		photoHolder.setPosition(position);
		photoHolder.setOnRecyclerViewListener(onRecyclerViewListener);
	}

	@Override
	public int getItemCount() {
		// The screen sizes the grid to hold every photo, so none is left out.
		return photoList.size();
	}

	/**
	 * 图片
	 */
	private class PhotoHolder extends BaseHolder {
		private ImageView send_commd_photo_image; // 图片
		private TextView send_commd_photo_text; // 描述

		public PhotoHolder(View view) {
			super(view);
			send_commd_photo_image = (ImageView) view
					.findViewById(R.id.send_commd_photo_image);
			send_commd_photo_text = (TextView) view
					.findViewById(R.id.send_commd_photo_text);
			root_layout = (LinearLayout) view.findViewById(R.id.root_layout);
		}
	}

}
