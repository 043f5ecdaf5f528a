/*
 * Lists patrol communities with one marked row, whose name is disabled and shows a point marker
 * while the other names stay enabled with the marker hidden. Clicks go to a TagClickListener that
 * receives the row index stored in the name's tag. The adapter does not change the selection
 * itself, so the caller sets it and refreshes.
 */
package com.teldero.hxgtpolice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldero.hxgtpolice.R;
import com.teldero.hxgtpolice.pojo.PatrolCommunity;

import java.util.List;

/**
 * 巡更小区列表Adapter
 */
public class PatrolCommunityAdapter extends RecyclerAdapter<PatrolCommunity, PatrolCommunityAdapter.MyViewHolder> {
    /**
     * Starts at 0, so the first community is shown selected before any click.
     */
    private int selectedPosition = 0;
    private TagClickListener tagClickListener;

    public PatrolCommunityAdapter(Context context, List<PatrolCommunity> list) {
        super(context, list);
    }

    /**
     * Only stores the value; the rows change on the next rebind, for example after
     * notifyDataSetChanged.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setItemClickListener(TagClickListener listener) {
        this.tagClickListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_patrol_community, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.bindItem(items.get(position), position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView pointView;

        public MyViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.patrol_community_name);
            pointView = itemView.findViewById(R.id.patrol_community_point);
        }

        public void bindItem(PatrolCommunity item, int position) {
            nameView.setText(item.getIcname());
            nameView.setTag(position);
            // Set on every bind, so a listener given later reaches each row as it is rebound;
            // until then it may be null and a click on the name does nothing.
            nameView.setOnClickListener(tagClickListener);
            if (position == selectedPosition) {
                nameView.setEnabled(false);
                pointView.setVisibility(View.VISIBLE);
            } else {
                nameView.setEnabled(true);
                pointView.setVisibility(View.GONE);
            }
        }
    }

    public static abstract class TagClickListener<T> implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Unchecked cast: T must match the tag's type, which is Integer for the positions set
            // here, or a ClassCastException occurs where the value is used.
            onTagClick((T)v.getTag());
        }

        public abstract void onTagClick(T tag);
    }
}
