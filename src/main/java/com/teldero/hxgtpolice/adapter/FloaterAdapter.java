/*
 * Lists Floater records, each row showing a real name, a house name and a head picture fetched
 * through the shared ImageLoader. Each holder registers the adapter's itemClickListener on its row
 * once, when it is created, and bindData tags the row with its Floater so a click can be tied back
 * to the data.
 */
package com.teldero.hxgtpolice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldero.hxgtpolice.R;
import com.teldero.hxgtpolice.pojo.Floater;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FloaterAdapter extends RecyclerAdapter<Floater, FloaterAdapter.FloaterViewHolder> {
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    public FloaterAdapter(Context context, List<Floater> list) {
        super(context, list);
        imageLoader = ImageLoader.getInstance();
        // One options object built here is reused for every row, caching loaded pictures in memory
        // and on disk.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    public FloaterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_floater, null);
        return new FloaterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FloaterViewHolder holder, int position) {
        holder.bindData(items.get(position));
    }

    public class FloaterViewHolder extends BaseViewHolder<Floater> {
        private ImageView headView;
        private TextView nameView, addressView;

        public FloaterViewHolder(View view) {
            super(view);
            rootView.setOnClickListener(itemClickListener);
            headView = view.findViewById(R.id.floater_head);
            nameView = view.findViewById(R.id.floater_name);
            addressView = view.findViewById(R.id.floater_address);
        }

        @Override
        public void bindData(Floater data) {
            nameView.setText(data.getRealname());
            addressView.setText(data.getHousename());
            // Resets to the default head first, since a recycled row would otherwise keep the
            // previous record's picture when this one has no icon.
            headView.setImageResource(R.mipmap.default_head);
            if (!TextUtils.isEmpty(data.getIcon()))
                imageLoader.displayImage(data.getIcon(), headView, displayOptions);
            rootView.setTag(data);
        }
    }
}
