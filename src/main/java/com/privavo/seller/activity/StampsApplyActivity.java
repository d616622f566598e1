/*
 * Collects a stamps application of seven fields (company name, number, bank, bank address,
 * delivery address, recipient and phone) and submits it. onCreate builds the header, looks up the
 * fields and then refills them from the "STMPS" SharedPreferences file, so the last submitted
 * values show again. A click on apply checks each field in turn, saves all seven values, shows a
 * loading dialog and calls HomeModule.stampsApply with this handler. The handler closes the dialog
 * and on STAMPSAPPLY_SUCCESS opens StampsManageActivity with the returned order id and finishes.
 * On STAMPSAPPLY_FAIELD it passes the VolleyError to checkError.
 */
package com.privavo.seller.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.privavo.seller.R;
import com.privavo.seller.PrivaVo;
import com.privavo.seller.actionbar.Action;
import com.privavo.seller.actionbar.ActionBarView;
import com.privavo.seller.actionbar.TextViewAction;
import com.privavo.seller.mode.HomeModule;
import com.privavo.seller.ui.ProgressDialogUtil;
import com.privavo.seller.volley.VolleyError;

public class StampsApplyActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText stamps_company_name, stamps_number, stamps_open_account;
	private EditText stamps_open_account_address, stamps_receive_address,
			stamps_receive;
	private EditText stamps_phone;

	private Button stamps_apply;

	/**
	 * Receives the result of stampsApply and dismisses the loading dialog before checking
	 * msg.what, so the dialog closes on success and on failure alike.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ProgressDialogUtil.dismiss(StampsApplyActivity.this);
			switch (msg.what) {
			case STAMPSAPPLY_SUCCESS:
				PrivaVo.sendToastMessage(getString(R.string.stampsapply_success));
				// On success msg.obj holds the order id as a String, forwarded under the "orderId"
				// extra, which is the key StampsManageActivity reads in onCreate.
				String orderId = (String) msg.obj;
				Intent intent = new Intent(StampsApplyActivity.this,
						StampsManageActivity.class);
				intent.putExtra("orderId", orderId);
				startActivity(intent);
				// Finishing here takes the form off the back stack, so pressing back on the manage
				// screen does not return to it.
				finish();
				break;
			case STAMPSAPPLY_FAIELD:
				VolleyError error = (VolleyError) msg.obj;
				checkError(error);
				break;
			}
		}

	};

	/**
	 * Values of msg.what the handler tells apart: 0 for an accepted application and 1 for a failed
	 * one, whose msg.obj is a VolleyError.
	 */
	public static final int STAMPSAPPLY_SUCCESS = 0;
	public static final int STAMPSAPPLY_FAIELD = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stamps_apply_layout);
		initHeader();
		initContext();
		// getData must come after initContext, because it writes the saved values into the
		// EditText fields that initContext finds.
		getData();
	}

	private void initContext() {
		stamps_company_name = (EditText) findViewById(R.id.stamps_company_name);
		stamps_number = (EditText) findViewById(R.id.stamps_number);
		stamps_open_account = (EditText) findViewById(R.id.stamps_open_account);
		stamps_open_account_address = (EditText) findViewById(R.id.stamps_open_account_address);
		stamps_receive_address = (EditText) findViewById(R.id.stamps_receive_address);
		stamps_receive = (EditText) findViewById(R.id.stamps_receive);
		stamps_phone = (EditText) findViewById(R.id.stamps_phone);
		stamps_apply = (Button) findViewById(R.id.stamps_apply);
		stamps_apply.setOnClickListener(this);
	}

	private void initHeader() {
		ActionBarView actionbar = (ActionBarView) findViewById(R.id.actionbar);
		actionbar.setBackgroundResource(R.color.title_bg);
		TextViewAction title = new TextViewAction(this);
		title.setActionText(getString(R.string.home_stamps_manage));
		title.setActionTextColor(getResources().getColor(
				R.color.title_text_color));
		actionbar.addActionForMiddle(title);
		int margin = (int) getResources().getDimension(
				R.dimen.header_view_padding);
		TextViewAction titleL = new TextViewAction(this);
		titleL.setDrawableRight(R.drawable.back);
		titleL.setPerformAction(new Action.PerformAction() {

			@Override
			public void performAction(View view) {
				StampsApplyActivity.this.finish();
			}
		});
		titleL.setMargin(margin, margin / 2, margin, margin / 2);
		actionbar.addActionForLeft(titleL);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.stamps_apply:
			// Values are taken as typed with no trimming, so a field holding only spaces is not
			// empty for TextUtils.isEmpty and passes the checks below.
			String company_name = stamps_company_name.getText().toString();
			String number = stamps_number.getText().toString();
			String bank = stamps_open_account.getText().toString();
			String bankaddress = stamps_open_account_address.getText()
					.toString();
			String address = stamps_receive_address.getText().toString();
			String addressname = stamps_receive.getText().toString();
			String tel = stamps_phone.getText().toString();

			// The checks run in form order and return at the first empty field, so only one toast
			// appears; with both bank and phone empty, only the bank hint shows.
			if (TextUtils.isEmpty(company_name)) {
				PrivaVo.sendToastMessage(getString(R.string.stamps_company_name_hint));
				return;
			}
			if (TextUtils.isEmpty(number)) {
				PrivaVo.sendToastMessage(getString(R.string.stamps_number_hint));
				return;
			}
			if (TextUtils.isEmpty(bank)) {
				PrivaVo.sendToastMessage(getString(R.string.stamps_open_account_hint));
				return;
			}
			if (TextUtils.isEmpty(bankaddress)) {
				PrivaVo.sendToastMessage(getString(R.string.stamps_open_account_addres_hint));
				return;
			}
			if (TextUtils.isEmpty(address)) {
				PrivaVo.sendToastMessage(getString(R.string.stamps_receive_address_hint));
				return;
			}
			if (TextUtils.isEmpty(addressname)) {
				PrivaVo.sendToastMessage(getString(R.string.stamps_receive_address_hint));
				return;
			}
			if (TextUtils.isEmpty(tel)) {
				PrivaVo.sendToastMessage(getString(R.string.stamps_phone_hint));
				return;
			}
			// The values are stored before the request is sent, so they are kept for the next
			// visit even if the request fails.
			save(company_name, number, bank, bankaddress, address, addressname,
					tel);
			// The handler dismisses this dialog whenever a result message arrives.
			ProgressDialogUtil.showLoading(this);
			HomeModule.getInstance()
					.stampsApply(handler, company_name, number, bank,
							bankaddress, address, addressname, tel);
			break;
		}
	}

	/**
	 * Writes the seven values into the private "STMPS" preferences file under the same keys
	 * getData reads; commit writes them synchronously before returning.
	 */
	private void save(String company_name, String number, String bank,
			String bankaddress, String address, String addressname, String tel) {
		SharedPreferences sharedPreferences = PrivaVo.getInstance()
				.getSharedPreferences("STMPS", PrivaVo.getInstance().MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putString("company_name", company_name);
		edit.putString("number", number);
		edit.putString("bank", bank);
		edit.putString("bankaddress", bankaddress);
		edit.putString("address", address);
		edit.putString("addressname", addressname);
		edit.putString("tel", tel);

		edit.commit();
	}

	/**
	 * Fills each field from "STMPS" and uses an empty string for any key never saved, so the first
	 * visit shows a blank form.
	 */
	private void getData() {
		SharedPreferences sharedPreferences = PrivaVo.getInstance()
				.getSharedPreferences("STMPS", PrivaVo.getInstance().MODE_PRIVATE);
		stamps_company_name.setText(sharedPreferences.getString(
				"company_name", ""));
		stamps_number.setText(sharedPreferences.getString("number", ""));
		stamps_open_account.setText(sharedPreferences.getString("bank", ""));
		stamps_open_account_address.setText(sharedPreferences.getString(
				"bankaddress", ""));
		stamps_receive_address
				.setText(sharedPreferences.getString("address", ""));
		stamps_receive.setText(sharedPreferences.getString("addressname", ""));
		stamps_phone.setText(sharedPreferences.getString("tel", ""));
	}

}
