/*
 * A list footer that switches between a load-more button and a loading view. Callers set one of
 * four status codes with setStatus, which picks the ViewSwitcher child, the button text and the
 * button color; getStatus returns the last code set. Taps on the inner button and on the footer
 * itself both go to the one listener given through setOnClickListener.
 */
package com.privavo.seller.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import com.privavo.seller.R;

public class FooterView extends LinearLayout {
    /**
     * Null until setOnClickListener is called, and the button's own listener checks for null, so
     * taps before then are ignored.
     */
    private View.OnClickListener listener;
    private ViewSwitcher viewSwitcher;
   /* 底部view当前的状态：* MORE：有更多...* LOADING：正在加载... */
    private int curStatus;

    public static final int MORE = 0;// 有更多，点击加载更多
    public static final int LOADING = 1;// 正在加载...
    public static final int BADNETWORK = 2; // 商品加载失败，请设置网络后点击重新加载
    public static final int FINISHED=3;  //没有更多了

    private Button load;

    public int getStatus() {
        return curStatus;
    }

    private Context mContext;

    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public FooterView(Context context) {
        super(context);
        mContext = context;
        init();
    }
    /**
     * Both constructors end here; the layout is inflated into this view, so the switcher and the
     * button exist only after init.
     */
    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.list_moredata, this, true);
        viewSwitcher = (ViewSwitcher) findViewById(R.id.product_more_switch);
        load = (Button) findViewById(R.id.product_more_button);
        load.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
    public void setOnClickListener(OnClickListener l) {
        listener = l;
        super.setOnClickListener(listener);
    }

    /**
     * Child 0 holds the button and child 1 the loading view. FINISHED turns the button gray and
     * makes it unclickable. Codes outside 0 to 3 are stored but change nothing on screen.
     */
    public void setStatus(int status) {
        curStatus = status;
        switch (status) {
            case MORE:
                viewSwitcher.setDisplayedChild(0);
                load.setText("加载更多");

                load.setTextColor(mContext.getResources().getColor(R.color.my_text_color));
                break;
            case LOADING:
                viewSwitcher.setDisplayedChild(1);
                break;
            case BADNETWORK:
                viewSwitcher.setDisplayedChild(0);
                load.setText("商品加载失败，请设置网络后点击重新加载");
                load.setTextColor(mContext.getResources().getColor(R.color.my_text_color));

                break;
            case FINISHED:
                viewSwitcher.setDisplayedChild(0);
                load.setText("没有更多了");
                load.setTextColor(Color.GRAY);
                load.setClickable(false);
                break;
            default:
                break;
        }
    }
}
