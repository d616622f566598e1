/*
 * Collects the account holder's name, bank, account number and phone for a withdrawal and sends
 * them through UserModule. A submit first checks that each field is filled, shows a loading
 * dialog, and passes handler as the reply target. handler shows a toast and finishes the activity
 * on success, and on failure hands the VolleyError to checkError.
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

public class PersonalWithDrawFragment extends BaseFragment implements View.OnClickListener{

    /**
     * These codes are the msg.what values that handler tells apart, so the replies sent through
     * UserModule must use them.
     */
    public static final int ADD_WITHDRAW_SUCCESS = 0;
    public static final int ADD_WITHDRAW_FAIELD = 1;

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that comes after the fragment has left its screen has nothing to show.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what){
                case ADD_WITHDRAW_SUCCESS:
                    PrivaVo.sendToastMessage(getString(R.string.confirm_success));
                    getActivity().finish();
                    break;
                case ADD_WITHDRAW_FAIELD:
                    // The cast assumes a failure message carries a VolleyError in obj.
                    VolleyError volleyError = (VolleyError) msg.obj;
                    checkError(volleyError);
                    break;
            }
            // Runs for every code while the fragment is on its screen, so the dialog opened before
            // the request is closed on a reply.
            ProgressDialogUtil.dismiss(getActivity());
        }
    };

    private EditText personal_withdraw_name;
    /**
     * This field is read as the bank account number when the form is sent.
     */
    private EditText withdraw_public_user;
    private EditText withdraw_contacts_phone;
    private EditText withdraw_bank;
    private Button withdraw_submit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.personal_withdraw_fragment, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views are looked up through getView, which is only set once onCreateView has
        // returned.
        initContext();
    }

    private void initContext() {
        personal_withdraw_name = (EditText) getView().findViewById(R.id.personal_withdraw_name);
        withdraw_bank = (EditText) getView().findViewById(R.id.withdraw_bank);
        withdraw_public_user = (EditText) getView().findViewById(R.id.withdraw_public_user);
        withdraw_contacts_phone = (EditText) getView().findViewById(R.id.withdraw_contacts_phone);
        withdraw_submit = (Button) getView().findViewById(R.id.withdraw_submit);
        withdraw_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.withdraw_submit:
                String name = personal_withdraw_name.getText().toString();
                String bank = withdraw_bank.getText().toString();
                String bankNum = withdraw_public_user.getText().toString();
                String tel = withdraw_contacts_phone.getText().toString();
                // The fields are checked in the order name, bank, account number, phone. Only the
                // first empty one is reported, using its hint text, and the method returns without
                // sending.
                if(TextUtils.isEmpty(name)){
                    PrivaVo.sendToastMessage(getContext().getString(R.string.personal_withdraw_name_hint));
                    return;
                }
                if(TextUtils.isEmpty(bank)){
                    PrivaVo.sendToastMessage(getContext().getString(R.string.withdraw_bank_hint));
                    return;
                }
                if(TextUtils.isEmpty(bankNum)){
                    PrivaVo.sendToastMessage(getContext().getString(R.string.personal_user_hint));
                    return;
                }
                if(TextUtils.isEmpty(tel)){
                    PrivaVo.sendToastMessage(getContext().getString(R.string.withdraw_contacts_phone_hint));
                    return;
                }
                // The dialog opened here is closed by handler once a reply arrives.
                ProgressDialogUtil.showLoading(getActivity());
                // The arguments are passed in the order name, bank, account number, phone, so the
                // UserModule signature must keep that order.
                UserModule.getInstance().getPersonalWithDraw(handler, name, bank, bankNum, tel);
                break;
        }
    }
}
