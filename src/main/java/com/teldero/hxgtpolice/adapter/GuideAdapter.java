/*
 * ViewPager adapter over a fixed list of prebuilt page views. Each page object is the view itself,
 * added to the container when instantiated and removed when destroyed, so isViewFromObject is a
 * plain identity check.
 */
package com.teldero.hxgtpolice.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页适配器, 每页一个View
 */
public class GuideAdapter extends PagerAdapter {

    /**
     * Held as given; getCount reads its current size.
     */
    private List<View> pages;

    public GuideAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pages.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
