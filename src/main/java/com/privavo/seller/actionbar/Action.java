/*
 * Describes one item of the action bar and builds the TextView that shows it. Each setter stores
 * its value in a field and, once getView has created contextView, also applies it to that view at
 * once. getView applies the stored view properties to each new view, so properties may be set
 * before or after it runs. A click reaches the PerformAction callback through
 * dispatchperformAction, which ActionBarView calls after reading the Action back from the clicked
 * view's tag.
 */
package com.privavo.seller.actionbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privavo.seller.R;

public class Action {

	public interface PerformAction {
		void performAction(View view);
	}

	private PerformAction performAction;

	/**
	 * Margins are in pixels and are copied into the LinearLayout.LayoutParams that getView builds.
	 * Left and right start at the header_view_padding dimension; top and bottom start at 0.
	 */
	protected int leftMargin;

	protected int rightMargin;
	protected int topMargin;
	protected int bottomMargin;

	protected int drawable;

	/**
	 * -1 means unset: setCompoundDrawablePadding then leaves the view's own drawable padding as it
	 * is.
	 */
	public int drawablePadding = -1;

	public PerformAction getPerformAction() {
		return performAction;
	}

	public void setPerformAction(PerformAction performAction) {
		this.performAction = performAction;
	}

	public int getDrawable() {
		return drawable;
	}

	public void setDrawable(int drawable) {
		this.drawable = drawable;
	}

	protected int drawableTop = -1;
	protected int drawableBottom = -1;

	/**
	 * getView uses colors instead of this value whenever colors is non-null, and setting the int
	 * color does not clear colors.
	 */
	protected int color = Color.BLACK;
	protected ColorStateList colors = null;
	protected float size = 20;
	protected int paddingLeft, paddingTop, paddingRight, paddingbottom;

	/**
	 * Stores the id and, once the view exists, places the drawable above the text. -1 is the unset
	 * marker; passing it leaves any drawable already on the view in place.
	 */
	public void setDrawableTop(int drawable) {
		this.drawableTop = drawable;
		if (contextView != null && drawable != -1) {
			Drawable d = context.getResources().getDrawable(drawable);

			// setCompoundDrawables draws with the bounds exactly as given, so the bounds are set
			// from the minimum size first. For example, a 24x24 drawable gets bounds 0,0,24,24.
			d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
			// contextView.setCompoundDrawables(left, top, right, bottom)
			// 作用是在text的上下左右指定位置打出一张图片
			Drawable[] ds = contextView.getCompoundDrawables();
			// Reusing the current left, right and bottom entries keeps those sides when only the
			// top one changes.
			contextView.setCompoundDrawables(ds[0], d, ds[2], ds[3]);
		}
	}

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

	protected int drawableLeft = -1;
	protected int drawableRight = -1;

	protected Context context;

	public Action(Context context) {
		this.context = context;
		// getDimension returns pixels as a float and the cast truncates, so 12.75 becomes 12.
		leftMargin = rightMargin = (int) context.getResources().getDimension(
				R.dimen.header_view_padding);

	}

	public void setDrawableLeft(int drawable) {
		this.drawableLeft = drawable;
		if (contextView != null && drawable != -1) {
			Drawable d = context.getResources().getDrawable(drawable);
			d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
			// contextView.setCompoundDrawables(left, top, right, bottom)
			// 作用是在text的上下左右指定位置打出一张图片
			Drawable[] ds = contextView.getCompoundDrawables();
			contextView.setCompoundDrawables(d, ds[1], ds[2], ds[3]);
		}
	}

	public void setDrawableRight(int drawable) {
		this.drawableRight = drawable;

		if (contextView != null && drawable != -1) {
			Drawable d = context.getResources().getDrawable(drawable);
			d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
			Drawable[] ds = contextView.getCompoundDrawables();
			contextView.setCompoundDrawables(ds[0], ds[1], d, ds[3]);
		}
	}

	/**
	 * Called from ActionBarView.onClick; does nothing when no callback is set.
	 */
	protected void dispatchperformAction(View view) {
		if (performAction != null) {
			performAction.performAction(view);
		}

	}

	/**
	 * contextView stays null until getView runs, so before that the setters only store their
	 * values.
	 */
	protected String actionText;
	protected TextView contextView;

	/**
	 * Creates a new TextView on each call and rebinds contextView to it, so later setters reach
	 * only the newest view. The onClickListener passed in is the bar itself.
	 */
	public View getView(View.OnClickListener onClickListener,
			LayoutInflater mInflater, ViewGroup mActionsView,
			Context context, int style) {
		contextView = new TextView(context);
		contextView.setBackgroundResource(getDrawable());
		contextView.setText(actionText);
		contextView.setSingleLine();
		contextView.setGravity(Gravity.CENTER_VERTICAL);
		if (null != colors) {
			contextView.setTextColor(colors);
		} else {
			contextView.setTextColor(color);
		}

		contextView.setPadding(paddingLeft, paddingTop, paddingRight,
				paddingbottom);
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.leftMargin = leftMargin;
		layout.rightMargin = rightMargin;
		layout.topMargin = topMargin;
		layout.bottomMargin = bottomMargin;

		contextView.setLayoutParams(layout);
		contextView.setTextSize(size);
		contextView.setOnClickListener(onClickListener);
		// These calls come after contextView is assigned, because each setter touches the view
		// only when it is non-null.
		setDrawableLeft(drawableLeft);
		setDrawableRight(drawableRight);
		setDrawableTop(drawableTop);
		setDrawableBottom(drawableBottom);
		setCompoundDrawablePadding(drawablePadding);
		return contextView;
	}

	public void setCompoundDrawablePadding(int pad) {
		this.drawablePadding = pad;
		if (contextView != null && drawablePadding != -1) {
			contextView.setCompoundDrawablePadding(drawablePadding);
		}

	}

	public void setActionText(String actionText) {
		this.actionText = actionText;
		if (contextView != null) {
			contextView.setText(actionText);
			contextView.postInvalidate();
		}
	}

	public void setActionTextColor(int color) {
		this.color = color;
		if (contextView != null) {
			contextView.setTextColor(color);
			contextView.postInvalidate();
		}
	}

	public void setActionTextColor(ColorStateList color) {
		this.colors = color;
		if (contextView != null) {
			contextView.setTextColor(color);
			contextView.postInvalidate();
		}
	}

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
	 * Uses contextView without a null check, so it works only after getView.
	 */
	public void setVisibility(int Visibility) {
		contextView.setVisibility(Visibility);
	}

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

	/**
	 * If the view exists, edits its LinearLayout.LayoutParams in place and sets them again, so the
	 * parent lays the view out anew.
	 */
	public void setMargin(int left, int top, int right, int bottom) {
		this.leftMargin = left;
		this.topMargin = top;
		this.rightMargin = right;
		this.bottomMargin = bottom;
		if (contextView != null) {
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
}
