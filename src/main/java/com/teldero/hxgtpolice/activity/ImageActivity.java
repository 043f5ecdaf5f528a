/*
 * Full-screen image viewer. ButterKnife binds photo_view and the close handler, then ImageLoader
 * loads the URL from the "image" extra into the zoomable PhotoView; the close button finishes the
 * activity.
 */
package com.teldero.hxgtpolice.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldero.hxgtpolice.R;
import com.alralor.zoom.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 查看大图: 显示"image"传入的图片地址, 可缩放
 */
public class ImageActivity extends BaseActivity {

    @BindView(R.id.photo_view)
    PhotoView photoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        // Must follow setContentView, since binding looks up photo_view in the inflated layout.
        ButterKnife.bind(this);
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("image"), photoView);
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @OnClick(R.id.image_close)
    public void click(View view) {
        finish();
    }
}
