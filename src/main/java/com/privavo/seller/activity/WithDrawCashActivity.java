/*
 * Hosts two withdrawal forms, SellerWithDrawFragment and PersonalWithDrawFragment, in the
 * auth_context container, with the auth_seller and auth_personal layouts acting as tabs.
 * initContext shows the seller form first unless the fragment manager restored one. check keeps
 * mCheckedId and each tab's text color and image in step with the form on show. A tab click
 * replaces the container's fragment and then marks that tab.
 */
package com.privavo.seller.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privavo.seller.R;
import com.privavo.seller.actionbar.Action;
import com.privavo.seller.actionbar.ActionBarView;
import com.privavo.seller.actionbar.TextViewAction;
import com.privavo.seller.fragment.PersonalWithDrawFragment;
import com.privavo.seller.fragment.SellerWithDrawFragment;

public class WithDrawCashActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private ActionBarView actionbar;
	private TextViewAction titleL;
	private LinearLayout auth_seller;
	private LinearLayout auth_personal;
	/**
	 * Holds the id of the marked tab, or -1 before any tab is marked; check reads -1 as having no
	 * earlier tab to clear.
	 */
	private int mCheckedId = -1;
	
	private SellerWithDrawFragment sellerFragment;
	private PersonalWithDrawFragment personalFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdraw_cash_layout);
        initHeader();
        initContext();
	}

	private void initHeader() {
		actionbar = (ActionBarView) findViewById(R.id.actionbar);
		actionbar.setBackgroundResource(R.color.title_bg);
		TextViewAction title = new TextViewAction(this);
		title.setActionText(getString(R.string.withdrawals));
		title.setActionTextColor(getResources().getColor(
				R.color.title_text_color));
		int margin = (int) getResources().getDimension(R.dimen.header_view_padding);
		actionbar.addActionForMiddle(title);
		titleL = new TextViewAction(this);
		titleL.setDrawableRight(R.drawable.back);
		titleL.setPerformAction(new Action.PerformAction() {

			@Override
			public void performAction(View view) {
				WithDrawCashActivity.this.finish();
			}
		});
		titleL.setMargin(margin, margin / 2, margin, margin / 2);
		actionbar.addActionForLeft(titleL);
	}

	private void initContext() {
		auth_seller = (LinearLayout) findViewById(R.id.auth_seller);
		auth_personal = (LinearLayout) findViewById(R.id.auth_personal);
		auth_seller.setOnClickListener(this);
		auth_personal.setOnClickListener(this);
		// Both fragments are created once here and the same instances are reused on every tab
		// switch.
		sellerFragment = new SellerWithDrawFragment();
		personalFragment = new PersonalWithDrawFragment();
		// A recreated activity (e.g. after a rotation) keeps the fragment the manager restored and
		// marks its tab.
		Fragment restored = getSupportFragmentManager().findFragmentById(R.id.auth_context);
		if (restored instanceof PersonalWithDrawFragment) {
			personalFragment = (PersonalWithDrawFragment) restored;
			check(R.id.auth_personal);
			return;
		}
		if (restored instanceof SellerWithDrawFragment) {
			sellerFragment = (SellerWithDrawFragment) restored;
			check(R.id.auth_seller);
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.add(R.id.auth_context, sellerFragment);
		// commitAllowingStateLoss does not throw if the activity state has already been saved.
		ft.commitAllowingStateLoss();
		check(R.id.auth_seller);
	}

	/**
	 * Going from the seller tab to the personal tab, check(auth_personal) clears auth_seller,
	 * marks auth_personal and stores its id. Calling it with the id already marked just marks it
	 * again, and passing -1 clears the previous tab and marks none.
	 */
	public void check(int id) {
		// 与上次选中的按钮不同时，取消上次的选中状态
		if (id != mCheckedId && mCheckedId != -1) {
			setCheckedStateForView(mCheckedId, false);
		}
		if (id != -1) {
			setCheckedStateForView(id, true);
		}
		mCheckedId = id;
	}

	private void setCheckedStateForView(int checkedId, boolean checked) {
		// The view must be a LinearLayout whose first child is a TextView and second an ImageView,
		// or these casts fail.
		LinearLayout view = (LinearLayout) findViewById(checkedId);
		TextView text = (TextView) view.getChildAt(0);
		ImageView image = (ImageView) view.getChildAt(1);
		if (checked) {
			text.setTextColor(getResources().getColor(R.color.title_bg));
			image.setBackgroundResource(R.drawable.auth_select);
		} else {
			text.setTextColor(getResources().getColor(R.color.my_text_color));
			image.setBackgroundResource(R.drawable.auth_select_no);

		}
	}

	@Override
	public void onClick(View v) {
		// A transaction is begun on every click, but it is committed only for the two tab ids.
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		switch (v.getId()) {
		case R.id.auth_seller:
			// replace removes whatever the container holds, including a fragment restored after
			// recreation, before adding the chosen form.
			ft.replace(R.id.auth_context, sellerFragment);
			ft.commit();
			check(v.getId());
			break;
		case R.id.auth_personal:
			ft.replace(R.id.auth_context, personalFragment);
			ft.commit();
			check(v.getId());
			break;
		}
		
	}

}
