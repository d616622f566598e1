/*
 * Feeds a ListView in which order headers and product lines are mixed in one list of OrderVo. A
 * ProductOrderVo element is drawn as a header and any other element as a product row. A product
 * row looks up its header in the same list to find the order's status colour, its total and its
 * count, and it shows the bottom summary only on the last product of that order. Images come from
 * NetworkConstants.HTTP_PATH, with a default drawable while loading and on failure.
 */
package com.privavo.seller.adapter;

import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.privavo.seller.R;
import com.privavo.seller.PrivaVo;
import com.privavo.seller.mode.NetworkConstants;
import com.privavo.seller.util.TimeUtil;
import com.privavo.seller.vo.OrderVo;
import com.privavo.seller.vo.ProductOrderItemVo;
import com.privavo.seller.vo.ProductOrderVo;

import java.util.ArrayList;

/**
 * 订单查询适配器
 */
public class CommondityOrdersAdapter extends BaseAdapter {

	/**
	 * The list is public and is filled from outside. Any element that is not a ProductOrderVo is
	 * cast to ProductOrderItemVo when drawn.
	 */
	public ArrayList<OrderVo> productOrderVos = new ArrayList<>();

	private final static int TYPE_ORDER = 0;
	private final static int TYPE_PRODUCT = 1;
	private boolean isFootView = false;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_img)
			.showImageForEmptyUri(R.drawable.default_img)
			.showImageOnFail(R.drawable.default_img).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true)
			.displayer(new SimpleBitmapDisplayer()).build();
	private Handler handler;

	public CommondityOrdersAdapter(Handler handler) {
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return productOrderVos.size();
	}

	@Override
	public Object getItem(int i) {
		return productOrderVos.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * This sends each row to one of two builders by view type. Because getViewTypeCount returns 2,
	 * a reused view passed in always comes from the matching layout, so the holder cast in each
	 * builder fits.
	 */
	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		int viewType = getItemViewType(position);
		if (viewType == TYPE_ORDER) {
			return orderStyle(position, view, viewGroup);
		} else {
			return orderItemStyle(position, view, viewGroup);
		}
	}

	private View orderItemStyle(int position, View view, ViewGroup viewGroup) {
		OrderProductHolder holder;
		ProductOrderVo productOrderVo;
		if (view == null) {
			view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.comm_orders_product_item, null);
			holder = new OrderProductHolder();
			view.setTag(holder);

			holder.comm_orders_image = (ImageView) view.findViewById(R.id.comm_orders_image);
			holder.comm_orders_desc = (TextView) view.findViewById(R.id.comm_orders_desc);
			holder.comm_orders_money = (TextView) view.findViewById(R.id.comm_orders_money);
			holder.comm_orders_num = (TextView) view.findViewById(R.id.comm_orders_num);
			holder.comm_orders_count_money1 = (TextView) view.findViewById(R.id.comm_orders_count_money1);
			holder.comm_orders_count = (TextView) view.findViewById(R.id.comm_orders_count);
			holder.comm_orders_bottom = (RelativeLayout) view.findViewById(R.id.comm_orders_bottom);

		} else {
			holder = (OrderProductHolder) view.getTag();
		}


		// The header is found by indexOf with a key that carries only the order id, so the match
		// depends on how ProductOrderVo defines equals. With no match, a blank ProductOrderVo is
		// used, and the colour, total and count come from its default values.
		ProductOrderItemVo productOrderItemVo = (ProductOrderItemVo) productOrderVos.get(position);
		if(!TextUtils.isEmpty(productOrderItemVo.getImg())){
			imageLoader.displayImage(NetworkConstants.HTTP_PATH+productOrderItemVo.getImg(), holder.comm_orders_image, options);
		}else{
			imageLoader.displayImage("drawable://2130837607", holder.comm_orders_image, options);
		}
		holder.comm_orders_desc.setText(productOrderItemVo.getTitle());
		holder.comm_orders_num.setText("x" + productOrderItemVo.getQuantity());
		ProductOrderVo key = new ProductOrderVo();
		key.setOrderId(productOrderItemVo.getOrderId());
		productOrderVo = new ProductOrderVo();
		int headerIndex = productOrderVos.indexOf(key);
		if (headerIndex != -1) {
			productOrderVo = (ProductOrderVo) productOrderVos.get(headerIndex);
		}
		// Status 2, 1 and 4 use the payed, no-pay and complete colours. Any other status takes the
		// layout's #333333 (my_text_color), so a recycled row keeps no colour of another order.
		if (productOrderVo.getStatus() == 2) {
			holder.comm_orders_money.setTextColor(PrivaVo.getInstance().getResources().getColor(R.color.comm_orders_payed));
			holder.comm_orders_count_money1.setTextColor(PrivaVo.getInstance().getResources().getColor(R.color.comm_orders_payed));
		} else if (productOrderVo.getStatus() == 1) {
			holder.comm_orders_money.setTextColor(PrivaVo.getInstance().getResources().getColor(R.color.comm_orders_no_pay));
			holder.comm_orders_count_money1.setTextColor(PrivaVo.getInstance().getResources().getColor(R.color.comm_orders_no_pay));
		} else if (productOrderVo.getStatus() == 4) {
			holder.comm_orders_money.setTextColor(PrivaVo.getInstance().getResources().getColor(R.color.comm_orders_complete));
			holder.comm_orders_count_money1.setTextColor(PrivaVo.getInstance().getResources().getColor(R.color.comm_orders_complete));

		} else {
			holder.comm_orders_money.setTextColor(PrivaVo.getInstance().getResources().getColor(R.color.my_text_color));
			holder.comm_orders_count_money1.setTextColor(PrivaVo.getInstance().getResources().getColor(R.color.my_text_color));
		}

		// Prices go through TimeUtil.getBigDecimal before display, and the order total gets a ￥
		// prefix.
		holder.comm_orders_money.setText(TimeUtil.getBigDecimal(productOrderItemVo.getPrice()));
		holder.comm_orders_count_money1.setText("￥" + TimeUtil.getBigDecimal(productOrderVo.getCount_money()));
		holder.comm_orders_count.setText(PrivaVo.getInstance().getResources().getString(R.string.comm_orders_count,productOrderVo.getCount_num()));

		// The bottom summary shows only on the last product of the order. For an order with 3
		// products, the rows at index 0 and 1 hide it and the row at index 2 shows it.
		int index = productOrderVo.getProducts().indexOf(productOrderItemVo);

		if (index == productOrderVo.getProducts().size() - 1) {
			holder.comm_orders_bottom.setVisibility(View.VISIBLE);
		} else {
			holder.comm_orders_bottom.setVisibility(View.GONE);
		}

		return view;
	}

	/**
	 * A ProductOrderVo is the header type 0. Any other element, including a ProductOrderItemVo, is
	 * type 1.
	 */
	@Override
	public int getItemViewType(int position) {
		Object object = getItem(position);
		if (object instanceof ProductOrderVo) {
			return TYPE_ORDER;
		} else {
			return TYPE_PRODUCT;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * The title is taken from the order's first product, so a header needs at least one product in
	 * its products list.
	 */
	public View orderStyle(final int position, View view, ViewGroup viewGroup) {
		OrderHolder holder;
		ProductOrderVo productOrderVo;
		if (view == null) {
			view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.comm_orders_item, null);
			holder = new OrderHolder();
			view.setTag(holder);

			holder.comm_orders_state = (TextView) view.findViewById(R.id.comm_orders_state);
			holder.comm_orders_title = (TextView) view.findViewById(R.id.comm_orders_title);

		} else {
			holder = (OrderHolder) view.getTag();
		}

		productOrderVo = (ProductOrderVo) productOrderVos.get(position);

		holder.comm_orders_title.setText(productOrderVo.getProducts().get(0).getTitle());
		// Same status mapping as the product rows. Other statuses show no state, so a recycled row
		// keeps no state of another order.
		if (productOrderVo.getStatus() == 2) {
			holder.comm_orders_state.setText(PrivaVo.getInstance().getString(R.string.comm_orders_payed));
			holder.comm_orders_state.setTextColor(PrivaVo.getInstance().getResources().getColor(R.color.comm_orders_payed));
		} else if (productOrderVo.getStatus() == 1) {
			holder.comm_orders_state.setText(PrivaVo.getInstance().getString(R.string.comm_orders_no_pay));
			holder.comm_orders_state.setTextColor(PrivaVo.getInstance().getResources().getColor(R.color.comm_orders_no_pay));
		} else if (productOrderVo.getStatus() == 4) {
			holder.comm_orders_state.setText(PrivaVo.getInstance().getString(R.string.comm_orders_complete));
			holder.comm_orders_state.setTextColor(PrivaVo.getInstance().getResources().getColor(R.color.comm_orders_complete));
		} else {
			holder.comm_orders_state.setText("");
		}

		return view;
	}


	class OrderHolder {
		private TextView comm_orders_state;
		private TextView comm_orders_title;
	}

	class OrderProductHolder {
		private ImageView comm_orders_image;
		private TextView comm_orders_desc;
		private TextView comm_orders_money;
		private TextView comm_orders_num;
		private TextView comm_orders_count_money1;
		private TextView comm_orders_count;
		private RelativeLayout comm_orders_bottom;
	}
}
