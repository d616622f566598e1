package com.privavo.seller.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * Base of the RecyclerView adapters. The item click listener is kept here; subclasses pass it
 * to their holders when binding.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public interface OnRecyclerViewListener {
		void onItemClick(int position);

		boolean onItemLongClick(int position);
	}

	protected OnRecyclerViewListener onRecyclerViewListener;

	public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
		this.onRecyclerViewListener = onRecyclerViewListener;
	}
}
