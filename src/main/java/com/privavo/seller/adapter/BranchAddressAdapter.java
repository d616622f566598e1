/*
 * Lists branch regions in a ListView by region name and highlights one row as the current
 * selection. The row whose index equals current gets the title_bg colour, and every other row is
 * painted white. The current index is 0 by default, so the first row is highlighted until
 * setCurrent is called.
 */
package com.privavo.seller.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privavo.seller.R;
import com.privavo.seller.vo.BranchAddressVo;

import java.util.ArrayList;

public class BranchAddressAdapter extends BaseAdapter {
	ArrayList<BranchAddressVo> branchAddressVos = new ArrayList<>();
	private int current;// 标注当前选中第几个
	/**
	 * The list is held by reference, and getCount reads its size live.
	 */
	public BranchAddressAdapter(ArrayList<BranchAddressVo> branchAddressVos) {
			this.branchAddressVos = branchAddressVos;
	}
	public int getCount() {
		return branchAddressVos.size();
	}

	public Object getItem(int i) {
		return branchAddressVos.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	/**
	 * Views are reused through the holder in the view tag. Both colour branches set a background,
	 * so a reused row never keeps the highlight of another row.
	 */
	public View getView(int i, View view, ViewGroup viewGroup) {
		BranchAddressListHolder holder;
		if(view == null){
			view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.branch_address_list_item,null);
			holder = new BranchAddressListHolder();
			view.setTag(holder);
		}else{
			holder = (BranchAddressListHolder) view.getTag();
		}
		holder.branch_address = (TextView) view.findViewById(R.id.branch_address);
		holder.branch_address_view = view.findViewById(R.id.branch_address_view);
		if(current == i){
			holder.branch_address_view.setBackgroundColor(viewGroup.getContext().getResources().getColor(R.color.title_bg));
		}else{
			holder.branch_address_view.setBackgroundColor(Color.WHITE);
		}
		holder.branch_address.setText(branchAddressVos.get(i).getRegion_name());
		return view;
	}
	private class BranchAddressListHolder{
		TextView branch_address;
		View branch_address_view;
	}
	public int getCurrent() {
		return current;
	}

	/**
	 * This only stores the index. Rows repaint on their next getView call, for example after
	 * notifyDataSetChanged.
	 */
	public void setCurrent(int current) {
		this.current = current;
	}
}
