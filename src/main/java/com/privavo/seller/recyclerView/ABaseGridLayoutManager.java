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
    public void setOnRecyclerViewScrollListener(RecyclerView recyclerView, final OnRecyclerViewScrollLocationListener onRecyclerViewScrollLocationListener) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (findFirstCompletelyVisibleItemPosition() == 0) {
                        onRecyclerViewScrollLocationListener.onTopWhenScrollIdle(recyclerView);
                    }
                    if (findLastVisibleItemPosition() >= getItemCount() - 1) {
                        onRecyclerViewScrollLocationListener.onBottomWhenScrollIdle(recyclerView);
                    }
                }
            }
        });
    }
}
