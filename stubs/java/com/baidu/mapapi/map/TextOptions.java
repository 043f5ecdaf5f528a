/*
 * Setters store their argument and return this, so calls chain.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for the Baidu map SDK's TextOptions (font size in pixels). */
public class TextOptions extends OverlayOptions {
    LatLng position;
    String text;
    int fontColor;
    int fontSize;

    public TextOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public TextOptions text(String text) {
        this.text = text;
        return this;
    }

    public TextOptions fontColor(int fontColor) {
        this.fontColor = fontColor;
        return this;
    }

    public TextOptions fontSize(int fontSize) {
        this.fontSize = fontSize;
        return this;
    }
}
