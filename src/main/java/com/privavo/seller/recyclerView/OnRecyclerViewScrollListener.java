/*
 * Callbacks receiving a RecyclerView's scroll offsets and its scroll state changes.
 */
package com.privavo.seller.recyclerView;

import android.support.v7.widget.RecyclerView;

public interface OnRecyclerViewScrollListener {

    void onScrolled(RecyclerView recyclerView, int dx, int dy);

    void onScrollStateChanged(RecyclerView recyclerView, int newState);
}
