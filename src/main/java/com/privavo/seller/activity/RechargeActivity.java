/*
 * Shows the account details to use for a top-up and copies a detail to the clipboard when the user
 * taps it. onCreate shows a loading dialog and asks UserModule.getPayDetails for the list. On
 * success, handler appends the loaded RechargeVo entries to rechargeVos and fills the views; on
 * failure it passes the VolleyError to checkError. Entry 0 feeds the public_use, public_use_name,
 * recharge_user and address views, and entry 1 feeds the two alipay views. The click handlers read
 * from those same positions.
 */
package com.privavo.seller.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.privavo.seller.R;
import com.privavo.seller.PrivaVo;
import com.privavo.seller.actionbar.Action;
import com.privavo.seller.actionbar.ActionBarView;
import com.privavo.seller.actionbar.TextViewAction;
import com.privavo.seller.mode.UserModule;
import com.privavo.seller.ui.ProgressDialogUtil;
import com.privavo.seller.vo.RechargeVo;
import com.privavo.seller.volley.VolleyError;

import java.util.ArrayList;

/**
 * 充值界面
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {
    private TextView public_use_name;
    private TextView public_use;
    private TextView recharge_user;
    private TextView recharge_user_address;
    private TextView alipay_user;
    private TextView alipay_user_name;
    /**
     * Filled only by handler. Index 0 and index 1 have fixed meanings for the views and the
     * clicks, so the order of the loaded list decides which account each view shows.
     */
    private ArrayList<RechargeVo> rechargeVos = new ArrayList<>();
    private ClipboardManager clipboard;

    public static final int GET_RECHARGE_SUCCESS = 0;//获取充值信息成功
    public static final int GET_RECHARGE_FAIELD = 1; //获取充值信息失败
    /**
     * The dialog is dismissed after the switch, so it closes alike for success, failure and any
     * other message.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_RECHARGE_SUCCESS://获取充值信息成功
                    ArrayList<RechargeVo> loaded = (ArrayList<RechargeVo>) msg.obj;
                    // addAll appends rather than replaces. onCreate requests the list only once.
                    rechargeVos.addAll(loaded);
                    setData();
                    break;
                case GET_RECHARGE_FAIELD:  //获取充值信息失败
                    VolleyError error = (VolleyError) msg.obj;
                    checkError(error);
                    break;
            }
            ProgressDialogUtil.dismiss(RechargeActivity.this);
        }
    };

    private void setData() {
        // At least two entries are needed. With exactly one, none of the views are set, yet taps
        // on public_use_name and recharge_user still copy from entry 0, because those cases only
        // need size > 0.
        if (rechargeVos.size() > 1) {
            public_use.setText(rechargeVos.get(0).getTitle());
            // Each getString call formats one value into a string resource that takes one
            // argument. For example, the account from entry 0 goes into public_use_name2.
            public_use_name.setText(getString(R.string.public_use_name2, rechargeVos.get(0).getAccount()));
            recharge_user.setText(getString(R.string.recharge_user2, rechargeVos.get(0).getAccount_num()));
            recharge_user_address.setText(getString(R.string.recharge_user_address2, rechargeVos.get(0).getAddress()));
            alipay_user_name.setText(getString(R.string.alipay_user_name2, rechargeVos.get(1).getAccount()));
            alipay_user.setText(getString(R.string.alipay_user2, rechargeVos.get(1).getAccount_num()));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_layout);
        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ProgressDialogUtil.showLoading(this);//显示正在加载
        UserModule.getInstance().getPayDetails(handler);
        initHeader();
        initContext();
    }

    private void initContext() {
        public_use_name = (TextView) findViewById(R.id.public_use_name);
        public_use = (TextView) findViewById(R.id.public_use);
        recharge_user = (TextView) findViewById(R.id.recharge_user);
        alipay_user_name = (TextView) findViewById(R.id.alipay_user_name);
        recharge_user_address = (TextView) findViewById(R.id.recharge_user_address);
        alipay_user = (TextView) findViewById(R.id.alipay_user);
        // public_use and recharge_user_address get no listener, so four of the six views copy when
        // tapped.
        public_use_name.setOnClickListener(this);
        recharge_user.setOnClickListener(this);
        alipay_user.setOnClickListener(this);
        alipay_user_name.setOnClickListener(this);
    }

    private void initHeader() {
        ActionBarView actionbar = (ActionBarView) findViewById(R.id.actionbar);

        actionbar.setBackgroundResource(R.color.title_bg);
        TextViewAction title = new TextViewAction(this);
        title.setActionText(getString(R.string.recharge));
        title.setActionTextColor(getResources().getColor(R.color.title_text_color));
        int margin = (int) getResources().getDimension(R.dimen.header_view_padding);
        actionbar.addActionForMiddle(title);

        TextViewAction titleL = new TextViewAction(this);
        titleL.setDrawableRight(R.drawable.back);
        titleL.setPerformAction(new Action.PerformAction() {
            @Override
            public void performAction(View view) {
                finish();
            }
        });
        // Same header margins as the other screens: the full padding left and right, half of it
        // above and below.
        titleL.setMargin(margin, margin / 2, margin, margin / 2);
        actionbar.addActionForLeft(titleL);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each case copies one field as plain text labelled "text" and shows it in a toast.
            // The size check matches the index that is read, so a tap before the list arrives does
            // nothing.
            case R.id.public_use_name: //公用
                if (rechargeVos.size()>0){
                    String text = rechargeVos.get(0).getAccount();
                    ClipData clip = ClipData.newPlainText("text", text);
                    clipboard.setPrimaryClip(clip);
                    PrivaVo.sendToastMessage(text+" 已复制到剪切板");
                }
                break;
            case R.id.recharge_user:   //充值用户
                if (rechargeVos.size()>0){
                    String text = rechargeVos.get(0).getAccount_num();
                    ClipData clip = ClipData.newPlainText("text", text);
                    clipboard.setPrimaryClip(clip);
                    PrivaVo.sendToastMessage(text+" 已复制到剪切板");
                }
                break;
            // Entry 1 needs size > 1. For example, with a single loaded entry, taps on the two
            // alipay views do nothing.
            case R.id.alipay_user_name:   //支付宝用户
                if (rechargeVos.size()>1){
                    String text = rechargeVos.get(1).getAccount();
                    ClipData clip = ClipData.newPlainText("text", text);
                    clipboard.setPrimaryClip(clip);
                    PrivaVo.sendToastMessage(text+" 已复制到剪切板");
                }
                break;
            case R.id.alipay_user:   //支付宝用户
                if (rechargeVos.size()>1){
                    String text = rechargeVos.get(1).getAccount_num();
                    ClipData clip = ClipData.newPlainText("text", text);
                    clipboard.setPrimaryClip(clip);
                    PrivaVo.sendToastMessage(text+" 已复制到剪切板");
                }
                break;
            default:
                break;
        }
    }
}
