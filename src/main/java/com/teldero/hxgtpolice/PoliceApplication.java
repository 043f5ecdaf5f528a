/*
 * Sets up the shared services once, when the process starts. It hands the application context to
 * PoliceApi's singleton and gives Universal Image Loader its default configuration, so the
 * ImageLoader used by the activities and dialogs is ready. It then initialises the camera player,
 * the map SDK and the location helper.
 */
package com.teldero.hxgtpolice;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.teldero.hxgtpolice.api.PoliceApi;
import com.teldero.location.LocationHelper;
import com.teldero.mapsdk.MapSdkInitializer;
import com.teldero.yingshiyun.CameraPlayer;

/**
 * 应用入口：在任何界面之前初始化接口、图片加载、视频、地图和定位
 */
public class PoliceApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PoliceApi.getInstance().setAppContext(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        CameraPlayer.initSdk(this);
        MapSdkInitializer.initSdk(this);
        LocationHelper.init(this);
    }
}
