/*
 * Collects a seller's withdrawal details and sends them to UserModule. On submit the required
 * fields are checked in order, and the first empty one shows its own hint and stops the submit. If
 * all are filled, a loading dialog is shown and getSellerWithDraw is called with this fragment's
 * handler. A success reply shows a toast and finishes the activity, and a failure reply goes to
 * checkError.
 */
package com.privavo.seller.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.privavo.seller.R;
import com.privavo.seller.PrivaVo;
import com.privavo.seller.mode.UserModule;
import com.privavo.seller.ui.ProgressDialogUtil;
import com.privavo.seller.volley.VolleyError;

public class SellerWithDrawFragment extends BaseFragment implements View.OnClickListener {
    private EditText auth_company_name_edit;
    private EditText withdraw_bank;
    private EditText withdraw_public_user;
    private EditText withdraw_open_addres;
    private EditText withdraw_contacts;
    private EditText withdraw_contacts_phone;
    private EditText withdraw_num;
    private Button auth_submit;

    /**
     * The handler switches on these what codes; any other code only closes the loading dialog.
     */
    public static final int ADD_WITHDRAW_SUCCESS = 0;
    public static final int ADD_WITHDRAW_FAIELD = 1;
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that comes after the fragment has left its screen has nothing to show.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case ADD_WITHDRAW_SUCCESS://SellWithDraw sucess
                    PrivaVo.sendToastMessage(getString(R.string.confirm_success));
                    getActivity().finish();
                    break;
                case ADD_WITHDRAW_FAIELD:
                    // On failure msg.obj is cast to VolleyError and handed to checkError from
                    // BaseFragment.
                    VolleyError error = (VolleyError) msg.obj;
                    checkError(error);
                    break;
            }
            // Runs for every message taken on the screen, so the loading dialog shown on submit
            // closes.
            ProgressDialogUtil.dismiss(getActivity());
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.seller_withdraw_fragment, null);
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so getView() already holds the inflated layout that initContext
        // searches.
        initContext();
    }
    private void initContext() {
        auth_submit = (Button) getView().findViewById(R.id.auth_submit);
        auth_submit.setOnClickListener(this);
        auth_company_name_edit = (EditText) getView().findViewById(R.id.auth_company_name_edit);
        withdraw_bank= (EditText) getView().findViewById(R.id.withdraw_bank);
        withdraw_public_user= (EditText) getView().findViewById(R.id.withdraw_public_user);
        withdraw_open_addres= (EditText) getView().findViewById(R.id.withdraw_open_addres);
        withdraw_contacts= (EditText) getView().findViewById(R.id.withdraw_contacts);
        withdraw_contacts_phone= (EditText) getView().findViewById(R.id.withdraw_contacts_phone);
        withdraw_num= (EditText) getView().findViewById(R.id.withdraw_num);
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.auth_submit:
                String companyName=  auth_company_name_edit.getText().toString();
                String bank=withdraw_bank.getText().toString();
                // The value sent as bankNum is read from the withdraw_public_user field.
                String bankNum=withdraw_public_user.getText().toString();
                String bankAddress=withdraw_open_addres.getText().toString();
                String contact=withdraw_contacts.getText().toString();
                String tel=withdraw_contacts_phone.getText().toString();
                // num has no empty check below, so it may be sent as an empty string.
                String num=withdraw_num.getText().toString();
                // The checks follow field order and each returns at once, so one tap shows at most
                // one hint, for the first empty field.
                if (TextUtils.isEmpty(companyName)){
                    PrivaVo.sendToastMessage(getString(R.string.auth_company_hint));
                    return;
                }
                if (TextUtils.isEmpty(bank)){
                    PrivaVo.sendToastMessage(getString(R.string.withdraw_bank_hint));
                    return;
                }
                if (TextUtils.isEmpty(bankNum)){
                    PrivaVo.sendToastMessage(getString(R.string.withdraw_public_user_hint));
                    return;
                }
                if (TextUtils.isEmpty(bankAddress)){
                    PrivaVo.sendToastMessage(getString(R.string.withdraw_open_addres_hint));
                    return;
                }
                if (TextUtils.isEmpty(contact)){
                    PrivaVo.sendToastMessage(getString(R.string.withdraw_contacts_hint));
                    return;
                }
                if (TextUtils.isEmpty(tel)){
                    PrivaVo.sendToastMessage(getString(R.string.withdraw_contacts_phone_hint));
                    return;
                }
                // The handler closes this dialog when the reply arrives.
                ProgressDialogUtil.showLoading(getActivity());
                UserModule.getInstance().getSellerWithDraw(handler,companyName,bank,bankNum,bankAddress,
                        contact,tel,num);
                break;
            default:
                break;
        }
    }
}
