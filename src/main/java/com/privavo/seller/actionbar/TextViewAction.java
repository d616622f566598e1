/*
 * An Action variant that shows its text in a ScrollingTextView held in the inherited contextView,
 * shaped by the bar's mode. getView builds the view and applies the stored colors, size, drawables
 * and padding. It then picks the layout size and gravity from the style it receives and sets the
 * text last. The setters follow the base class: store the value, and update the view only if
 * getView has already run. The class keeps a private actionText of its own, which getActionText
 * reads back.
 */
package com.privavo.seller.actionbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class TextViewAction extends Action {

	public TextViewAction(Context context) {
		super(context);
	}

	/**
	 * Shadows Action.actionText; getView reads this copy through getActionText.
	 */
	private String actionText;

	@Override
	public View getView(View.OnClickListener onClickListener,
			LayoutInflater mInflater, ViewGroup mActionsView, Context context,
			int style) {
		// Creates a new view on each call and rebinds contextView, so later setters reach only the
		// newest one.
		contextView = new ScrollingTextView(context);
		contextView.setBackgroundResource(getDrawable());
		contextView.setTextSize(size);
		if (null != colors) {
			contextView.setTextColor(colors);
		} else {
			contextView.setTextColor(color);
		}
		// Keeps the text on one line and ends text that does not fit with an ellipsis.
		contextView.setSingleLine();
		contextView.setHorizontalScrollBarEnabled(true);
		contextView.setEllipsize(TextUtils.TruncateAt.END);
		contextView.setMarqueeRepeatLimit(-1);
		contextView.setOnClickListener(onClickListener);
		// Applied after contextView is assigned, since each setter skips the view while it is
		// null.
		setDrawableLeft(drawableLeft);
		setDrawableRight(drawableRight);
		setDrawableTop(drawableTop);
		setDrawableBottom(drawableBottom);
		setCompoundDrawablePadding(drawablePadding);
		contextView.setPadding(paddingLeft, paddingTop, paddingRight,
				paddingbottom);

		LinearLayout.LayoutParams layout = null;
		// In Center mode the view wraps its text and centers it both ways. In Justify mode it
		// fills the slot and centers the text only vertically. For example, a Center bar gets
		// WRAP_CONTENT with Gravity.CENTER.
		if (ActionBarView.Center == style) {
			layout = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			contextView.setGravity(Gravity.CENTER);
		} else if (ActionBarView.Justify == style) {
			layout = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			contextView.setGravity(Gravity.CENTER_VERTICAL);
		}
		layout.leftMargin = leftMargin;
		layout.rightMargin = rightMargin;
		layout.topMargin = topMargin;
		layout.bottomMargin = bottomMargin;

		contextView.setLayoutParams(layout);
		// The text is set last, from this class's own actionText field.
		contextView.setText(getActionText());
		return contextView;
	}

	public String getActionText() {
		return this.actionText;
	}

	public void setActionText(String actionText) {
		this.actionText = actionText;
		if (contextView != null) {
			contextView.setText(actionText);
			contextView.postInvalidate();
		}
	}

	/**
	 * Gravity is not stored, so a later getView takes it from the style again. Before getView,
	 * this method does nothing.
	 */
	public void setCenter() {
		if (contextView != null) {
			contextView.setGravity(Gravity.CENTER);
			contextView.postInvalidate();
		}
	}

	@Override
	public void setActionTextColor(int color) {
		this.color = color;
		if (contextView != null) {
			contextView.setTextColor(color);
			contextView.postInvalidate();
		}
	}

	@Override
	public void setActionTextColor(ColorStateList color) {
		this.colors = color;
		if (contextView != null) {
			contextView.setTextColor(color);
			contextView.postInvalidate();
		}
	}

	@Override
	public void setActionTextSize(float size) {
		this.size = size;
		if (contextView != null) {
			contextView.setTextSize(size);
		}
	}

	public int getActionTextColor() {
		return color;
	}

	/**
	 * Uses contextView without a null check, so it is valid only after getView.
	 */
	public void setVisibility(int Visibility) {
		contextView.setVisibility(Visibility);
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		this.paddingLeft = left;
		this.paddingTop = top;
		this.paddingRight = right;
		this.paddingbottom = bottom;
		if (contextView != null) {
			contextView.setPadding(left, top, right, bottom);
			contextView.postInvalidate();
		}
	}

	@Override
	public void setMargin(int left, int top, int right, int bottom) {
		this.leftMargin = left;
		this.topMargin = top;
		this.rightMargin = right;
		this.bottomMargin = bottom;
		if (contextView != null) {
			// Casts to the LinearLayout.LayoutParams installed by getView and edits them in place;
			// setLayoutParams then requests a new layout.
			LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) contextView
					.getLayoutParams();
			layout.leftMargin = leftMargin;
			layout.rightMargin = rightMargin;
			layout.topMargin = topMargin;
			layout.bottomMargin = bottomMargin;
			contextView.setLayoutParams(layout);
			contextView.postInvalidate();
		}

	}

	@Override
	public void setDrawableTop(int drawable) {
		this.drawableTop = drawable;
		if (contextView != null && drawable != -1) {
			// The drawable is loaded through the constructor's context. -1 stores the id without
			// changing the view.
			Drawable d = context.getResources().getDrawable(drawable);

			// setCompoundDrawables uses these bounds directly; a 24x24 drawable gets 0,0,24,24.
			d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
			// contextView.setCompoundDrawables(left, top, right, bottom)
			// 作用是在text的上下左右指定位置打出一张图片
			Drawable[] ds = contextView.getCompoundDrawables();
			contextView.setCompoundDrawables(ds[0], d, ds[2], ds[3]);
		}
	}

	@Override
	public void setDrawableBottom(int drawable) {
		this.drawableBottom = drawable;
		if (contextView != null && drawable != -1) {
			Drawable d = context.getResources().getDrawable(drawable);
			d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
			// contextView.setCompoundDrawables(left, top, right, bottom)
			// 作用是在text的上下左右指定位置打出一张图片
			Drawable[] ds = contextView.getCompoundDrawables();
			contextView.setCompoundDrawables(ds[0], ds[1], ds[2], d);
		}
	}

	@Override
	public void setDrawableLeft(int drawable) {
		this.drawableLeft = drawable;
		if (contextView != null && drawable != -1) {
			Drawable d = context.getResources().getDrawable(drawable);
			d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
			Drawable[] ds = contextView.getCompoundDrawables();
			contextView.setCompoundDrawables(d, ds[1], ds[2], ds[3]);
		}
	}

	@Override
	public void setCompoundDrawablePadding(int pad) {
		this.drawablePadding = pad;
		// -1 leaves the view's current drawable padding unchanged.
		if (contextView != null && drawablePadding != -1) {
			contextView.setCompoundDrawablePadding(drawablePadding);
		}
	}

	@Override
	public void setDrawableRight(int drawable) {
		this.drawableRight = drawable;

		if (contextView != null && drawable != -1) {
			Drawable d = context.getResources().getDrawable(drawable);
			d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
			Drawable[] ds = contextView.getCompoundDrawables();
			// Only the right slot changes; the other three come from getCompoundDrawables.
			contextView.setCompoundDrawables(ds[0], ds[1], d, ds[3]);
		}
	}
}
