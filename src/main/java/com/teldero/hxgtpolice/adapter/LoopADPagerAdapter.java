/*
 * Builds a ring of ImageViews for the banners, each starting on the placeholder picture while its
 * URL loads through ImageLoader. ViewPager positions are reduced modulo the ring size, and a view
 * is detached from any old parent before it is added, so a few views serve every page.
 */
package com.teldero.hxgtpolice.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teldero.hxgtpolice.R;
import com.teldero.hxgtpolice.pojo.LoopAD;
import com.teldero.hxgtpolice.f.AppInfoUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 页卡数据适配器，采用了ImageView实现页面
 * Cycles banner pages endlessly by reporting a huge count and mapping each position back onto
 * a small set of reused ImageViews.
 */
public class LoopADPagerAdapter extends PagerAdapter {
    private ImageLoader imageLoader;
    private List<ImageView> pageViews;
    private Context context;

    public LoopADPagerAdapter(Context context, List<LoopAD> banners) {
        this.context = context;
        this.imageLoader = ImageLoader.getInstance();
        loadBanners(banners);
    }

    public void loadBanners(List<LoopAD> banners) {
        List<ImageView> pageViews = new ArrayList<>();
        int bannerSize = banners.size();
        // Ring size is 4 for zero or one banner, twice the count for 2 or 3 banners (3 gives 6),
        // and the count itself from 4 up (5 gives 5), so at least four distinct views take turns
        // around the current page.
        int pageCount = 4;
        if (bannerSize > 1) {
            pageCount = bannerSize < 4 ? bannerSize * 2 : bannerSize;
        }
        for (int i = 0; i < pageCount; i++) {
            ImageView imageView = createPageView();
            // With no banners the views show only the placeholder, which also keeps getImageUrl
            // from taking a modulo by zero.
            if (banners.size() > 0) {
                String imageUrl = getImageUrl(i, banners);
                if (!AppInfoUtils.isEmpty(imageUrl))
                    imageLoader.displayImage(imageUrl, imageView);
            }
            pageViews.add(imageView);
        }
        this.pageViews = pageViews;
    }

    private String getImageUrl(int index, List<LoopAD> banners) {
        if (index >= banners.size()) {
            // Wraps extra views back onto the banners: with 3 banners and 6 views, index 4 maps to
            // banner 1.
            index = index % (banners.size());
        }
        return banners.get(index).getPicurl();
    }

    private ImageView createPageView() {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewPager.LayoutParams());
        imageView.setImageResource(R.mipmap.home_banner);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public int getCount() {
        //实现无限循环滑动
        return pageViews == null ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view stays in pageViews and is added back when its slot is requested again.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = container;
        if (pageViews.size() > 0) {
            //实现无限循环滑动
            position %= pageViews.size();
            view = pageViews.get(position);
            ViewGroup parent = (ViewGroup) view.getParent();
            // A View can have only one parent, so addView would throw IllegalStateException if the
            // view were still attached elsewhere.
            if (parent != null)
                parent.removeView(view);
            container.addView(view);
        }
        return view;
    }
}
