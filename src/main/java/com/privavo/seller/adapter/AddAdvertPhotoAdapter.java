/*
 * Shows at most nine advert photos as square tiles, three per row, each with its image and
 * description text. The photo path picks the source: a path starting with /storage is loaded as a
 * device file, and any other non-null path is appended to the server base path. Each bind also
 * sizes and spaces its tile from the screen width and hands the holder the click listener kept by
 * the base adapter.
 */
package com.privavo.seller.adapter;

import android.support.v7.widget.RecyclerView;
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
 * 投放广告--高级广告--send 图片
 */
public class AddAdvertPhotoAdapter extends BaseRecyclerAdapter {

	public ArrayList<AdvertSendPhotoVo> photoList = new ArrayList<AdvertSendPhotoVo>();
	ImageLoader imageloader = ImageLoader.getInstance();

	public AddAdvertPhotoAdapter(
			ArrayList<AdvertSendPhotoVo> photolist) {
		this.photoList = photolist;

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.add_advert_photo_item, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(lp);
		return new PhotoHolder(view);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                 final int position) {
		final PhotoHolder photoHolder = (PhotoHolder) holder;
		// 设置图片宽高和间隔
		RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) photoHolder.add_advert_phote_image
				.getLayoutParams();
		// Side length is a third of what is left after taking 106 dp from the window width; at
		// 1080 px wide and dip 3 that is (1080 - 318) / 3 = 254 px, and the height copies it so
		// each tile is square.
		layout.width = (int) ((PrivaVo.windowWidth - 106 * PrivaVo.dip) / 3);
		layout.height = layout.width;
		// Only the first two columns get a right margin, so the third tile in each row sits flush.
		// Only rows above the last get a bottom margin. A recycled tile has both set afresh.
		layout.rightMargin = position % 3 != 2 ? (int) (5 * PrivaVo.dip) : 0;
		// With 7 items the last row is (7 - 1) / 3 = 2, so only position 6 gets no bottom margin;
		// getItemCount caps the count at 9, so there are at most three rows.
		layout.bottomMargin = position / 3 != (getItemCount() - 1) / 3 ? (int) (5 * PrivaVo.dip) : 0;

		if (photoList.get(position).getPhoto() != null) {
			if (photoList.get(position).getPhoto().startsWith("/storage"))
				imageloader.displayImage(
						"file://" + photoList.get(position).getPhoto(),
						photoHolder.add_advert_phote_image);
			else
				imageloader.displayImage(
						NetworkConstants.HTTP_PATH
								+ photoList.get(position).getPhoto(),
						photoHolder.add_advert_phote_image);
		}
		// 照片描述
		photoHolder.add_advert_phote_text.setText(photoList.get(position)
				.getDesc());

		// Set on every bind so a recycled holder reports clicks through whatever listener the
		// adapter holds now.
		photoHolder.setOnRecyclerViewListener(onRecyclerViewListener);
	}

	@Override
	public int getItemCount() {
		// Entries past the ninth are never bound, so positions passed to onBindViewHolder stay
		// within 0 to 8.
		return photoList.size() <= 9 ? photoList.size() : 9;

	}

	/**
	 * 图片
	 */
	private class PhotoHolder extends BaseHolder {
		private ImageView add_advert_phote_image; // 图片
		private TextView add_advert_phote_text; // 描述

		public PhotoHolder(View view) {
			super(view);
			add_advert_phote_image = (ImageView) view
					.findViewById(R.id.add_advert_phote_image);
			add_advert_phote_text = (TextView) view
					.findViewById(R.id.add_advert_phote_text);
			root_layout = (LinearLayout) view.findViewById(R.id.root_layout);
		}
	}

}
