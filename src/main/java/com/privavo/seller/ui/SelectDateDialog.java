/*
 * Shows a year, month and day wheel picker in a dialog and sends the chosen date to a Handler. The
 * constructor fills the year list (1900 to 2036) and the month list, preselects today, and sets
 * wheel listeners that keep selectYear, selectMonth and selectDay current. A year or month change
 * calls updateTime, which rebuilds the day list for that month's length. Confirm packs the
 * selection into a Calendar in a message and dismisses.
 */
package com.privavo.seller.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.privavo.seller.R;
import com.privavo.seller.activity.AddCouponActivity;

import java.util.ArrayList;
import java.util.Calendar;

public class SelectDateDialog extends Dialog implements View.OnClickListener {

	private static int theme = R.style.Dialog;
	private final WheelView year_wheelView;
	private WheelView month_wheelView;
	private WheelView day_wheelView;
	private ArrayList<String> yearlist = new ArrayList<String>();
	private ArrayList<String> monthlist = new ArrayList<String>();
	private ArrayList<String> daylist = new ArrayList<String>();
	private TextView title;
	private TextView confirm;
	private TextView cancel;
	private Handler handler;
	/**
	 * Current selection; selectMonth is 0-based until the constructor increments it, and 1-based
	 * from then on, matching the month wheel's item text.
	 */
	private int selectYear;
	private int selectMonth;
	private int selectDay;
	/**
	 * Passed through unchanged as arg1 of the confirm message.
	 */
	private final int status;

	public SelectDateDialog(Context context, Handler handler, String title,
			int status) {
		super(context, theme);
		setContentView(R.layout.select_date_layout);
		this.handler = handler;
		for (int i = 1900; i < 2037; i++) {
			yearlist.add(String.valueOf(i));
		}
		for (int i = 1; i < 13; i++) {
			monthlist.add(String.valueOf(i));
		}
		this.status = status;
		Calendar calendar = Calendar.getInstance();
		selectYear = calendar.get(Calendar.YEAR);
		selectMonth = calendar.get(Calendar.MONTH);
		selectDay = calendar.get(Calendar.DAY_OF_MONTH);
		Calendar ca = Calendar.getInstance();// 获取当前日期
		// Day 0 of the next month rolls back to the last day of this one: in March, MONTH is 2, so
		// set(year, 3, 0) gives March 31 and maxDate 31.
		ca.set(selectYear, selectMonth + 1, 0);
		int maxDate = ca.get(Calendar.DAY_OF_MONTH);
		for (int i = 1; i < maxDate + 1; i++)// 日期
		{
			daylist.add(String.valueOf(i));
		}
		year_wheelView = (WheelView) findViewById(R.id.year_wheelView);
		year_wheelView.setOffset(2);
		year_wheelView.setItems(yearlist);
		// The list starts at 1900, so the index is the year minus 1900; 2024 selects index 124.
		year_wheelView.setSeletion((selectYear - 1900));
		year_wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				selectYear = Integer.valueOf(item);
				updateTime();
			}
		});
		month_wheelView = (WheelView) findViewById(R.id.month_wheelView);
		month_wheelView.setOffset(2);
		month_wheelView.setItems(monthlist);
		// Uses the still 0-based month as the index, so March (2) selects the item "3"; this must
		// come before the increment below.
		month_wheelView.setSeletion(selectMonth);
		selectMonth++;// 月为从0～11
		month_wheelView
				.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
					@Override
					public void onSelected(int selectedIndex, String item) {
						selectMonth = Integer.valueOf(item);
						updateTime();
					}
				});
		day_wheelView = (WheelView) findViewById(R.id.day_wheelView);
		day_wheelView.setOffset(2);
		day_wheelView.setItems(daylist);
		// Day lists start at "1", so day N sits at index N-1.
		day_wheelView.setSeletion(selectDay - 1);
		day_wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				// Only a non-empty item is parsed; an empty one leaves selectDay unchanged. The
				// day wheel does not call updateTime, since the day does not change the list
				// length.
				if (!TextUtils.isEmpty(item)) {
					selectDay = Integer.valueOf(item);
				}
			}
		});
		this.title = (TextView) findViewById(R.id.title);
		this.confirm = (TextView) findViewById(R.id.confirm);
		this.confirm.setOnClickListener(this);
		this.cancel = (TextView) findViewById(R.id.cancel);
		this.cancel.setOnClickListener(this);
		this.title.setText(title);
	}

	private void updateTime() {
		Calendar ca = Calendar.getInstance();
		// selectMonth is 1-based here, so day 0 of the next month is the last day of it
		ca.set(selectYear, selectMonth, 0);
		int maxDate = ca.get(Calendar.DAY_OF_MONTH);//获取当月的天数
		daylist.clear();
		for (int i = 1; i < maxDate + 1; i++)// 日期
		{
			daylist.add(String.valueOf(i));
		}
		day_wheelView.removeItem();
		day_wheelView.setItems(daylist);
		// Clamps to the new month's length: day 31 with February 2023 chosen gives maxDate 28 and
		// index 27.
		day_wheelView.setSeletion(Math.min(selectDay, maxDate) - 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:
			Calendar ca = Calendar.getInstance();
			// selectMonth is 1-based, while Calendar expects 0-based months. Fields other than
			// year, month and day keep the current time from getInstance.
			ca.set(selectYear, selectMonth - 1, selectDay);
			Message msg = new Message();
			msg.what = AddCouponActivity.DATE_CHANGE;
			msg.arg1 = status;
			msg.obj = ca;
			handler.sendMessage(msg);
			dismiss();
			break;
		case R.id.cancel:
			dismiss();
			break;
		}
	}
}
