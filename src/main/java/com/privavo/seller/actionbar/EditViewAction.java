/*
 * An Action variant whose view is a one-line-tall EditText rather than a TextView, adding hint
 * text, hint color and an enabled flag. It keeps its own textView and actionText fields, so the
 * inherited contextView stays null. Every setter that touches the widget is overridden to target
 * textView. As in the base class, setters store values and apply them once getView has built
 * textView, and getView replays them. getText reads what the user typed, whereas getActionText
 * returns the last value given to setActionText.
 */
package com.privavo.seller.actionbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

public class EditViewAction extends Action {

	public EditViewAction(Context context) {
		super(context);
	}

	/**
	 * Shadows Action.actionText; this class uses only this copy.
	 */
	private String actionText;
	private String hintText;
	private float hintSize;
	/**
	 * 0 doubles as "not set"; see setActionHintColor.
	 */
	private int hintTextColor;

	private EditText textView;
	/**
	 * Starts as true, so if setEnabled is never called, getView replays an enabled field.
	 */
	private boolean enabled = true;

	@Override
	public View getView(View.OnClickListener onClickListener,
			LayoutInflater mInflater, ViewGroup mActionsView, Context context,
			int style) {
		// Each call makes a new EditText and rebinds textView, so setters called afterwards reach
		// only the newest one.
		textView = new EditText(context);
		textView.setBackgroundResource(getDrawable());
		textView.setTextSize(size);
		if (null != colors) {
			textView.setTextColor(colors);
		} else {
			textView.setTextColor(color);
		}
		textView.setLines(1);
		textView.setOnClickListener(onClickListener);
		// These calls come after textView is assigned, so the drawables are applied to the view
		// and not just stored.
		setDrawableLeft(drawableLeft);
		setDrawableRight(drawableRight);
		setDrawableTop(drawableTop);
		setDrawableBottom(drawableBottom);
		textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingbottom);
		// MATCH_PARENT in both directions makes the field ask for the whole slot. setMargin later
		// casts back to this type.
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		layout.leftMargin = leftMargin;
		layout.rightMargin = rightMargin;
		layout.topMargin = topMargin;
		layout.bottomMargin = bottomMargin;

		textView.setLayoutParams(layout);

		setCompoundDrawablePadding(drawablePadding);
		// Replays what the setters below stored before textView existed.
		setActionText(actionText);
		setActionHintText(hintText);
		setActionHintColor(hintTextColor);
		setEnabled(enabled);
		return textView;
	}

	@Override
	public void setCompoundDrawablePadding(int pad) {
		this.drawablePadding = pad;
		if (textView != null && drawablePadding != -1) {
			textView.setCompoundDrawablePadding(drawablePadding);
		}
	}

	public String getActionText() {
		return this.actionText;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (textView != null) {
			textView.setEnabled(this.enabled);
			textView.postInvalidate();
		}
	}

	public void setActionText(String actionText) {
		this.actionText = actionText;
		if (textView != null) {
			textView.setText(actionText);
			textView.postInvalidate();
		}
	}

	public void setActionHintText(String hintText) {
		this.hintText = hintText;
		if (textView != null) {
			textView.setHint(hintText);
			textView.postInvalidate();
		}
	}

	public void setActionHintColor(int color) {
		this.hintTextColor = color;
		// A color of 0 is skipped and the hint keeps EditText's default color. Color.TRANSPARENT
		// also has the value 0, so it cannot be applied through this method.
		if (textView != null && hintTextColor != 0) {
			textView.setHintTextColor(hintTextColor);
			textView.postInvalidate();
		}
	}

	public void setActionHintSize(float size) {
		this.hintSize = size;
		if (textView != null) {
			textView.setTextSize(hintSize);
		}
	}

	@Override
	public void setActionTextColor(int color) {
		this.color = color;
		if (textView != null) {
			textView.setTextColor(color);
			textView.postInvalidate();
		}
	}

	@Override
	public void setActionTextColor(ColorStateList color) {
		this.colors = color;
		if (textView != null) {
			textView.setTextColor(color);
			textView.postInvalidate();
		}
	}

	@Override
	public void setActionTextSize(float size) {
		this.size = size;
		if (textView != null) {
			textView.setTextSize(size);
		}
	}

	public int getActionTextColor() {
		return color;
	}

	/**
	 * Like getText, this uses textView without a check, so it needs getView to have run first.
	 */
	public void setVisibility(int Visibility) {
		textView.setVisibility(Visibility);
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		this.paddingLeft = left;
		this.paddingTop = top;
		this.paddingRight = right;
		this.paddingbottom = bottom;
		if (textView != null) {
			textView.setPadding(left, top, right, bottom);
			textView.postInvalidate();
		}
	}

	@Override
	public void setMargin(int left, int top, int right, int bottom) {
		this.leftMargin = left;
		this.topMargin = top;
		this.rightMargin = right;
		this.bottomMargin = bottom;
		if (textView != null) {
			LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) textView
					.getLayoutParams();
			layout.leftMargin = leftMargin;
			layout.rightMargin = rightMargin;
			layout.topMargin = topMargin;
			layout.bottomMargin = bottomMargin;
			textView.setLayoutParams(layout);
			textView.postInvalidate();
		}

	}

	@Override
	public void setDrawableTop(int drawable) {
		this.drawableTop = drawable;
		if (textView != null && drawable != -1) {
			// Drawables are loaded through the context given to the constructor, not the one
			// passed to getView.
			Drawable d = context.getResources().getDrawable(drawable);

			d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
			// textView.setCompoundDrawables(left, top, right, bottom)
			// 作用是在text的上下左右指定位置打出一张图片
			Drawable[] ds = textView.getCompoundDrawables();
			// Keeps the other three sides returned by getCompoundDrawables and swaps in only the
			// top one.
			textView.setCompoundDrawables(ds[0], d, ds[2], ds[3]);
		}
	}

	@Override
	public void setDrawableBottom(int drawable) {
		this.drawableBottom = drawable;
		if (textView != null && drawable != -1) {
			Drawable d = context.getResources().getDrawable(drawable);
			d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
			// textView.setCompoundDrawables(left, top, right, bottom)
			// 作用是在text的上下左右指定位置打出一张图片
			Drawable[] ds = textView.getCompoundDrawables();
			textView.setCompoundDrawables(ds[0], ds[1], ds[2], d);
		}
	}

	@Override
	public void setDrawableLeft(int drawable) {
		this.drawableLeft = drawable;
		if (textView != null && drawable != -1) {
			Drawable d = context.getResources().getDrawable(drawable);
			// The left drawable is shifted 10 px to the right. For example, a 24x24 drawable gets
			// bounds 10,0,34,24: its size stays the same, but it is drawn further right.
			d.setBounds(10, 0, d.getMinimumWidth() + 10, d.getMinimumHeight());
			Drawable[] ds = textView.getCompoundDrawables();
			textView.setCompoundDrawables(d, ds[1], ds[2], ds[3]);
		}
	}

	@Override
	public void setDrawableRight(int drawable) {
		this.drawableRight = drawable;

		if (textView != null && drawable != -1) {
			Drawable d = context.getResources().getDrawable(drawable);
			d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
			Drawable[] ds = textView.getCompoundDrawables();
			textView.setCompoundDrawables(ds[0], ds[1], d, ds[3]);
		}
	}

	/**
	 * Returns null until getView has run.
	 */
	public EditText getEdit() {
		return textView;
	}

	/**
	 * Dereferences textView without a null check, so it is valid only after getView.
	 */
	public String getText() {
		return textView.getText().toString();
	}
}
