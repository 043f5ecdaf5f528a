/*
 * Binds each OpenRecord to a row showing the door name, user, open type and time formatted as
 * yyyy-MM-dd HH:mm:ss, plus a head image and a snapshot thumbnail, both loaded through the shared
 * ImageLoader. The person info block and the snapshot both use the adapter's itemClickListener and
 * carry the same OpenRecord tag, so the handler can tell the two targets apart only by the view it
 * receives.
 */
package com.teldero.hxgtpolice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldero.hxgtpolice.R;
import com.teldero.hxgtpolice.pojo.OpenRecord;
import com.teldero.hxgtpolice.f.DateFormatter;
import com.itheima.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 开门记录Adapter
 * Each door-open record row has two click targets: the person info block and the snapshot
 * picture.
 */
public class OpenRecordAdapter extends RecyclerAdapter<OpenRecord, OpenRecordAdapter.RecordViewHolder> {
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    public OpenRecordAdapter(Context context, List<OpenRecord> list) {
        super(context, list);
        imageLoader = ImageLoader.getInstance();
        // One options object is reused by both images in every row, caching pictures in memory and
        // on disk.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_open_record, null);
        return new RecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {
        holder.bindData(items.get(position));
    }

    public class RecordViewHolder extends BaseViewHolder<OpenRecord> {
        private TextView doorNameView;
        private TextView dateView;
        private TextView userView;
        private TextView typeView;
        private RoundedImageView headView, pictureView;
        private LinearLayout personInfoView;

        public RecordViewHolder(View view) {
            super(view);
            doorNameView = view.findViewById(R.id.record_door_name);
            userView = view.findViewById(R.id.record_user);
            typeView = view.findViewById(R.id.record_type);
            dateView = view.findViewById(R.id.record_date);
            headView = view.findViewById(R.id.record_head);
            pictureView = view.findViewById(R.id.record_picture);

            personInfoView = view.findViewById(R.id.record_person_info);
            // Attached once per holder; the tag set in bindData tells the listener which record
            // was tapped.
            personInfoView.setOnClickListener(itemClickListener);

            pictureView.setOnClickListener(itemClickListener);
        }

        @Override
        public void bindData(OpenRecord data) {
            doorNameView.setText(data.getDoorname());
            userView.setText(data.getUsername());
            dateView.setText(DateFormatter.formatDate(data.getDoortime(), "yyyy-MM-dd HH:mm:ss"));
            typeView.setText(data.getTypename());

            // Each image is reset to its default before loading, because a recycled holder would
            // otherwise show the previous record's picture whenever this record has no URL.
            pictureView.setImageResource(R.mipmap.default_image);
            if (!TextUtils.isEmpty(data.getThumbnail()))
                imageLoader.displayImage(data.getThumbnail(), pictureView, displayOptions);
            // Both tags are refreshed on every bind, since the holder is reused for other records.
            pictureView.setTag(data);
            personInfoView.setTag(data);

            headView.setImageResource(R.mipmap.default_head);
            if (!TextUtils.isEmpty(data.getIcon()))
                imageLoader.displayImage(data.getIcon(), headView, displayOptions);
        }
    }
}
