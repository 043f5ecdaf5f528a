/*
 * Lists monitors in one of two layouts chosen by mode: 0 uses the door layout and door name, and
 * any other value uses the police layout and unit name. Each row has real-time and playback
 * buttons that share the adapter's itemClickListener and carry the row index as a tag, and rows
 * for offline monitors are disabled.
 */
package com.teldero.hxgtpolice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldero.hxgtpolice.R;
import com.teldero.hxgtpolice.pojo.Monitor;

import java.util.List;

public class MonitorAdapter extends RecyclerAdapter<Monitor, MonitorAdapter.MyViewHolder> {
    /**
     * Read when each holder is inflated and again at each bind, so holders created before a change
     * keep the old layout; set it before the list is first shown.
     */
    private int mode;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public MonitorAdapter(Context context, List<Monitor> list) {
        super(context, list);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (mode == 0) {
            view = View.inflate(context, R.layout.item_monitor, null);
        } else {
            view = View.inflate(context, R.layout.item_police_monitor, null);
        }
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.bindPosition(position);
    }

    public class MyViewHolder extends BaseViewHolder<Monitor> {
        private TextView nameView;
        private ImageView realtimeView, playbackView;

        public MyViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.monitor_name);
            realtimeView = view.findViewById(R.id.monitor_realtime);
            realtimeView.setOnClickListener(itemClickListener);
            playbackView = view.findViewById(R.id.monitor_playback);
            playbackView.setOnClickListener(itemClickListener);
        }

        @Override
        public void bindPosition(int position) {
            Monitor monitor = items.get(position);
            if (mode == 0)
                nameView.setText(monitor.getDoorname());
            else
                nameView.setText(monitor.getUnitname());
            // Any value other than 1 counts as offline and disables the name and both buttons, so
            // their clicks are not delivered.
            if (monitor.getIsonline() != 1) {
                nameView.setEnabled(false);
                realtimeView.setEnabled(false);
                playbackView.setEnabled(false);
            } else {
                nameView.setEnabled(true);
                realtimeView.setEnabled(true);
                playbackView.setEnabled(true);
            }
            realtimeView.setTag(position);
            playbackView.setTag(position);
        }

        @Override
        public void bindData(Monitor data) {
        }
    }
}
