/*
 * Stand-in for the Baidu location SDK's BDLocation (com.baidu.location), which no registry
 * serves: one result of the stand-in LocationClient. The type codes are Baidu's documented ones.
 */
package com.baidu.location;

import java.util.List;

public class BDLocation {

	/** A GPS fix. */
	public static final int TypeGpsLocation = 61;
	/** No basis for a fix: what the stand-in reports when no location is set. */
	public static final int TypeCriteriaException = 62;
	/** An offline fix. */
	public static final int TypeOffLineLocation = 66;
	/** A network fix: what the stand-in reports from its setting. */
	public static final int TypeNetWorkLocation = 161;

	private final int locType;
	private final double latitude;
	private final double longitude;
	private final String locationDescribe;
	private final List<Poi> poiList;

	BDLocation(int locType, double latitude, double longitude, String locationDescribe,
			List<Poi> poiList) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
		this.locationDescribe = locationDescribe;
		this.poiList = poiList;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getLocationDescribe() {
		return locationDescribe;
	}

	public List<Poi> getPoiList() {
		return poiList;
	}
}
