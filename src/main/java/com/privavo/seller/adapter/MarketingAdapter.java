/*
 * Lists marketing records in an AdapterView, each row showing the record's date and time on one
 * line and its masked mobile number. Callers fill the public marketItemVos list and call
 * notifyDataSetChanged. Rows reuse their views through a holder kept in the view tag.
 */
package com.privavo.seller.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privavo.seller.R;
import com.privavo.seller.util.TimeUtil;
import com.privavo.seller.vo.MarketItemVo;

import java.util.ArrayList;

public class MarketingAdapter extends BaseAdapter{

    private class MarketingHolder {
        public TextView marieting_item_time,marieting_item_mobile;
    }
    public ArrayList<MarketItemVo> marketItemVos = new ArrayList<>();
    @Override
    public int getCount() {
        return marketItemVos.size();
    }

    @Override
    public Object getItem(int position) {
        return marketItemVos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MarketingHolder mHolder = null;
        if (convertView == null) {
            mHolder = new MarketingHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.marketing_item,null);
            mHolder.marieting_item_time = (TextView) convertView.findViewById(R.id.marieting_item_time);
            mHolder.marieting_item_mobile = (TextView) convertView.findViewById(R.id.marieting_item_mobile);
            convertView.setTag(mHolder);
        }else {
            mHolder = (MarketingHolder) convertView.getTag();
        }
        // Date and time both come from add_time, joined by a fixed run of spaces.
        String time = TimeUtil.getTimeForDate(marketItemVos.get(position).getAdd_time())+"          "+TimeUtil.getTimeForTime(marketItemVos.get(position).getAdd_time());
        mHolder.marieting_item_time.setText(time);
        String phone = marketItemVos.get(position).getMobile();
        // Keeps the first three and last four characters around "***", so "12345678901" shows as
        // "123***8901". A null mobile, or one shorter than four characters, makes substring throw.
        phone = phone.substring(0,3)+"***"+phone.substring(phone.length()-4);
        mHolder.marieting_item_mobile.setText(phone);
        return convertView;
    }
}
