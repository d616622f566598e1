/*
 * Stand-in for the Baidu location SDK's LocationClient (com.baidu.location), which no registry
 * serves. It plays the phone's locating device: each start() reports one fix, taken from the
 * system property seller.location, to the registered listeners on the main thread, as the real
 * SDK does.
 *
 * Setting: -Dseller.location=latitude,longitude,address,poi name[,poi name...]
 *   e.g. -Dseller.location=39.908692,116.397477,在天安门附近,天安门广场
 * The fix is a network fix (161) with that latitude and longitude; address is what
 * getLocationDescribe() answers, and the names after it are the POI list (address and POIs may
 * be left out). Fields are separated by ASCII commas, so none of them may contain one.
 * With no setting the client reports type 62 (no basis for a fix), which the app ignores.
 * The property is read at every start(), so a test may set it just before.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private static final String SETTING = "seller.location";

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;
	private boolean pending;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/**
	 * The options ask for address, description and POIs, which the setting always carries; the
	 * scan span is not repeated: one fix per start().
	 */
	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started = true;
		if (pending) {
			return;
		}
		pending = true;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				pending = false;
				if (!started) {
					return;
				}
				BDLocation location = locate();
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}

	private static BDLocation locate() {
		String setting = System.getProperty(SETTING);
		if (setting == null || setting.trim().length() == 0) {
			return new BDLocation(BDLocation.TypeCriteriaException, Double.MIN_VALUE,
					Double.MIN_VALUE, null, null);
		}
		String[] fields = setting.split(",");
		double latitude = Double.parseDouble(fields[0].trim());
		double longitude = Double.parseDouble(fields[1].trim());
		String address = fields.length > 2 ? fields[2].trim() : null;
		List<Poi> pois = new ArrayList<Poi>();
		for (int i = 3; i < fields.length; i++) {
			pois.add(new Poi(fields[i].trim()));
		}
		return new BDLocation(BDLocation.TypeNetWorkLocation, latitude, longitude, address, pois);
	}
}
