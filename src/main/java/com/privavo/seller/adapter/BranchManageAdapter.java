/*
 * Shows each branch with its name, address, phone and picture in a ListView. Delete and edit taps
 * are not handled here. They are posted as Messages to the Handler passed in, marked with
 * BranchManageActivity.DELETE or EDIT. Pictures are loaded from NetworkConstants.HTTP_PATH plus
 * the branch's pic value, and the default image is shown while loading, on failure and when the
 * URI is empty.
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
import com.privavo.seller.activity.BranchManageActivity;
import com.privavo.seller.mode.NetworkConstants;
import com.privavo.seller.vo.BranchManageVo;

import java.util.ArrayList;

public class BranchManageAdapter extends BaseAdapter {
	ArrayList<BranchManageVo> branch = new ArrayList<>();
	private Handler handler;
	private final ImageLoader imageLoader;
	private final DisplayImageOptions options;
	/**
	 * The list and the handler are held by reference. The handler decides on which thread the
	 * delete and edit messages are processed.
	 */
	public BranchManageAdapter(ArrayList<BranchManageVo> branch,Handler handler, ImageLoader imageloader) {
		imageLoader = imageloader;
		this.branch = branch;
		this.handler = handler;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_img)
				.showImageForEmptyUri(R.drawable.default_img)
				.showImageOnFail(R.drawable.default_img).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).build();
	}
	public int getCount() {
		return branch.size();
	}

	public Object getItem(int i) {
		return branch.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	/**
	 * The position is final so that the click listeners created below can capture it. Reused rows
	 * have their listeners set again on every call, so a tap always refers to the row's current
	 * position.
	 */
	public View getView(final int i, View view, ViewGroup viewGroup) {
		BranchManageHolder holder;
		if (view == null) {
			view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.branch_manage_item, null);
			holder = new BranchManageHolder();
			holder.branch_address = (TextView) view.findViewById(R.id.branch_address);
			holder.branch_ic = (ImageView) view.findViewById(R.id.branch_ic);
			holder.branch_delete = (LinearLayout) view.findViewById(R.id.branch_delete);
			holder.branch_edit = (LinearLayout) view.findViewById(R.id.branch_edit);
			holder.branch_name = (TextView) view.findViewById(R.id.branch_name);
			holder.branch_phone = (TextView) view.findViewById(R.id.branch_phone);
			view.setTag(holder);
		} else {
			holder = (BranchManageHolder) view.getTag();
		}
		// The name, address and phone go through format strings. Each string resource takes one
		// argument.
		holder.branch_name.setText(viewGroup.getContext().getString(R.string.branch_name,branch.get(i).getTitle()));
		// A delete sends only the row position in arg1. The receiver must read the branch from the
		// same list before the list is changed.
		holder.branch_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Message mesg = new Message();
				mesg.what = BranchManageActivity.DELETE;
				mesg.arg1 = i;
				handler.sendMessage(mesg);
			}
		});

		// An edit sends the branch id as obj and no position. The receiver gets the id as whatever
		// type getId returns.
		holder.branch_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Message msg = new Message();
				msg.what = BranchManageActivity.EDIT;
				msg.obj = branch.get(i).getId();
				handler.sendMessage(msg);
			}
		});
		// When pic is empty the empty-URI image of the options replaces what a recycled row showed.
		if(!TextUtils.isEmpty(branch.get(i).getPic())){
			imageLoader.displayImage(NetworkConstants.HTTP_PATH + branch.get(i).getPic(), holder.branch_ic,options);
		}else{
			imageLoader.displayImage(null, holder.branch_ic, options);
		}
		holder.branch_address.setText(viewGroup.getContext().getString(R.string.branch_address,branch.get(i).getAddress()));
		holder.branch_phone.setText(viewGroup.getContext().getString(R.string.branch_phone,branch.get(i).getTel()));
		return view;
	}
	private class BranchManageHolder {
		public TextView branch_address;
		public LinearLayout branch_delete;
		ImageView branch_ic;
		public LinearLayout branch_edit;
		public TextView branch_name;
		public TextView branch_phone;
	}
}
