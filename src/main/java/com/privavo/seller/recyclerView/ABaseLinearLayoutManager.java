package com.privavo.seller.recyclerView;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * LinearLayoutManager that tells when scrolling comes to rest at the top or at the bottom of the
 * list.
 */
public class ABaseLinearLayoutManager extends LinearLayoutManager {

    public ABaseLinearLayoutManager(Context context) {
        super(context);
    }

    /** Rows inflated without a parent span the list's width, as list rows do. */
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Callers install the listener before setLayoutManager, so the scroll listener is added to
     * the given RecyclerView right away.
     */
    public void setOnRecyclerViewScrollLocationListener(RecyclerView recyclerView, OnRecyclerViewScrollLocationListener onRecyclerViewScrollLocationListener) {
        addScrollLocationListener(recyclerView, this, onRecyclerViewScrollLocationListener);
    }

    /**
     * Shared with ABaseGridLayoutManager (a GridLayoutManager is a LinearLayoutManager). The last
     * row may be a footer, so the bottom counts as reached when the last item is visible at all.
     */
    static void addScrollLocationListener(RecyclerView recyclerView, final LinearLayoutManager manager, final OnRecyclerViewScrollLocationListener onRecyclerViewScrollLocationListener) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (manager.findFirstCompletelyVisibleItemPosition() == 0) {
                        onRecyclerViewScrollLocationListener.onTopWhenScrollIdle(recyclerView);
                    }
                    if (manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
                        onRecyclerViewScrollLocationListener.onBottomWhenScrollIdle(recyclerView);
                    }
                }
            }
        });
    }
}
