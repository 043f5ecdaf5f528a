/*
 * Adds nothing to ObservableScrollView; it exposes the same scroll listener under its own type.
 */
package com.teldero.hxgtpolice.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 首页的滚动视图, 标题栏随其滚动位置渐变
 */
public class TopScrollView extends ObservableScrollView {

    public TopScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
