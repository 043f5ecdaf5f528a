/*
 * Single-choice list of communities in which tapping a name makes that row the selected one and
 * redraws the list so only it is disabled. Binding goes through bindPosition because both the
 * selection check and the click tag need the row index.
 */
package com.teldero.hxgtpolice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldero.hxgtpolice.R;
import com.teldero.hxgtpolice.pojo.Community;

import java.util.List;

public class CommunityAdapter extends RecyclerAdapter<Community, CommunityAdapter.MyViewHolder> {
    /**
     * -1 means no row has been chosen yet, since no adapter position is negative.
     */
    private int selectedPosition = -1;

    public CommunityAdapter(Context context, List<Community> list) {
        super(context, list);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_community, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.bindPosition(position);
    }

    public class MyViewHolder extends BaseViewHolder<Community> {
        private TextView nameView;

        public MyViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.community_name);
            nameView.setOnClickListener(communityClickListener);
        }

        @Override
        public void bindPosition(int position) {
            // The selected name is disabled, so tapping it again does not reach the click
            // listener.
            if (selectedPosition == position) {
                nameView.setEnabled(false);
            } else {
                nameView.setEnabled(true);
            }

            Community community = items.get(position);
            nameView.setText(community.getIcname());
            // Stores the index as an Integer, which the click listener unboxes to update the
            // selection.
            nameView.setTag(position);
        }

        @Override
        public void bindData(Community data) {

        }
    }

    private View.OnClickListener communityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectedPosition = (int) v.getTag();
            // Rebinds every row so the previously selected name is enabled again.
            notifyDataSetChanged();
        }
    };
}
