/*
 * Lays out a bar with three horizontal slots (left, middle and right) and fills them with views
 * built by Action objects. The constructor inflates actionbar_main into itself, looks up the
 * slots, and arranges them according to the barMode attribute; that mode is later handed to each
 * Action.getView. Each added view gets the bar as its click listener and its Action as its tag, so
 * onClick can route a click back to that Action. The background setters apply to the inflated root
 * view, and two of them also apply to the bar itself.
 */
package com.privavo.seller.actionbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.privavo.seller.R;

public class ActionBarView extends RelativeLayout implements View.OnClickListener {

	private LinearLayout actionbar_left_layout;
	private LinearLayout actionbar_middle_layout;
	private LinearLayout actionbar_right_layout;
	private RelativeLayout actionbar_main;

	/**
	 * These are the barMode values read from the actionBar styleable; TextViewAction compares
	 * against them as well.
	 */
	static final int Justify = 1;
	static final int Center = 2;
	private int style;

	private Context context;
	private LayoutInflater mInflater;
	private RelativeLayout actionbar_distributed;
	private ProgressBar actionBar_progressBar;

	public ActionBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated with no parent, so the root's own layout attributes are not
		// turned into LayoutParams; addView then gives it default ones.
		actionbar_main = (RelativeLayout) mInflater.inflate(
				R.layout.actionbar_main, null);
		this.addView(actionbar_main);

		// findViewById on this searches the subtree just added, so these lookups must come after
		// addView.
		actionbar_distributed = (RelativeLayout) this
				.findViewById(R.id.actionbar_distributed);

		actionbar_left_layout = (LinearLayout) this
				.findViewById(R.id.actionbar_left_layout);
		actionbar_middle_layout = (LinearLayout) this
				.findViewById(R.id.actionbar_middle_layout);
		actionbar_right_layout = (LinearLayout) this
				.findViewById(R.id.actionbar_right_layout);
		LayoutParams left_Layout = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		LayoutParams middle_layout = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		LayoutParams right_Layout = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.actionBar);
		// A missing attribute falls back to Center (2). Justify pins left and right to the edges
		// and places middle between them. Center centers middle and puts left and right on either
		// side of it. Any other value adds no rules.
		style = a.getInteger(R.styleable.actionBar_barMode, Center);
		switch (style) {
		case Justify:// 两头占据
			left_Layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			right_Layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			middle_layout.addRule(RelativeLayout.RIGHT_OF,
					R.id.actionbar_left_layout);
			middle_layout.addRule(RelativeLayout.LEFT_OF,
					R.id.actionbar_right_layout);

			break;
		case Center:// 居中显示
			middle_layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
			left_Layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			left_Layout.addRule(RelativeLayout.LEFT_OF,
					R.id.actionbar_middle_layout);
			right_Layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			right_Layout.addRule(RelativeLayout.RIGHT_OF,
					R.id.actionbar_middle_layout);
			break;
		default:
			break;
		}
		actionbar_left_layout.setLayoutParams(left_Layout);
		actionbar_middle_layout.setLayoutParams(middle_layout);
		actionbar_right_layout.setLayoutParams(right_Layout);

	}

	@Override
	public void onClick(View v) {
		// Only views built by inflateAction carry an Action tag; clicks on other views are
		// ignored.
		Object tag = v.getTag();
		if (tag instanceof Action) {
			Action action = (Action) tag;
			action.dispatchperformAction(v);
		}
	}

	public void addActionForLeft(Action action) {
		// The index equals the current child count, so the action is appended: with two children
		// it goes to index 2.
		int index = actionbar_left_layout.getChildCount();
		addAction(actionbar_left_layout, action, index);
	}

	public void addActionForMiddle(Action action) {
		int index = actionbar_middle_layout.getChildCount();
		addAction(actionbar_middle_layout, action, index);
	}

	public void addActionForRight(Action action) {
		int index = actionbar_right_layout.getChildCount();
		addAction(actionbar_right_layout, action, index);
	}

	private void addAction(ViewGroup slot, Action action, int index) {
		slot.addView(inflateAction(action, slot), index);
	}

	/**
	 * Passes the bar as the click listener, and the bar's style so that TextViewAction can size
	 * its view. The tag links the view back to its action for onClick and removeAction.
	 */
	private View inflateAction(Action action, ViewGroup mActionsView) {

		View view = action.getView(this, mInflater, mActionsView, context,
				style);
		view.setTag(action);

		return view;
	}

	public void removeAllActions() {
		removeLeftActions();
		removeMiddleActions();
		removeRightActions();
	}

	public void removeLeftActionsAt(int index) {
		actionbar_left_layout.removeViewAt(index);
	}

	public void removeMiddleActionsAt(int index) {
		actionbar_middle_layout.removeViewAt(index);
	}

	public void removeRightActionsAt(int index) {
		actionbar_right_layout.removeViewAt(index);
	}

	/**
	 * Matches children by calling equals on their tag. Action and the subclasses shown do not
	 * override equals, so for them only the same instance matches.
	 */
	public void removeAction(ViewGroup mActionsView, Action action) {
		int childCount = mActionsView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = mActionsView.getChildAt(i);

			if (view != null) {
				Object tag = view.getTag();
				if (tag instanceof Action) {
					if (tag.equals(action)) {
						mActionsView.removeView(view);
					}
				}
			}

		}
	}

	public void removeLeftActions() {
		actionbar_left_layout.removeAllViews();
	}

	public void removeLeftActions(Action action) {
		removeAction(actionbar_left_layout, action);
	}

	public void removeMiddleActions() {
		actionbar_middle_layout.removeAllViews();
	}

	public void removeMiddleActions(Action action) {
		removeAction(actionbar_middle_layout, action);
	}

	public void removeRightActions() {
		actionbar_right_layout.removeAllViews();
	}

	public void removeRightActions(Action action) {
		removeAction(actionbar_right_layout, action);
	}

	/**
	 * Applies only to the inflated root, not to this view.
	 */
	@Override
	public void setBackgroundResource(int resid) {
		actionbar_main.setBackgroundResource(resid);
	}

	public int getActionLeftCount() {
		return actionbar_left_layout.getChildCount();
	}

	public int getActionMiddleCount() {
		return actionbar_middle_layout.getChildCount();
	}

	public int getActionRightCount() {
		return actionbar_right_layout.getChildCount();
	}

	@Override
	public void setBackground(Drawable background) {
		// The super constructor calls this for a background attribute, before actionbar_main exists.
		if (actionbar_main != null) {
			actionbar_main.setBackground(background);
		}
		super.setBackground(background);
	}

	/**
	 * Colors both the inflated root and this view.
	 */
	@Override
	public void setBackgroundColor(int color) {
		actionbar_main.setBackgroundColor(color);
		super.setBackgroundColor(color);
	}

}
