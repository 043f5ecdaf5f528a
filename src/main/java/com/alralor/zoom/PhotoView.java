/*
 * Thin subclass of the photoview library's PhotoView that adds only the layout-inflation
 * constructor.
 */
package com.alralor.zoom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可缩放的图片控件，缩放手势交给 photoview 库处理
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
