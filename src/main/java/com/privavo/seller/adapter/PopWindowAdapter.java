/*
 * Turns a list of strings into single-text rows for a popup list, one row per string. Inflated
 * rows are reused through a holder kept in the view tag.
 */
package com.privavo.seller.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privavo.seller.R;

import java.util.ArrayList;

public class PopWindowAdapter extends BaseAdapter {

    private class PopWindowHolder {
       TextView add_branch_spinner_item;
    }
    ArrayList<String> items = new ArrayList<>();
    /**
     * Stores the caller's list object, replacing the empty default. Later changes to that list
     * show after notifyDataSetChanged.
     */
    public PopWindowAdapter(ArrayList<String> items) {
        this.items = items;
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PopWindowHolder holder = null;
        // Only a new row is inflated and has its view looked up. Recycled rows reuse the stored
        // holder.
        if(view == null){
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.popwindow_item,null);
            holder = new PopWindowHolder();
            holder.add_branch_spinner_item = (TextView) view.findViewById(R.id.add_branch_spinner_item);
            view.setTag(holder);
        }else {
            holder = (PopWindowHolder) view.getTag();
        }
        // Text is set on every call, since a recycled row still shows its previous string.
        holder.add_branch_spinner_item.setText(items.get(i));

        return view;
    }
}
