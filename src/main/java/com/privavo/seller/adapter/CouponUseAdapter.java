/*
 * Shows a RecyclerView list of coupon-use records. Each row gives the record's date, its time and
 * a masked mobile number, plus a button that reports the row's id to the Handler passed to the
 * constructor. Callers fill the public couponUseVos list and notify the adapter, and rows read
 * that list directly by position.
 */
package com.privavo.seller.adapter;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privavo.seller.R;
import com.privavo.seller.activity.CouponUseActivity;
import com.privavo.seller.util.TimeUtil;
import com.privavo.seller.vo.CouponVo;

import java.util.ArrayList;

public class CouponUseAdapter extends BaseRecyclerAdapter {

    /**
     * Receives the CHECK messages that row buttons post. The adapter only sends to it and never
     * reads from it.
     */
    private Handler handler;

    private class CouponUseHolder extends BaseHolder {

        public TextView coupon_date,coupon_time,coupon_type,coupon_phone,coupon_button;
        public CouponUseHolder (View view) {
            super(view);
            coupon_date = (TextView) view.findViewById(R.id.coupon_date);
            coupon_time = (TextView) view.findViewById(R.id.coupon_time);
            coupon_type = (TextView) view.findViewById(R.id.coupon_type);
            coupon_phone = (TextView) view.findViewById(R.id.coupon_phone);
            coupon_button = (TextView) view.findViewById(R.id.coupon_button);
        }
    }

    public CouponUseAdapter(Handler handler) {
        this.handler = handler;
    }
    /**
     * Backing list for all rows, and getItemCount returns its size. Changes to it show only after
     * a notify call.
     */
    public ArrayList<CouponVo> couponUseVos = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_use_item,null);
        return new CouponUseHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        CouponUseHolder couponUseHolder = (CouponUseHolder) holder;
        // The date here and the time on the next line both come from the same add_time value,
        // formatted two ways by TimeUtil.
        couponUseHolder.coupon_date.setText(TimeUtil.getTimeForCouponUse(couponUseVos.get(position).getAdd_time()));
        couponUseHolder.coupon_time.setText(TimeUtil.getTimeForTime(couponUseVos.get(position).getAdd_time()));
        String phone = couponUseVos.get(position).getMobile();
        // Keeps the first three and last four characters around "***", so "12345678901" becomes
        // "123***8901". The mobile must be non-null and at least four characters long, or
        // substring throws.
        phone = phone.substring(0,3)+"***"+phone.substring(phone.length()-4);
        couponUseHolder.coupon_phone.setText(phone);
        couponUseHolder.coupon_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is looked up at click time using the position captured when the row was
                // bound. The list must therefore not change under a bound row without a notify
                // that rebinds it.
                Message msg = new Message();
                msg.what = CouponUseActivity.CHECK;
                msg.obj = couponUseVos.get(position).getId();
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    public int getItemCount() {
        return couponUseVos.size();
    }



}
