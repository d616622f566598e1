/*
 * Shows one line of text for each address in a list. An address with a nonzero latitude shows only
 * its region name. Otherwise the text is built from the region, city and district names joined by
 * commas, with a fixed label used when the region is empty. The list passed to the constructor is
 * used directly.
 */
package com.privavo.seller.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privavo.seller.R;
import com.privavo.seller.vo.AddressVo;

import java.util.ArrayList;

public class SendAddressAdapter extends BaseAdapter {
	
	ArrayList<AddressVo> addressVos = new ArrayList<AddressVo>();
	
	public SendAddressAdapter(ArrayList<AddressVo> addressVos) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SendAddressHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.send_address_item, null);
			holder = new SendAddressHolder();
			convertView.setTag(holder);
		}else{
			holder = (SendAddressHolder) convertView.getTag();
		}
		// This lookup runs on every bind, including for recycled rows whose holder already holds
		// the view.
		holder.send_address_text = (TextView) convertView.findViewById(R.id.send_address_text);
		AddressVo addressVo = addressVos.get(position);
		// A zero latitude selects the composed text. For example, region A, an empty city and
		// district C give "A,C", and an empty region with city B gives "全国,B".
		if(addressVo.getLatitude()!=0){
			holder.send_address_text.setText(addressVo.getRegion_name());
		}else{
			String str = addressVo.getRegion_name();
			if(TextUtils.isEmpty(addressVo.getRegion_name())){
				str = "全国";
			}
			if(!TextUtils.isEmpty(addressVo.getCityName())){
				str = str + "," + addressVo.getCityName();
			}
			if(!TextUtils.isEmpty(addressVo.getDistrictName())){
				str = str + "," + addressVo.getDistrictName();
			}
			holder.send_address_text.setText(str);
		}
		return convertView;
	}
	public class SendAddressHolder{
		public TextView send_address_text;
	}
}
