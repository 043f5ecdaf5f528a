/*
 * Binds each PatrolRecord to a row with the officer's name and police number, the patrol point
 * name, the clock time and a head picture from ImageLoader. Rows use the adapter's
 * itemClickListener, attached once per holder, and are tagged with their record at every bind so
 * the handler can read which record was tapped.
 */
package com.teldero.hxgtpolice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldero.hxgtpolice.R;
import com.teldero.hxgtpolice.pojo.PatrolRecord;
import com.teldero.hxgtpolice.f.DateFormatter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 巡更记录Adapter类
 * Patrol record list with officer name and number, patrol point, clock time and head image.
 */
public class PatrolRecordAdapter extends RecyclerAdapter<PatrolRecord, PatrolRecordAdapter.MyViewHolder> {
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    public PatrolRecordAdapter(Context context, List<PatrolRecord> list) {
        super(context, list);
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_patrol_record, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.bindData(items.get(position));
    }

    public class MyViewHolder extends BaseViewHolder<PatrolRecord> {
        private ImageView headView;
        private TextView nameView,policeNoView,policeView,timeView,addressView;

        public MyViewHolder(View view) {
            super(view);
            headView = view.findViewById(R.id.record_head);
            nameView = view.findViewById(R.id.record_name);
            policeNoView = view.findViewById(R.id.record_police_no);
            policeView = view.findViewById(R.id.record_police);
            addressView = view.findViewById(R.id.record_address);
            timeView = view.findViewById(R.id.record_time);
            rootView.setOnClickListener(itemClickListener);
        }

        @Override
        public void bindData(PatrolRecord data) {
            nameView.setText(data.getUsername());
            // String.valueOf turns the id into text; if the id is numeric, passing it straight to
            // setText would select the string-resource-id overload.
            policeNoView.setText(String.valueOf(data.getPoliceid()));
            policeView.setText(data.getPatrolname());
            addressView.setText(data.getPatrolname());
            // The clock value is multiplied by 1000 before formatting, so 90 becomes 90000; the
            // long literal keeps the product in long arithmetic and avoids int overflow.
            timeView.setText(DateFormatter.formatMillis(data.getClockdate()*1000L, "yyyy-MM-dd HH:mm:ss"));
            // The default head is set first so a recycled row does not keep the previous officer's
            // picture when this record has no icon.
            headView.setImageResource(R.mipmap.default_head);
            if (!TextUtils.isEmpty(data.getIcon()))
                imageLoader.displayImage(data.getIcon(), headView, displayOptions);
            rootView.setTag(data);
        }
    }
}
