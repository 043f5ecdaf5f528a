/*
 * Passes the given context to the Baidu Map SDK initializer.
 */
package com.teldero.mapsdk;

import android.content.Context;

import com.baidu.mapapi.SDKInitializer;

/**
 * 地图工具类，目前仅支持百度地图
 */
public class MapSdkInitializer {

  public static void initSdk(Context context) {
    SDKInitializer.initialize(context);
  }
}
