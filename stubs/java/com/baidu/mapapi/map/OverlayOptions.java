package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's OverlayOptions: what an overlay is made from. */
public abstract class OverlayOptions {
    Overlay createOverlay() {
        return new Overlay(this);
    }
}
