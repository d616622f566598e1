/*
 * Shows a list of photo paths as images in a RecyclerView. Each path that starts with
 * NetworkConstants.PATH is loaded as a local file, and any other path is loaded from
 * NetworkConstants.HTTP_PATH. Every bound holder gets its position and the shared
 * onRecyclerViewListener from BaseRecyclerAdapter, so a tap can be reported for that row.
 */
package com.privavo.seller.adapter;

import android.support.v7.widget.RecyclerView;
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
import com.privavo.seller.mode.NetworkConstants;

import java.util.ArrayList;

public class AuthUpdateAdapter extends BaseRecyclerAdapter {
	private final ImageLoader imageloader;
	private final DisplayImageOptions options;
	private ArrayList<String> photoList = new ArrayList<>();
	/**
	 * The list is kept by reference and not copied. A caller that changes it afterwards has to
	 * notify the adapter before the row count and images match.
	 */
	public AuthUpdateAdapter(ImageLoader imageloader, ArrayList<String> photoList) {
		this.imageloader = imageloader;
		this.photoList = photoList;
		// Images are cached in memory and on disk, and the EXIF orientation is applied. No
		// placeholder images are set, so a reused view shows its old image until the new one is
		// loaded.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).build();
	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.auth_update_item,null);
		// Inflating with a null parent drops the root layout params from the XML, so wrap-content
		// params are set here by hand.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(lp);
		return new AuthUpdateHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		AuthUpdateHolder aholder = (AuthUpdateHolder) holder;
		Log.d("tag",photoList.get(position));
		aholder.setPosition(position);
		aholder.setOnRecyclerViewListener(onRecyclerViewListener);
		aholder.setPosition(position);
		if(photoList.get(position).startsWith(NetworkConstants.PATH)){
			imageloader.displayImage("file://"+ photoList.get(position), aholder.auth_update_item_image,
					options);
		}else{
			imageloader.displayImage(NetworkConstants.HTTP_PATH + photoList.get(position), aholder.auth_update_item_image,
					options);
		}
	}

	@Override
	public int getItemCount() {
		return photoList.size();
	}
	/**
	 * The holder keeps its bound position. It also fills root_layout, a field declared in
	 * BaseHolder, along with the image view.
	 */
	private class AuthUpdateHolder extends BaseHolder{

		private int position;
		@Override
		public void setPosition(int position) {
			this.position = position;
		}
		private final ImageView auth_update_item_image;
		public AuthUpdateHolder(View view) {
			super(view);
			auth_update_item_image = (ImageView)view.findViewById(R.id.auth_update_item_image);
			root_layout = (LinearLayout)view.findViewById(R.id.root_layout);
		}
	}
}
