package com.privavo.seller.actionbar;

import android.content.Context;
import android.widget.TextView;

/**
 * A title TextView that counts as focused at all times, so a marquee ellipsize keeps scrolling
 * without the view holding the focus.
 */
public class ScrollingTextView extends TextView {

	public ScrollingTextView(Context context) {
		super(context);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
