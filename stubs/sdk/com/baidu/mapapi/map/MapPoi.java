/*
 * Stand-in for the Baidu map SDK's MapPoi (com.baidu.mapapi.map), which no registry serves: a
 * point of interest tapped on the map. The stand-in map shows none, so none is ever made.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapPoi {

	private String name;
	private LatLng position;

	public String getName() {
		return name;
	}

	public LatLng getPosition() {
		return position;
	}
}
