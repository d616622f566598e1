/*
 * Stand-in for the Baidu map SDK's CircleOptions (com.baidu.mapapi.map), which no registry
 * serves: a filled circle overlay (radius in metres), kept, not drawn.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class CircleOptions extends OverlayOptions {

	private int fillColor;
	private LatLng center;
	private int radius;

	public CircleOptions() {
	}

	public CircleOptions fillColor(int fillColor) {
		this.fillColor = fillColor;
		return this;
	}

	public CircleOptions center(LatLng center) {
		this.center = center;
		return this;
	}

	public CircleOptions radius(int radius) {
		this.radius = radius;
		return this;
	}
}
