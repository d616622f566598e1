/*
 * Shows an agreement page from the app's assets in a WebView, with the title chosen by the "from"
 * extra. The extra is read before initHeader and initContext because both use from.
 */
package com.privavo.seller.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.privavo.seller.R;
import com.privavo.seller.actionbar.Action;
import com.privavo.seller.actionbar.ActionBarView;
import com.privavo.seller.actionbar.TextViewAction;

/**
 * 关于注册和入驻协议界面
 */
public class RegistrAgreeActivity extends BaseActivity {
    private WebView register_agree_web;
    private String from = "ruzhu";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_agree_layout);
        // getStringExtra replaces the "ruzhu" default even when the extra is missing, and in that
        // case gives null.
        from = getIntent().getStringExtra("from");
        initHeader();
        initContext();
    }

    private void initContext() {
        register_agree_web = (WebView) findViewById(R.id.register_agree_web);
        register_agree_web.loadUrl("file:///android_asset/" + from + ".html");
    }

    private void initHeader() {
        ActionBarView actionbar = (ActionBarView) findViewById(R.id.actionbar);

        actionbar.setBackgroundResource(R.color.title_bg);

        TextViewAction title = new TextViewAction(this);
        // equals is called on the literals, so a null from falls through to the zhuce title
        // without an exception.
        if ("ruzhu".equals(from)) {
            title.setActionText(getString(R.string.ruzhu));
        } else if ("wan".equals(from)) {
            title.setActionText(getString(R.string.wan));
        } else {
            title.setActionText(getString(R.string.zhuce));
        }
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
        // Full padding left and right, half of it above and below.
        titleL.setMargin(margin, margin / 2, margin, margin / 2);
        actionbar.addActionForLeft(titleL);
    }
}
