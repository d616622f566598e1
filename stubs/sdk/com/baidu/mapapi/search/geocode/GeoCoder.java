/*
 * Stand-in for the Baidu map SDK's GeoCoder (com.baidu.mapapi.search.geocode), which no
 * registry serves. The app only declares a field of this type and never creates one.
 */
package com.baidu.mapapi.search.geocode;

public class GeoCoder {
}
