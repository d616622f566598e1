package com.privavo.seller.util;

import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * Posts every location fix to the handler as HandlerContants.LOCATION with the BDLocation in obj.
 * The receiving screens check the location type themselves.
 */
public class MyLocationListener implements BDLocationListener {

    private Handler handler;

    public MyLocationListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        Message msg = new Message();
        msg.what = HandlerContants.LOCATION;
        msg.obj = location;
        handler.sendMessage(msg);
    }
}
