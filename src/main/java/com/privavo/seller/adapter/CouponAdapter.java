/*
 * Shows coupons in a RecyclerView as type label, name, description, validity range and an expired
 * or active status. The status is worked out when a row is bound, by comparing the coupon's end
 * time with the current clock. Each holder gets its position and the shared onRecyclerViewListener
 * from BaseRecyclerAdapter.
 */
package com.privavo.seller.adapter;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privavo.seller.R;
import com.privavo.seller.PrivaVo;
import com.privavo.seller.util.TimeUtil;
import com.privavo.seller.vo.CouponVo;

import java.util.ArrayList;
import java.util.Date;

public class CouponAdapter extends BaseRecyclerAdapter {
	private ArrayList<CouponVo> couponVos = new ArrayList<>();
	private Handler handler;
	/**
	 * The list is held by reference, and its size is read live in getItemCount.
	 */
	public CouponAdapter(Handler handler,ArrayList<CouponVo> couponVos) {
		this.handler = handler;
		this.couponVos = couponVos;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_manage_item,null);
		return new CouponHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		CouponHolder couponHolder = (CouponHolder) holder;
		couponHolder.setPosition(position);
		couponHolder.setOnRecyclerViewListener(onRecyclerViewListener);
		CouponVo couponVo = couponVos.get(position);
		if (couponVo.getType() == 2) {// 2为立减型，1为打折型
			// Any type other than 2 gets the coupon_type2 label.
			couponHolder.coupon_type.setText(PrivaVo.getInstance().getString(R.string.coupon_type));
		} else {
			couponHolder.coupon_type.setText(PrivaVo.getInstance().getString(R.string.coupon_type2));
		}
		couponHolder.coupon_name.setText(couponVo.getName());
		couponHolder.coupon_desc.setText(couponVo.getDescription());
		// The range is the start time and the end time, each formatted by
		// TimeUtil.getTimeForCoupon and joined with "-".
		couponHolder.coupon_time.setText(TimeUtil.getTimeForCoupon(couponVo.getStart_time()) + "-" + TimeUtil.getTimeForCoupon(couponVo.getEnd_time()));

		// The end time is turned into milliseconds by TimeUtil.getTimeToLong and compared with the
		// current time. A coupon that expires while its row is on screen keeps its old status
		// until the row is bound again.
		long endTime = TimeUtil.getTimeToLong(couponVo.getEnd_time());
		Date endDate = new Date(endTime);
		Date now = new Date(System.currentTimeMillis());
		// The before check is strict, so an end time equal to the current millisecond still counts
		// as active. An end time one millisecond earlier shows the expired texts.
		if (endDate.before(now)) {
			couponHolder.coupon_status.setText(PrivaVo.getInstance().getString(R.string.coupon_status));
			couponHolder.coupon_status2.setText(PrivaVo.getInstance().getString(R.string.coupon_status3));
		} else {
			// An active coupon shows the same coupon_status2 text in both status views.
			couponHolder.coupon_status.setText(PrivaVo.getInstance().getString(R.string.coupon_status2));
			couponHolder.coupon_status2.setText(PrivaVo.getInstance().getString(R.string.coupon_status2));
		}
	}

	@Override
	public int getItemCount() {
		return couponVos.size();
	}
	/**
	 * The holder finds all six text views once, when it is created, and onBindViewHolder reuses
	 * them on every bind.
	 */
	private class CouponHolder extends BaseHolder{
		private TextView coupon_type;
		private TextView coupon_name;
		private TextView coupon_desc;
		private TextView coupon_time;
		private TextView coupon_status;
		private TextView coupon_status2;
		public CouponHolder(View view) {
			super(view);
			coupon_type = (TextView) view.findViewById(R.id.coupon_type);
			coupon_name = (TextView) view.findViewById(R.id.coupon_name);
			coupon_desc = (TextView) view.findViewById(R.id.coupon_desc);
			coupon_time = (TextView) view.findViewById(R.id.coupon_time);
			coupon_status = (TextView) view.findViewById(R.id.coupon_status);
			coupon_status2 = (TextView) view.findViewById(R.id.coupon_status2);
		}
	}
}
