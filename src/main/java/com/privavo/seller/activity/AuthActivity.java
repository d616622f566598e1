/*
 * Shows the seller or the personal authentication form in the R.id.auth_context container,
 * switched by two tab rows. check and setCheckedStateForView keep the tab look in step with the
 * fragment shown. Photo picks started with request codes SELLER_PHOTO or PERSONAL_PHOTO come back
 * through onActivityResult. The "key_photo_path" string is then posted to the matching fragment's
 * handler. On recreation the fragment the manager restored is kept, so results reach the form on
 * screen.
 */
package com.privavo.seller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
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
import com.privavo.seller.fragment.PersonalAuthFragment;
import com.privavo.seller.fragment.SellerAuthFragment;

/**
 * 功能：认证页面，可切换卖家认证和个人认证
 * 
 */
public class AuthActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private ActionBarView actionbar;
	private TextViewAction titleL;
	private LinearLayout auth_seller;
	private LinearLayout auth_personal;
	private SellerAuthFragment sellerFragment;
	private PersonalAuthFragment personalFragment;
	/**
	 * Id of the marked tab row, or -1 while none is marked.
	 */
	private int mCheckedId = -1;
	public static final int SELLER_PHOTO = 0;
	/**
	 * Request codes for photo picks; PERSONAL_PHOTO is 1, one above SELLER_PHOTO.
	 */
	public static final int PERSONAL_PHOTO = SELLER_PHOTO + 1;

	/** 初始化此activity */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auth_layout);
		initHeader();
		initContext();
		initData();
	}

	private void initData() {

	}

	private void initHeader() {
		actionbar = (ActionBarView) findViewById(R.id.actionbar);
		actionbar.setBackgroundResource(R.color.title_bg);
		TextViewAction title = new TextViewAction(this);
		title.setActionText(getString(R.string.auth_title));
		title.setActionTextColor(getResources().getColor(
				R.color.title_text_color));
		int margin = (int) getResources().getDimension(
				R.dimen.header_view_padding);
		actionbar.addActionForMiddle(title);
		titleL = new TextViewAction(this);
		titleL.setDrawableRight(R.drawable.back);
		titleL.setPerformAction(new Action.PerformAction() {

			@Override
			public void performAction(View arg0) {
				AuthActivity.this.finish();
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
		// Fresh fragments are made every time; one of them is swapped for the restored instance
		// below when there is one.
		sellerFragment = new SellerAuthFragment();
		personalFragment = new PersonalAuthFragment();
		// A recreated activity (e.g. after a rotation) keeps the fragment the manager restored and
		// marks its tab; the field then names the fragment shown, which photo results go to.
		Fragment restored = this.getSupportFragmentManager().findFragmentById(R.id.auth_context);
		if (restored instanceof PersonalAuthFragment) {
			personalFragment = (PersonalAuthFragment) restored;
			check(R.id.auth_personal);
			return;
		}
		if (restored instanceof SellerAuthFragment) {
			sellerFragment = (SellerAuthFragment) restored;
			check(R.id.auth_seller);
			return;
		}
		this.getSupportFragmentManager();
		FragmentTransaction ft = this.getSupportFragmentManager()
				.beginTransaction();
		ft.add(R.id.auth_context, sellerFragment);
		// Allowing state loss lets the first form be added even if the activity's state has
		// already been saved.
		ft.commitAllowingStateLoss();
		check(R.id.auth_seller);
	}

	/**
	 * Checks the radio with the passed id (and unchecks the previously checked
	 * one).
	 */
	public void check(int id) {
		// With seller marked, check(personal id) unmarks seller and marks personal; check with the
		// id already marked just marks it again.
		if (id != mCheckedId && mCheckedId != -1)
			setCheckedStateForView(mCheckedId, false);
		if (id != -1)
			setCheckedStateForView(id, true);
		mCheckedId = id;
	}

	private void setCheckedStateForView(int checkedId, boolean checked) {
		// The tab layout must hold a TextView at child 0 and an ImageView at child 1; any other
		// layout fails on the casts.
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
	public void onClick(View view) {
		FragmentTransaction ft = this.getSupportFragmentManager()
				.beginTransaction();
		switch (view.getId()) {
		case R.id.auth_seller:
			// replace removes whatever form is in the container, so only one form is shown at a
			// time.
			ft.replace(R.id.auth_context, sellerFragment);
			// Commit the transaction
			ft.commit();
			check(view.getId());
			break;
		case R.id.auth_personal:
			ft.replace(R.id.auth_context, personalFragment);
			ft.commit();
			check(view.getId());
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code is not checked; any returned intent is forwarded, and a missing path
		// gives a null string.
		if (requestCode == SELLER_PHOTO) {
			if (sellerFragment != null && data != null) {
				Message msg = new Message();
				msg.what = SELLER_PHOTO;
				msg.obj = data.getStringExtra("key_photo_path");
				// The path reaches the fragment asynchronously through its handler, after this
				// method has returned.
				sellerFragment.handler.sendMessage(msg);
			}
		} else if (requestCode == PERSONAL_PHOTO) {
			if (data != null) {
				Message msg = new Message();
				msg.what = PERSONAL_PHOTO;
				msg.obj = data.getStringExtra("key_photo_path");
				personalFragment.handler.sendMessage(msg);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
