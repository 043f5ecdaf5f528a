package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for the Baidu map SDK's MapPoi: a labelled place on the base map (this map has none). */
public class MapPoi {
    LatLng position;

    public LatLng getPosition() {
        return position;
    }
}
