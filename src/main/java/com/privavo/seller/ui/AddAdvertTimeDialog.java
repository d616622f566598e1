/*
 * Lists time slots through AdvertTimeAdapter and, on confirm, sends the selected slot strings to
 * the caller's Handler. The adapter exposes two parallel arrays, selectList of flags and timeList
 * of labels, and confirm walks them by index, collecting each label whose flag is set. Cancel only
 * dismisses and sends nothing.
 */
package com.privavo.seller.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.privavo.seller.R;
import com.privavo.seller.activity.AddAdvertActivity;
import com.privavo.seller.adapter.AdvertTimeAdapter;

import java.util.ArrayList;

/**
 * @Description: 选择广告投放时间
 */
public class AddAdvertTimeDialog extends Dialog implements android.view.View.OnClickListener{

	// 声明Dialog使用的主题
	private static int theme = R.style.Dialog;
	// 列表 
	private ListView advert_time_list;
	// 时间适配
	private AdvertTimeAdapter timeAdapter;
	// 取消
	private Button advert_time_cancel;
	// 确定
	private Button advert_time_confirm;
	// handler
	private Handler handler;
	private String pushTime;
	
	/**
	 * pushTime is passed unchanged to AdvertTimeAdapter.
	 */
	public AddAdvertTimeDialog(Context context,Handler handler,String pushTime) {
		super(context, theme);
		setContentView(R.layout.advert_time_dialog);
		this.handler=handler;
		this.pushTime=pushTime;
		initViews();
	}

	private void initViews() {
		advert_time_list=(ListView) findViewById(R.id.advert_time_list);
		timeAdapter=new AdvertTimeAdapter(pushTime);
		advert_time_list.setAdapter(timeAdapter);
		advert_time_cancel=(Button) findViewById(R.id.advert_time_cancel);
		advert_time_confirm=(Button) findViewById(R.id.advert_time_confim);
		advert_time_cancel.setOnClickListener(this);
		advert_time_confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.advert_time_cancel:
			dismiss();
			break;
		case R.id.advert_time_confim:
			// The list keeps adapter order, and an empty list is still sent when nothing is
			// selected, so the receiver must handle zero entries.
			ArrayList<String> timeList=new ArrayList<String>();
			for (int i = 0; i <  timeAdapter.selectList.length; i++) {
				if(timeAdapter.selectList[i]){
					timeList.add(timeAdapter.timeList[i]);
				}
			}
			// GET_SEND_TIME lets AddAdvertActivity's handler pick this message out from others;
			// obj carries the ArrayList of strings.
			Message msg=new Message();
			msg.what=AddAdvertActivity.GET_SEND_TIME;
			msg.obj=timeList;
			handler.sendMessage(msg);
			dismiss();
			break;
		default:
			break;
		}
	}
}
