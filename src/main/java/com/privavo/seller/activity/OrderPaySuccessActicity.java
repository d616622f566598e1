/*
 * Shows a confirmation screen after an order is paid and sends the user back to the main screen
 * from it. The back_home button calls finish(), and the overridden finish() starts MainActiviy
 * before closing this screen, so any call to finish() lands there.
 */
package com.privavo.seller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.privavo.seller.R;
import com.privavo.seller.actionbar.ActionBarView;
import com.privavo.seller.actionbar.TextViewAction;

/**
 * 支付完成并成功界面
 */
public class OrderPaySuccessActicity extends BaseActivity {
    private Button back_home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_pay_success_layout);
        initHeader();
        initContext();
    }

    private void initContext() {
        back_home = (Button) findViewById(R.id.back_home);
        back_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing MainActiviy in this task, so
     * it ends up on top instead of a copy being stacked over the others. super.finish() then
     * closes this screen.
     */
    @Override
    public void finish() {
        //跳转到首页
        Intent intent = new Intent(this, MainActiviy.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        super.finish();
    }

    private void initHeader() {
        ActionBarView actionbar = (ActionBarView) findViewById(R.id.actionbar);

        actionbar.setBackgroundResource(R.color.title_bg);

        TextViewAction title = new TextViewAction(this);
        title.setActionText(getString(R.string.order_pay_success));
        title.setActionTextColor(getResources().getColor(R.color.title_text_color));
        int margin = (int) getResources().getDimension(R.dimen.header_view_padding);
        actionbar.addActionForMiddle(title);

    }
}
