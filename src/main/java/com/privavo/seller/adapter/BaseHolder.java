package com.privavo.seller.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Holder that reports clicks on its row to the adapter's OnRecyclerViewListener with the
 * position last given to setPosition.
 */
public class BaseHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

	/**
	 * Subclasses assign it after super(view). When set, clicks are taken on it, otherwise on the
	 * whole item view.
	 */
	protected LinearLayout root_layout;
	private int position;
	private BaseRecyclerAdapter.OnRecyclerViewListener listener;

	public BaseHolder(View itemView) {
		super(itemView);
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setOnRecyclerViewListener(BaseRecyclerAdapter.OnRecyclerViewListener onRecyclerViewListener) {
		this.listener = onRecyclerViewListener;
		View view = root_layout != null ? root_layout : itemView;
		view.setOnClickListener(this);
		view.setOnLongClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onItemClick(position);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if (listener != null) {
			return listener.onItemLongClick(position);
		}
		return false;
	}
}
