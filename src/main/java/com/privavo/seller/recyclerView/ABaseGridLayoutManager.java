package com.privavo.seller.recyclerView;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * GridLayoutManager that tells when scrolling comes to rest at the top or at the bottom of the
 * grid.
 */
public class ABaseGridLayoutManager extends GridLayoutManager {

    public ABaseGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * Callers install the listener before setLayoutManager, so the scroll listener is added to
     * the given RecyclerView right away.
     */
    public void setOnRecyclerViewScrollListener(RecyclerView recyclerView, OnRecyclerViewScrollLocationListener onRecyclerViewScrollLocationListener) {
        ABaseLinearLayoutManager.addScrollLocationListener(recyclerView, this, onRecyclerViewScrollLocationListener);
    }
}
