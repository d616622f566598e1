package com.privavo.seller.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root layout that tells when the soft keyboard shows or hides. With adjustResize the window
 * shrinks by the keyboard's height, so a height change of more than 100 dp at an unchanged width
 * is taken as the keyboard.
 */
public class SoftListenerView extends LinearLayout {

	public enum SoftState {
		SHOW, HIDE
	}

	public interface SoftListener {
		void onSoftChange(SoftState softState, int softHeight);
	}

	private SoftListener softListener;

	public SoftListenerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSoftListener(SoftListener softListener) {
		this.softListener = softListener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// oldh is 0 on the first layout, and a new width means a rotation
		if (softListener == null || oldh == 0 || w != oldw) {
			return;
		}
		int min = (int) (100 * getResources().getDisplayMetrics().density);
		if (oldh - h > min) {
			softListener.onSoftChange(SoftState.SHOW, oldh - h);
		} else if (h - oldh > min) {
			softListener.onSoftChange(SoftState.HIDE, h - oldh);
		}
	}
}
