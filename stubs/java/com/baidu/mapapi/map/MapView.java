/*
 * A tap counts only when ACTION_UP lands within touch slop of ACTION_DOWN and outside a shown info
 * window; it is passed on as an offset from the view centre. onLayout places the window's bottom
 * centre at its point's offset plus yOffset.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.baidu.mapapi.SDKInitializer;

/**
 * Stand-in for the Baidu map SDK's MapView: a view holding a BaiduMap (see there); a tap becomes a
 * map or marker click, and a shown info window is laid out as a child above its point.
 */
public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final int touchSlop;
    private float downX, downY;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!SDKInitializer.isInitialized()) {
            throw new IllegalStateException("call SDKInitializer.initialize(Context) first");
        }
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public BaiduMap getMap() {
        return map;
    }

    // 没有渲染, 暂停和恢复无事可做
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                && Math.hypot(event.getX() - downX, event.getY() - downY) <= touchSlop
                && !onInfoWindow(event)) {
            map.tap(event.getX() - getWidth() / 2f, event.getY() - getHeight() / 2f);
        }
        return true;
    }

    // 点在信息窗上(而信息窗没有处理)时不算点地图
    private boolean onInfoWindow(MotionEvent event) {
        View v = map.infoWindow == null ? null : map.infoWindow.view;
        return v != null && event.getX() >= v.getLeft() && event.getX() < v.getRight()
                && event.getY() >= v.getTop() && event.getY() < v.getBottom();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow window = map.infoWindow;
        if (window != null) {
            View v = window.view;
            PointF p = map.toOffset(window.position);
            int x = Math.round(getWidth() / 2f + p.x - v.getMeasuredWidth() / 2f);
            int y = Math.round(getHeight() / 2f + p.y + window.yOffset - v.getMeasuredHeight());
            v.layout(x, y, x + v.getMeasuredWidth(), y + v.getMeasuredHeight());
        }
    }
}
