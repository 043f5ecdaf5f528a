/*
 * Shows the pictures picked for upload in at most five slots, plus an add slot after the last
 * picture while there are fewer than five. Each slot's container and delete icon carry its
 * position as a tag. A tap on the add slot reports onAdd to the listener, and a tap on a delete
 * icon reports onDelete. The adapter changes neither the list nor the display itself.
 */
package com.teldero.hxgtpolice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teldero.hxgtpolice.R;
import com.teldero.hxgtpolice.pojo.UploadPic;
import com.itheima.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class UploadPicAdapter extends RecyclerAdapter {

    public interface OnPicActionListener {
        void onAdd(int position);

        void onDelete(int position);
    }

    private OnPicActionListener listener;

    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            // Only the slot after the last picture counts as the add slot; taps on picture
            // containers, which share this listener, are ignored.
            if (listener != null && position == items.size()) {
                listener.onAdd(position);
            }
        }
    };

    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                int position = (int) v.getTag();
                // The delete icon is visible only on picture slots, so the position is a picture's
                // index as of the last bind.
                listener.onDelete(position);
            }
        }
    };

    public void setListener(OnPicActionListener listener) {
        this.listener = listener;
    }

    public UploadPicAdapter(Context context, List items) {
        super(context, items);
    }

    public RepairPicViewHolder createPicHolder(ViewGroup parent, int viewType) {
        View picView = View.inflate(context, R.layout.item_patrol_pic, null);
        return new RepairPicViewHolder(picView);
    }

    public void bindPicHolder(RepairPicViewHolder holder, int position) {
        holder.bindPosition(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPicHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPicHolder((RepairPicViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // Adds one row for the add slot, capped at five. With 3 pictures there are 4 rows and the
        // add slot is at position 3. With 5 or more there are 5 rows and no add slot, so a sixth
        // picture is never shown.
        return items != null ? (items.size() > 4 ? 5 : items.size() + 1) : 0;
    }

    public class RepairPicViewHolder extends RecyclerView.ViewHolder {

        private View container;
        private RoundedImageView picView;
        private ImageView deleteView;

        public RepairPicViewHolder(View container) {
            super(container);
            this.container = container;
            this.container.setOnClickListener(addClickListener);
            picView = container.findViewById(R.id.patrol_pic);
            deleteView = container.findViewById(R.id.patrol_delete);
            deleteView.setOnClickListener(deleteClickListener);
        }

        public void bindPosition(int position) {
            if (position < items.size()) {
                // The tag is set in both branches because a recycled holder may move between a
                // picture slot and the add slot.
                container.setTag(position);
                deleteView.setVisibility(View.VISIBLE);
                deleteView.setTag(position);
                UploadPic pic = (UploadPic) items.get(position);
                ImageLoader.getInstance().displayImage(pic.getPath(), picView);
            } else {
                container.setTag(position);
                // Hiding the delete icon keeps onDelete from ever receiving the add slot's
                // position.
                deleteView.setVisibility(View.GONE);
                picView.setImageResource(R.mipmap.patrol_add);
            }
        }
    }
}
