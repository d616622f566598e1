/*
 * Fills a ListView with the title of each BranchManageVo, one branch_list_item row per entry.
 * Views are reused through a holder kept in the view tag. The list is held by reference, so a
 * change made by the caller shows up only after the adapter is notified.
 */
package com.privavo.seller.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privavo.seller.R;
import com.privavo.seller.vo.BranchManageVo;

import java.util.ArrayList;

public class BranchListAdapter extends BaseAdapter {
	ArrayList<BranchManageVo> branchManageVos = new ArrayList<>();

	public BranchListAdapter(ArrayList<BranchManageVo> branchManageVos) {
		this.branchManageVos = branchManageVos;
	}

	public int getCount() {
		return branchManageVos.size();
	}

	public Object getItem(int i) {
		return branchManageVos.get(i);
	}

	/**
	 * The id is just the position, so ids are not stable when the list changes.
	 */
	public long getItemId(int i) {
		return i;
	}

	public View getView(int i, View view, ViewGroup viewGroup) {
		BranchListHolder holder;
		if(view == null){
			view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.branch_list_item,null);
			holder = new BranchListHolder();
			view.setTag(holder);
		}else{
			holder = (BranchListHolder) view.getTag();
		}
		holder.branch_item_text = (TextView) view.findViewById(R.id.branch_item_text);
		holder.branch_item_text.setText(branchManageVos.get(i).getTitle());
		return view;
	}
	private class BranchListHolder{
		TextView branch_item_text;
	}
}
