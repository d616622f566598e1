/*
 * Lists four fixed push times as toggles, with selectList holding the chosen state at the same
 * index as timeList. The constructor seeds the choice from a pushTime string; tapping a row flips
 * its entry and updates its check image directly, and callers read the public arrays for the
 * result.
 */
package com.privavo.seller.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privavo.seller.R;

public class AdvertTimeAdapter extends BaseAdapter {

    public String[] timeList = {"08:00", "10:00", "14:00", "16:00"};
    /**
     * The second slot starts selected for an empty pushTime; any other pushTime selects exactly
     * the slots it names.
     */
    public boolean[] selectList = {false, true, false, false};

    public AdvertTimeAdapter(String pushTime) {
        for (int i = 0; i < timeList.length; i++) {
            // This is a substring match, so pushTime "08:00,14:00" selects slots 0 and 2 only.
            // pushTime must not be null.
            if (!pushTime.isEmpty()) {
                selectList[i] = pushTime.contains(timeList[i]);
            }
        }
    }

    @Override
    public int getCount() {
        return timeList.length;
    }

    @Override
    public Object getItem(int i) {
        return timeList[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        AdvertTimeHolder holder;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.advert_time_item, null);
            holder = new AdvertTimeHolder();
            holder.advert_time_check = (ImageView) view.findViewById(R.id.advert_time_check);
            holder.advert_time_text = (TextView) view.findViewById(R.id.advert_time_text);
            view.setTag(holder);
        } else {
            holder = (AdvertTimeHolder) view.getTag();
        }

        holder.advert_time_text.setText(timeList[i]);
        // setSelected lets the check image's selected state show whether this slot is chosen.
        holder.advert_time_check.setSelected(selectList[i]);

        // A final copy lets the listener reach this row's check image.
        final ImageView imageView = holder.advert_time_check;

        // Replaced on each call so a recycled row toggles its new index; it updates the image
        // itself rather than asking the list to redraw.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectList[i] = !selectList[i];
                imageView.setSelected(selectList[i]);
            }
        });


        return view;
    }

    class AdvertTimeHolder {
        public ImageView advert_time_check;
        public TextView advert_time_text;
    }
}
