/*
 * Stand-in for the Baidu map SDK's GeoCodeResult (com.baidu.mapapi.search.geocode), which no
 * registry serves. The app reads nothing from it, and no search ever produces one.
 */
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
