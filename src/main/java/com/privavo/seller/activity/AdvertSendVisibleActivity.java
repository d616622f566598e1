/*
 * Lets the user choose where an advert is shown: by region through AdvertSendAddressActivity or by
 * district through DistrictActivity. The last choice is stored as "type" ("1" region, "2"
 * district) in shared preferences named after this class. On start, a "type" from the intent, or
 * else the stored value, decides which row is marked. When either sub-screen returns RESULT_OK,
 * its data is passed on unchanged to this screen's caller and this screen closes.
 */
package com.privavo.seller.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privavo.seller.R;
import com.privavo.seller.PrivaVo;
import com.privavo.seller.actionbar.Action;
import com.privavo.seller.actionbar.ActionBarView;
import com.privavo.seller.actionbar.TextViewAction;
import com.privavo.seller.vo.AddressVo;

import java.util.ArrayList;

/**
 * 
 * 功能：一键发布，选择发布地点包括区域和商圈
 * 
 */
public class AdvertSendVisibleActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * The single request code used for both sub-screens, so onActivityResult treats their results
	 * alike.
	 */
	private static final int VISIBLE_DISTRICT_LAYOUT = 0;
	private RelativeLayout visible_regional_layout;
	private RelativeLayout visible_district_layout;
	private ImageView advert_send_select, advert_send_select2;
	private String type;
	private String subType;
	/**
	 * This screen's own copy of the addresses passed in; never null.
	 */
	private ArrayList<AddressVo> addressList = new ArrayList<AddressVo>();
	private static final String TAG = "AdvertSendVisibleActivity";

	/** 初始化此activity */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.advert_send_visible_layout);
		initHeader();
		subType = getIntent().getStringExtra("subType");
		type = getIntent().getStringExtra("type");
		// A type passed in the intent wins; otherwise the stored choice is used, defaulting to
		// "1".
		if (type == null) {
			type = PrivaVo
					.getInstance()
					.getSharedPreferences(
							AdvertSendVisibleActivity.class.getSimpleName(),
							MODE_PRIVATE).getString("type", "1");
		}
		ArrayList<AddressVo> addresses = (ArrayList<AddressVo>) getIntent()
				.getSerializableExtra("addressList");
		if (addresses != null) {
			addressList.addAll(addresses);
		}
		initContext();
		initData();
	}

	private void initData() {
		// Any value other than "2", including "1", marks the regional row.
		if ("2".equals(type)) {
			advert_send_select2.setVisibility(View.VISIBLE);
			advert_send_select.setVisibility(View.GONE);
		} else {
			advert_send_select.setVisibility(View.VISIBLE);
			advert_send_select2.setVisibility(View.GONE);
		}
	}

	private void initContext() {
		visible_regional_layout = (RelativeLayout) findViewById(R.id.visible_regional_layout);
		visible_district_layout = (RelativeLayout) findViewById(R.id.visible_district_layout);
		advert_send_select = (ImageView) findViewById(R.id.advert_send_select);
		advert_send_select2 = (ImageView) findViewById(R.id.advert_send_select2);
		visible_regional_layout.setOnClickListener(this);
		visible_district_layout.setOnClickListener(this);
	}

	private void initHeader() {
		ActionBarView actionbar = (ActionBarView) findViewById(R.id.actionbar);
		actionbar.setBackgroundResource(R.color.title_bg);
		TextViewAction title = new TextViewAction(this);
		title.setActionText(getString(R.string.advert_send));
		title.setActionTextColor(getResources().getColor(
				R.color.title_text_color));
		int margin = (int) getResources().getDimension(
				R.dimen.header_view_padding);
		actionbar.addActionForMiddle(title);
		TextViewAction titleL = new TextViewAction(this);
		titleL.setDrawableRight(R.drawable.back);
		titleL.setPerformAction(new Action.PerformAction() {
			public void performAction(View paramView) {
				AdvertSendVisibleActivity.this.finish();
			}
		});
		titleL.setMargin(margin, margin / 2, margin, margin / 2);
		actionbar.addActionForLeft(titleL);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.visible_regional_layout:
			advert_send_select.setVisibility(View.VISIBLE);
			advert_send_select2.setVisibility(View.GONE);
			Intent intent = new Intent(this, AdvertSendAddressActivity.class);
			// The stored addresses are passed on only when the caller sent subType "1"; otherwise
			// the address screen starts without them.
			if ("1".equals(subType))
				intent.putExtra("addressList", addressList);
			startActivityForResult(intent, VISIBLE_DISTRICT_LAYOUT);
			// The choice is saved as soon as the sub-screen opens, so it stays stored even if the
			// user backs out there.
			SharedPreferences prefs = PrivaVo.getInstance().getSharedPreferences(
					AdvertSendVisibleActivity.class.getSimpleName(),
					MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("type", "1");
			// commit writes synchronously, so the value is on disk before the click handler
			// returns.
			editor.commit();
			break;
		case R.id.visible_district_layout:
			advert_send_select2.setVisibility(View.VISIBLE);
			advert_send_select.setVisibility(View.GONE);
			startActivityForResult(new Intent(this, DistrictActivity.class), VISIBLE_DISTRICT_LAYOUT);
			prefs = PrivaVo.getInstance().getSharedPreferences(
					AdvertSendVisibleActivity.class.getSimpleName(),
					MODE_PRIVATE);
			editor = prefs.edit();
			editor.putString("type", "2");
			editor.commit();
			break;
		default:
			break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == VISIBLE_DISTRICT_LAYOUT
				&& resultCode == RESULT_OK) {
			// The sub-screen's result intent is forwarded as is; this screen adds nothing to it.
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
