/*
 * Backs a list of the seller's products, where each row shows a product's name, price, time and
 * picture and offers delete, edit and resend buttons. The adapter does not act on those buttons
 * itself. Each click becomes a Message sent to the Handler passed in, and that Handler does the
 * work. The list given to the constructor is kept as is, not copied, so the caller's later changes
 * show up once it calls notifyDataSetChanged. Rows are recycled through a holder stored in each
 * view's tag.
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
import com.privavo.seller.activity.CommondityManageActivity;
import com.privavo.seller.mode.NetworkConstants;
import com.privavo.seller.vo.ProductVo;

import java.util.ArrayList;

public class ProductListAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this with the caller's list, so this empty list is never used for
	 * display.
	 */
	ArrayList<ProductVo> productVos = new ArrayList<ProductVo>();
	private Handler handler;
	private final DisplayImageOptions options;
	private final ImageLoader imageLoader;
	public ProductListAdapter(Handler handler, ArrayList<ProductVo> productVos,
			ImageLoader imageLoader) {
		super();
		this.imageLoader = imageLoader;
		this.productVos = productVos;
		this.handler = handler;
		// One options object is built per adapter and reused for every row. The same default image
		// shows while loading, for an empty URI and on failure, and loaded bitmaps are cached in
		// memory and on disk.
		this.options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_img)
		.showImageForEmptyUri(R.drawable.default_img)
		.showImageOnFail(R.drawable.default_img)
		.cacheInMemory(true).cacheOnDisk(true)
		.considerExifParams(true).displayer(new SimpleBitmapDisplayer())
		.build();
	}

	@Override
	public int getCount() {
		return productVos.size();
	}

	@Override
	public Object getItem(int position) {
		return productVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ProductManageHolder holder;
		// A null convertView means no recycled row is available, so the child views are looked up
		// once here and kept in the holder set as the tag. The else branch reads that holder back.
		if(convertView == null){
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.prodcut_manage_item, null);
			holder = new ProductManageHolder();
			holder.product_price = (TextView) convertView.findViewById(R.id.product_price);
			holder.product_ic = (ImageView) convertView.findViewById(R.id.product_ic);
			holder.product_delete = (LinearLayout) convertView.findViewById(R.id.product_delete);
			holder.product_edit = (LinearLayout) convertView.findViewById(R.id.product_edit);
			holder.product_resend = (LinearLayout) convertView.findViewById(R.id.product_resend);
			holder.product_name = (TextView) convertView.findViewById(R.id.product_name);
			holder.product_time = (TextView) convertView.findViewById(R.id.product_time);
			convertView.setTag(holder);
		}else{
			holder = (ProductManageHolder) convertView.getTag();
		}
		holder.product_name.setText(parent.getContext().getString(R.string.product_name, productVos.get(position).getTitle()));
		// Item actions go to the handler: 3 delete (arg1 = position), 4 edit and 5 resend (obj = product id)
		holder.product_delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Message mesg = new Message();
				mesg.what = CommondityManageActivity.DELETE;
				mesg.arg1 = position;
				handler.sendMessage(mesg);
			}
		});
		holder.product_edit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = CommondityManageActivity.EDIT;
				// The id is read at click time from whatever the list then holds at this position.
				msg.obj = productVos.get(position).getId();
				handler.sendMessage(msg);
			}
		});
		holder.product_resend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = CommondityManageActivity.RESEND;
				msg.obj = productVos.get(position).getId();
				handler.sendMessage(msg);
			}
		});
		// A non-empty pic is treated as a path and appended to NetworkConstants.HTTP_PATH. A null
		// or empty pic loads a built-in drawable URI instead, which still replaces the image, so a
		// recycled row does not keep the previous product's picture.
		if(!TextUtils.isEmpty(productVos.get(position).getPic())){
		imageLoader.displayImage(NetworkConstants.HTTP_PATH+productVos.get(position).getPic(), holder.product_ic, options);
		}else{
            imageLoader.displayImage("drawable://2130837607", holder.product_ic, options);
		}
		holder.product_price.setText(parent.getContext().getString(R.string.product_price, productVos.get(position).getPref_price()));
		holder.product_time.setText(parent.getContext().getString(R.string.product_time, productVos.get(position).getRush_time()));
		return convertView;
	}
	/**
	 * Holds the child views found once per inflated row, so rebinding a recycled row skips
	 * findViewById.
	 */
	private class ProductManageHolder{
		ImageView product_ic;
		public LinearLayout product_delete;
		public LinearLayout product_edit;
		public LinearLayout product_resend;
		public TextView product_price;
		public TextView product_name;
		public TextView product_time;
	}
}
