/*
 * Lists items from the public stampsItemVos field, which callers fill or replace directly; the
 * constructor leaves it empty. Each row shows the item's add time formatted by
 * TimeUtil.getTimeForCoupon, its money amount formatted by TimeUtil.getBigDecimal with the 元
 * suffix, and a marker whose selected state follows the item's select flag. Rows are recycled
 * through a holder kept in the view's tag.
 */
package com.privavo.seller.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privavo.seller.R;
import com.privavo.seller.util.TimeUtil;
import com.privavo.seller.vo.StampsItemVo;

import java.util.ArrayList;

public class StampsAdapter extends BaseAdapter {
	public ArrayList<StampsItemVo> stampsItemVos = new ArrayList<StampsItemVo>();
	public StampsAdapter(){
		super();
	}
	@Override
	public int getCount() {
		return stampsItemVos.size();
	}

	@Override
	public Object getItem(int position) {
		return stampsItemVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StampsHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.stamps_item, null);
			holder = new StampsHolder();
			// Setting the tag before filling the holder works because the tag holds the same
			// holder object that the next lines fill in.
			convertView.setTag(holder);
			holder.stamps_item_money = (TextView) convertView.findViewById(R.id.stamps_item_money);
			holder.stamps_item_time = (TextView) convertView.findViewById(R.id.stamps_item_time);
			holder.stamps_item_select = (ImageView) convertView.findViewById(R.id.stamps_item_select);
		}else{
			holder = (StampsHolder) convertView.getTag();
		}
		holder.stamps_item_time.setText(TimeUtil.getTimeForCoupon(stampsItemVos.get(position).getAdd_time()));
		holder.stamps_item_money.setText(TimeUtil.getBigDecimal(stampsItemVos.get(position).getMoney())+"元");
		// Both branches set the selected state explicitly, so a recycled row never keeps the
		// selection of the item it showed before.
		if(stampsItemVos.get(position).isSelect()){
			holder.stamps_item_select.setSelected(true);
		}else{
			holder.stamps_item_select.setSelected(false);
		}
		return convertView;
	}
	class StampsHolder{
		private TextView stamps_item_time;
		private TextView stamps_item_money;
		private ImageView stamps_item_select;
	}
}
