package com.privavo.seller.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: offset rows above and below the selected row stay visible, and scrolling
 * snaps to a row once it comes to rest. The listener gets the index into the caller's items and
 * the item's text.
 */
public class WheelView extends ScrollView {

	public interface OnWheelViewListener {
		void onSelected(int selectedIndex, String item);
	}

	private static final int CHECK_DELAY = 50;
	private final LinearLayout views;
	private final int itemHeight;
	/**
	 * A copy of the caller's items with offset blank rows at each end. The caller refills its own
	 * list later, so it is never kept.
	 */
	private ArrayList<String> items = new ArrayList<String>();
	private int offset = 1;
	/**
	 * Scroll position still to be applied once the rows are laid out; -1 when none.
	 */
	private int pendingY = -1;
	private int lastY;
	private OnWheelViewListener onWheelViewListener;

	/**
	 * Runs every CHECK_DELAY ms after the finger is lifted until the scroll stops moving, then
	 * snaps to the nearest row and selects it.
	 */
	private final Runnable scrollerTask = new Runnable() {
		@Override
		public void run() {
			int y = getScrollY();
			if (y != lastY) {
				lastY = y;
				postDelayed(this, CHECK_DELAY);
				return;
			}
			int count = items.size() - offset * 2;
			if (count <= 0) {
				return;
			}
			int index = Math.round((float) y / itemHeight);
			index = Math.max(0, Math.min(count - 1, index));
			scrollTo(0, index * itemHeight);
			select(index);
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		addView(views);
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setItems(List<String> list) {
		items.clear();
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		items.addAll(list);
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		views.removeAllViews();
		for (String item : items) {
			TextView textView = new TextView(getContext());
			textView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
			textView.setGravity(Gravity.CENTER);
			textView.setSingleLine(true);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			textView.setText(item);
			views.addView(textView);
		}
		// the wheel shows the selected row with offset rows above and below it
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.height = itemHeight * (offset * 2 + 1);
		setLayoutParams(lp);
	}

	/**
	 * position is the index into the caller's items. The listener hears of it at once; the scroll
	 * follows at the next layout, when the rows have their size.
	 */
	public void setSeletion(int position) {
		pendingY = position * itemHeight;
		requestLayout();
		select(position);
	}

	public void removeItem() {
		views.removeAllViews();
		items.clear();
	}

	public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
		this.onWheelViewListener = onWheelViewListener;
	}

	private void select(int index) {
		paintItems(index);
		if (onWheelViewListener != null) {
			onWheelViewListener.onSelected(index, items.get(index + offset));
		}
	}

	/**
	 * The row at index (into the caller's items) is drawn dark, the others light.
	 */
	private void paintItems(int index) {
		for (int i = 0; i < views.getChildCount(); i++) {
			TextView textView = (TextView) views.getChildAt(i);
			textView.setTextColor(i == index + offset ? 0xff333333 : 0xffbbbbbb);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (pendingY >= 0) {
			scrollTo(0, pendingY);
			pendingY = -1;
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		paintItems(Math.round((float) t / itemHeight));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			lastY = getScrollY();
			removeCallbacks(scrollerTask);
			postDelayed(scrollerTask, CHECK_DELAY);
		}
		return super.onTouchEvent(ev);
	}
}
