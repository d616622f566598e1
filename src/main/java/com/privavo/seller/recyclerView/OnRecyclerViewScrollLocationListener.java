/*
 * Callbacks, each given the RecyclerView, for top and bottom positions when scrolling idles.
 */
package com.privavo.seller.recyclerView;

import android.support.v7.widget.RecyclerView;

public interface OnRecyclerViewScrollLocationListener {
    void onTopWhenScrollIdle(RecyclerView recyclerView);
    void onBottomWhenScrollIdle(RecyclerView recyclerView);
}
