/*
 * Stand-in for the Baidu map SDK's OverlayOptions (com.baidu.mapapi.map), which no registry
 * serves: the description of one overlay kept by the stand-in BaiduMap.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
