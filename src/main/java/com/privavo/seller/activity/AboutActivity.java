/*
 * Shows a fixed about screen: onCreate sets the layout and then builds the header, whose middle
 * holds a title text in the title color and whose left holds a back arrow that finishes the
 * activity.
 */
package com.privavo.seller.activity;

import android.os.Bundle;
import android.view.View;

import com.privavo.seller.R;
import com.privavo.seller.actionbar.Action;
import com.privavo.seller.actionbar.ActionBarView;
import com.privavo.seller.actionbar.TextViewAction;

public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_layout);
        initHeader();
    }
    private void initHeader() {

        final ActionBarView actionbar = (ActionBarView) findViewById(R.id.actionbar);
        actionbar.setBackgroundResource(R.color.title_bg);
        TextViewAction title = new TextViewAction(this);
        title.setActionText("关于我们");
        title.setActionTextColor(getResources().getColor(R.color.title_text_color));
        int margin = (int)getResources().getDimension(R.dimen.header_view_padding);
        actionbar.addActionForMiddle(title);

        TextViewAction titleL = new TextViewAction(this);
        titleL.setDrawableRight(R.drawable.back);
        titleL.setPerformAction(new Action.PerformAction() {
            @Override
            public void performAction(View view) {
                finish();
            }
        });
        // Horizontal margins get the full header padding and vertical ones half of it; with a
        // padding of 16 px that gives 16, 8, 16, 8.
        titleL.setMargin(margin,margin/2,margin,margin/2);
        actionbar.addActionForLeft(titleL);
    }
}
