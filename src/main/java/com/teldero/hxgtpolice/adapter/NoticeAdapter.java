/*
 * Binds each Notice to a row with its title, its publish time formatted by DateFormatter in the
 * yyyy-MM-dd HH:mm:ss pattern, and a picture loaded through ImageLoader. The whole row uses the
 * adapter's itemClickListener and is tagged with its Notice, so the click handler can read which
 * item was chosen.
 */
package com.teldero.hxgtpolice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldero.hxgtpolice.R;
import com.teldero.hxgtpolice.pojo.Notice;
import com.teldero.hxgtpolice.f.DateFormatter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Notice Adapter
 * Notice list with a title, a formatted publish time and an optional picture.
 */
public class NoticeAdapter extends RecyclerAdapter<Notice, NoticeAdapter.NoticeViewHolder> {
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    public NoticeAdapter(Context context, List<Notice> list) {
        super(context, list);
        imageLoader = ImageLoader.getInstance();
        // Shared by every row; loaded pictures are cached in memory and on disk so a picture seen
        // once need not be fetched again.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    public NoticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_notice, null);
        return new NoticeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NoticeViewHolder holder, int position) {
        holder.bindData(items.get(position));
    }

    public class NoticeViewHolder extends BaseViewHolder<Notice> {
        private ImageView imageView;
        private TextView titleView, dateView;

        public NoticeViewHolder(View view) {
            super(view);
            rootView.setOnClickListener(itemClickListener);
            imageView = view.findViewById(R.id.notice_image);
            titleView = view.findViewById(R.id.notice_title);
            dateView = view.findViewById(R.id.notice_date);
        }

        @Override
        public void bindData(Notice data) {
            titleView.setText(data.getTitle());
            dateView.setText(DateFormatter.formatDate(data.getPublishtime(), "yyyy-MM-dd HH:mm:ss"));
            // The placeholder is set before the load so a recycled row never keeps the last
            // notice's picture when this notice has none.
            imageView.setImageResource(R.mipmap.default_image);
            if (!TextUtils.isEmpty(data.getPicUrl()))
                imageLoader.displayImage(data.getPicUrl(), imageView, displayOptions);
            // Refreshed on every bind because the holder is reused for different notices.
            rootView.setTag(data);
        }
    }
}
