/*
 * Keeps an editable list of target addresses, one row each. A row shows three levels, region, city
 * and district, or the All string when a level is empty. Tapping a level posts SELECT_ADDRESS to
 * the Handler with the row position, a grade of 1, 2 or 3, and the row's AddressVo in a Bundle.
 * While isDelete is true, each row swaps its selector for a delete icon that removes the row at
 * once. add, change, changeAll and remove pair each list change with the matching RecyclerView
 * notification.
 */
package com.privavo.seller.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privavo.seller.R;
import com.privavo.seller.PrivaVo;
import com.privavo.seller.activity.AdvertSendAddressActivity;
import com.privavo.seller.vo.AddressVo;

import java.util.ArrayList;

/**
 * advert_send_address_item
 *
 */
public class AdvertSendAddressAdapter extends
		RecyclerView.Adapter {
	public ArrayList<AddressVo> addressVos = new ArrayList<AddressVo>();
	private Handler handler;
	/**
	 * Read only during bind, so after flipping it the caller must rebind the rows, for example
	 * with changeAll, before they switch.
	 */
	public boolean isDelete = false;

	public AdvertSendAddressAdapter(Handler handler) {
		this.handler = handler;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.advert_send_address_item, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(lp);
		return new SendAddresHolder(view);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                 final int position) {
		final SendAddresHolder sendAddresHolder = (SendAddresHolder) holder;

		// Region is tested on its name, while city and district below are tested on their code
		// fields and then show their name fields.
		if (TextUtils.isEmpty(addressVos.get(position).getRegion_name()))
			sendAddresHolder.select_address1.setText(PrivaVo.getInstance()
					.getString(R.string.all));
		else
			sendAddresHolder.select_address1.setText(addressVos.get(position)
					.getRegion_name());
		sendAddresHolder.select_address1
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Message msg = new Message();
						Bundle bundle = new Bundle();
						// grade tells the receiver which level was tapped: 1 region, 2 city, 3
						// district.
						bundle.putInt("position", position);
						bundle.putInt("grade", 1);
						bundle.putSerializable("AddressVo", addressVos.get(position));
						msg.setData(bundle);
						msg.what = AdvertSendAddressActivity.SELECT_ADDRESS;
						handler.sendMessage(msg);
					}
				});

		if (TextUtils.isEmpty(addressVos.get(position).getCity()))
			sendAddresHolder.select_address2.setText(PrivaVo.getInstance()
					.getString(R.string.all));
		else
			sendAddresHolder.select_address2.setText(addressVos.get(position)
					.getCityName());
		if (TextUtils.isEmpty(addressVos.get(position).getDistrict()))
			sendAddresHolder.select_address3.setText(PrivaVo.getInstance()
					.getString(R.string.all));
		else
			sendAddresHolder.select_address3.setText(addressVos.get(position)
					.getDistrictName());

		sendAddresHolder.select_address2
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Message msg = new Message();
						Bundle bundle = new Bundle();
						bundle.putInt("position", position);
						bundle.putInt("grade", 2);
						bundle.putSerializable("AddressVo", addressVos.get(position));
						msg.setData(bundle);
						msg.what = AdvertSendAddressActivity.SELECT_ADDRESS;
						handler.sendMessage(msg);
					}
				});
		sendAddresHolder.select_address3
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Message msg = new Message();
						Bundle bundle = new Bundle();
						bundle.putInt("position", position);
						bundle.putInt("grade", 3);
						bundle.putSerializable("AddressVo", addressVos.get(position));
						msg.setData(bundle);
						msg.what = AdvertSendAddressActivity.SELECT_ADDRESS;
						handler.sendMessage(msg);
					}
				});
		sendAddresHolder.address_delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// position was captured at bind time; remove rebinds the rows after it,
						// which refreshes their captured positions.
						remove(position);
					}
				});
		if (isDelete) {
			sendAddresHolder.address_delete.setVisibility(View.VISIBLE);
			sendAddresHolder.select_address.setVisibility(View.GONE);
		} else {
			sendAddresHolder.address_delete.setVisibility(View.GONE);
			sendAddresHolder.select_address.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int getItemCount() {
		return addressVos.size();
	}

	public void add(AddressVo addressVo) {
		// offset is the index the new address will take, which is the old size.
		int offset = addressVos.size();
		addressVos.add(addressVo);
		notifyItemInserted(offset);
		notifyItemRangeChanged(offset, getItemCount());
	}

	/**
	 * position must be an existing index.
	 */
	public void change(int position, AddressVo addressVo) {
		addressVos.set(position, addressVo);
		// Only this row is rebound; an invalid position throws from ArrayList.set before any
		// notification.
		notifyItemChanged(position);
	}

	public void changeAll() {
		// Rebinds every row, which is how a change to isDelete reaches the visible rows.
		notifyItemRangeChanged(0, addressVos.size());
	}

	public void remove(int position) {
		// Rows after the removed one shift down and are rebound; removing index 1 of 4 rebinds old
		// rows 2 and 3 as 1 and 2, so their click handlers get the new positions.
		addressVos.remove(position);
		notifyItemRemoved(position);
		notifyItemRangeChanged(position, getItemCount());
	}

	/**
	 * 地址ViewHolder
	 */
	private class SendAddresHolder extends BaseHolder {
		private TextView select_address1; // 地址1
		private TextView select_address2; // 地址2
		private TextView select_address3;// 地址3
		private TextView select_address; // 地址
		private ImageView address_delete;

		public SendAddresHolder(View view) {
			super(view);
			select_address1 = (TextView) view.findViewById(R.id.select_address1);
			select_address = (TextView) view.findViewById(R.id.select_address);
			select_address2 = (TextView) view.findViewById(R.id.select_address2);
			select_address3 = (TextView) view.findViewById(R.id.select_address3);
			address_delete = (ImageView) view.findViewById(R.id.address_delete);
		}
	}
}
