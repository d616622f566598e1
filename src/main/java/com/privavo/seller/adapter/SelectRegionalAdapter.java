/*
 * Shows AddressVo entries by region name in a list, reusing each row's text view through a holder
 * kept in the row's tag.
 */
package com.privavo.seller.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privavo.seller.R;
import com.privavo.seller.vo.AddressVo;

import java.util.ArrayList;

/**
 * One region name per row. The list is kept by reference, so the caller's changes appear once
 * the adapter is notified.
 */
public class SelectRegionalAdapter extends BaseAdapter {

	ArrayList<AddressVo> addressVos = new ArrayList<AddressVo>();

	public SelectRegionalAdapter(ArrayList<AddressVo> addressVos) {
		super();
		this.addressVos = addressVos;
	}

	@Override
	public int getCount() {
		return addressVos.size();
	}

	@Override
	public Object getItem(int position) {
		return addressVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position; rows have no id of their own.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectRegionalHolder holder;
		if (convertView == null) {
			// The row is inflated without a parent, so it takes the list's default layout params.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_regional, null);
			holder = new SelectRegionalHolder();
			holder.select_regional_text = (TextView) convertView.findViewById(R.id.select_regional_text);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder, so findViewById is not repeated.
			holder = (SelectRegionalHolder) convertView.getTag();
		}
		// Rebinds the text on every call, since a recycled row still shows its previous region.
		holder.select_regional_text.setText(addressVos.get(position).getRegion_name());
		return convertView;
	}

	private class SelectRegionalHolder {
		TextView select_regional_text;
	}
}
