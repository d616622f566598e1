/*
 * Edits the list of regions an advert is sent to, which is received and returned under the
 * "addressList" extra. The rows live in AdvertSendAddressAdapter. A row posts SELECT_ADDRESS to
 * the handler with its position, grade and AddressVo; the handler then opens
 * SelectRegionalActivity, and onActivityResult writes the picked region back into that row. The
 * action-bar button toggles the adapter's delete mode, the add button appends empty rows up to
 * six, and the send button returns the rows to the caller.
 */
package com.privavo.seller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.privavo.seller.R;
import com.privavo.seller.PrivaVo;
import com.privavo.seller.actionbar.Action;
import com.privavo.seller.actionbar.ActionBarView;
import com.privavo.seller.actionbar.TextViewAction;
import com.privavo.seller.adapter.AdvertSendAddressAdapter;
import com.privavo.seller.vo.AddressVo;

import java.util.ArrayList;

/**
 * 仅仅用来完成发送区域的选中，区域的选取有SelectRegionalActivity 完成。
 * 
 */
public class AdvertSendAddressActivity extends BaseActivity {

	/**
	 * 选择地区
	 */
	public static final int SELECT_ADDRESS = 0;

	/**
	 * 改变地址
	 */
	private static final int CHANGE_ADDRESS = 1;

	private RecyclerView advert_send_address_recycler;

	private LinearLayoutManager layoutManager;
	private AdvertSendAddressAdapter adapter;

	private TextView send_address_button;
	private TextView send_address_add_button;

	private ArrayList<AddressVo> addressList = new ArrayList<AddressVo>();

	/**
	 * Built before the adapter and passed to its constructor; the adapter's SELECT_ADDRESS
	 * messages arrive here.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			switch (msg.what) {
			case SELECT_ADDRESS:
				Bundle bundle = msg.getData();
				if (bundle != null) {
					// position and grade read as 0 when the bundle lacks them.
					int position = bundle.getInt("position");
					int grade = bundle.getInt("grade");
					AddressVo addressVo = (AddressVo) bundle
							.getSerializable("AddressVo");
					Intent intent = new Intent(AdvertSendAddressActivity.this,
							SelectRegionalActivity.class);
					intent.putExtra("grade", grade);
					// The row position travels through SelectRegionalActivity and comes back in
					// its result, so the matching row is updated.
					intent.putExtra("region_id", addressVo);
					intent.putExtra("position", position);
					startActivityForResult(intent, CHANGE_ADDRESS);
				}

				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.advert_send_address_layout);
		// Replaces the empty initial list with the caller's extra, which may be null; initContext
		// handles that case.
		addressList = (ArrayList<AddressVo>) getIntent().getSerializableExtra(
				"addressList");

		initHeader();
		initContext();
	}

	private void initHeader() {
		ActionBarView actionbar = (ActionBarView) findViewById(R.id.actionbar);
		actionbar.setBackgroundResource(R.color.title_bg);

		TextViewAction title = new TextViewAction(this);
		title.setActionText(getString(R.string.advert_send));
		title.setActionTextColor(getResources()
				.getColor(R.color.title_text_color));
		int margin = (int) getResources().getDimension(
				R.dimen.header_view_padding);
		actionbar.addActionForMiddle(title);

		TextViewAction titleL = new TextViewAction(this);
		titleL.setDrawableRight(R.drawable.back);
		titleL.setPerformAction(new Action.PerformAction() {
			@Override
			public void performAction(View view) {
				finish();
			}
		});
		titleL.setMargin(margin, margin / 2, margin, margin / 2);
		actionbar.addActionForLeft(titleL);

		final TextViewAction titleR = new TextViewAction(this);
		titleR.setActionText(getString(R.string.delete));
		titleR.setActionTextColor(getResources()
				.getColor(R.color.title_text_color));
		titleR.setPerformAction(new Action.PerformAction() {
			@Override
			public void performAction(View view) {

				// Delete mode is a flag kept on the adapter; the button text swaps between delete
				// and cancel, and changeAll runs after the flip.
				adapter.isDelete = !adapter.isDelete;
				if (adapter.isDelete) {
					titleR.setActionText(getString(R.string.cancel));
				} else {
					titleR.setActionText(getString(R.string.delete));
				}
				adapter.changeAll();
			}
		});
		titleR.setMargin(margin, margin / 2, margin, margin / 2);
		actionbar.addActionForRight(titleR);
	}

	private void initContext() {

		advert_send_address_recycler = (RecyclerView) findViewById(R.id.advert_send_address_recycler);

		advert_send_address_recycler.setHasFixedSize(true);

		layoutManager = new LinearLayoutManager(this);
		advert_send_address_recycler.setLayoutManager(layoutManager);

		adapter = new AdvertSendAddressAdapter(handler);

		// With no regions passed in, one blank AddressVo gives the user a row to pick; otherwise
		// the passed regions are copied into the adapter's list.
		if (addressList == null || addressList.isEmpty()) {
			adapter.add(new AddressVo());
		} else {
			adapter.addressVos.addAll(addressList);
		}

		advert_send_address_recycler.setAdapter(adapter);
		send_address_button = (TextView) findViewById(R.id.send_address_button);
		send_address_add_button = (TextView) findViewById(R.id.send_address_add_button);

		send_address_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Returned as a new ArrayList built from the adapter's rows, under the same key
				// and type that onCreate reads.
				intent.putExtra("addressList", new ArrayList<AddressVo>(
						adapter.addressVos));
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		send_address_add_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (adapter != null) {
					// Caps the list at six rows: with five rows a sixth is added, and at six only
					// a toast is shown.
					if (adapter.addressVos.size() < 6) {
						adapter.add(new AddressVo());
					} else {
						PrivaVo.sendToastMessage("最多可添加6个区域");
					}
				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CHANGE_ADDRESS && resultCode == RESULT_OK
				&& data != null) {
			// A missing position defaults to 0, so the first row is changed; the region comes back
			// under "region_id", the key used when the picker was opened.
			int position = data.getIntExtra("position", 0);
			AddressVo addressVo = (AddressVo) data
					.getSerializableExtra("region_id");
			adapter.change(position, addressVo);
		}
	}
}
