/*
 * Supplies an AdapterView with five fixed distance labels. Each row's holder is kept in the view's
 * tag, so view lookups run only on first inflation.
 */
package com.privavo.seller.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.privavo.seller.R;

public class LocationAdapter extends BaseAdapter {

    class AdvertTimeHolder{

        public TextView advert_time_text;
        public CheckBox advert_time_check;
    }

    /**
     * getItem returns these strings by index, and getItemId is simply that index.
     */
    public String[] locationList = {"2 km","4 km","6 km","8 km","10 km"};

    @Override
    public int getCount() {
        return locationList.length;
    }

    @Override
    public Object getItem(int i) {
        return locationList[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        AdvertTimeHolder holder;
        // A new row is inflated and its holder stored as the tag. A recycled row gets its holder
        // back from the tag instead.
        if( view == null ) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.location_item,null);
            holder = new AdvertTimeHolder();
            holder.advert_time_text = (TextView) view.findViewById(R.id.advert_time_text);
            view.setTag(holder);
        }else {

            holder = (AdvertTimeHolder) view.getTag();
        }
        holder.advert_time_text.setText(locationList[i]);
        return view;
    }
}
