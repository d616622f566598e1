/*
 * Fills a list with one row per advert, showing its title, picture, address and publish time, and
 * reuses rows through a holder kept in each view's tag. The row's delete, edit and resend buttons
 * do no work themselves: each posts a Message to the Handler given at construction, using the what
 * codes from AdvertManageActivity. Delete carries the row index in arg1, while edit and resend
 * carry the advert id in obj.
 */
package com.privavo.seller.adapter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.privavo.seller.R;
import com.privavo.seller.activity.AdvertManageActivity;
import com.privavo.seller.mode.NetworkConstants;
import com.privavo.seller.vo.AdvertVo;

import java.util.ArrayList;

/**
 * @describe 广告管理
 */
public class AdvertListAdapter extends BaseAdapter {

	ArrayList<AdvertVo> advert = new ArrayList<AdvertVo>();

	private final ImageLoader imageLoader;
	private final DisplayImageOptions options;
	private Handler handler;

	public AdvertListAdapter(Handler handler, ArrayList<AdvertVo> advert,
			ImageLoader loader) {
		this.imageLoader = loader;
		this.advert = advert;
		this.handler = handler;
		// Every placeholder case (loading, empty URI, failure) shows default_img; images are
		// cached in memory and on disk and rotated by their EXIF orientation.
		this.options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_img)
				.showImageForEmptyUri(R.drawable.default_img)
				.showImageOnFail(R.drawable.default_img).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).build();
	}

	@Override
	public int getCount() {
		return advert.size();
	}

	@Override
	public Object getItem(int i) {
		return advert.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		AdvertManageHolder holder;
		// On first use the row is inflated and its looked-up views are stored in a holder set as
		// its tag; recycled rows skip the lookups.
		if (view == null) {
			view = LayoutInflater.from(viewGroup.getContext()).inflate(
					R.layout.advert_manage_item, null);
			holder = new AdvertManageHolder();
			holder.advert_address = (TextView) view
					.findViewById(R.id.advert_address);
			holder.advert_ic = (ImageView) view.findViewById(R.id.advert_ic);
			holder.advert_delete = (LinearLayout) view
					.findViewById(R.id.advert_delete);
			holder.advert_edit = (LinearLayout) view
					.findViewById(R.id.advert_edit);
			holder.advert_resend = (LinearLayout) view
					.findViewById(R.id.advert_resend);
			holder.advert_name = (TextView) view.findViewById(R.id.advert_name);
			holder.advert_time = (TextView) view.findViewById(R.id.advert_time);
			view.setTag(holder);
		} else {
			holder = (AdvertManageHolder) view.getTag();
		}
		holder.advert_name.setText(viewGroup.getContext().getString(
				R.string.advert_name, advert.get(i).getTitle()));
		// Listeners are replaced on every call because a recycled row must act on its new index i,
		// not the one it was first built for.
		holder.advert_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message mesg = new Message();
				mesg.what = AdvertManageActivity.DELETE;
				// The index refers to this adapter's list as it stood when the row was bound.
				mesg.arg1 = i;
				handler.sendMessage(mesg);
			}
		});
		holder.advert_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = AdvertManageActivity.EDIT;
				msg.obj = advert.get(i).getId();
				handler.sendMessage(msg);
			}
		});
		holder.advert_resend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = AdvertManageActivity.RESEND;
				msg.obj = advert.get(i).getId();
				handler.sendMessage(msg);
			}
		});

		if (!TextUtils.isEmpty(advert.get(i).getAdpic())) {
			imageLoader.displayImage(NetworkConstants.HTTP_PATH
					+ advert.get(i).getAdpic(), holder.advert_ic, options);
		} else {
			imageLoader.displayImage("drawable://2130837607",
					holder.advert_ic, options);
		}

		// The constant-first equals sends a null subType to the regionName branch without a crash;
		// subType "1" shows region, or address when region is empty.
		if ("1".equals(advert.get(i).getSubType())) {
			if (!TextUtils.isEmpty(advert.get(i).getRegion())) {
				holder.advert_address.setText(viewGroup.getContext().getString(
						R.string.advert_address, advert.get(i).getRegion()));
			} else {
				holder.advert_address.setText(viewGroup.getContext().getString(
						R.string.advert_address, advert.get(i).getAddress()));
			}
		} else {
			holder.advert_address.setText(viewGroup.getContext().getString(
					R.string.advert_address, advert.get(i).getRegionName()));
		}

		holder.advert_time.setText(viewGroup.getContext().getString(
				R.string.advert_time, advert.get(i).getPubtime()));
		return view;
	}

	private class AdvertManageHolder {
		public TextView advert_address;
		ImageView advert_ic;
		public LinearLayout advert_delete;
		public LinearLayout advert_edit;
		public LinearLayout advert_resend;
		public TextView advert_name;
		public TextView advert_time;
	}
}
