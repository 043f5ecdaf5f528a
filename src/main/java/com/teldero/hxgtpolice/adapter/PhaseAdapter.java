/*
 * Single-choice list of phases that reuses the community item layout. Tapping a name records its
 * row index as selectedPosition and redraws the list, leaving only that name disabled. Binding
 * goes through bindPosition because both the selection check and the click tag depend on the row
 * index.
 */
package com.teldero.hxgtpolice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldero.hxgtpolice.R;
import com.teldero.hxgtpolice.pojo.Phase;

import java.util.List;

public class PhaseAdapter extends RecyclerAdapter<Phase, PhaseAdapter.MyViewHolder> {
    /**
     * -1 stands for no phase chosen yet, since no adapter position is negative.
     */
    private int selectedPosition = -1;

    public PhaseAdapter(Context context, List<Phase> list) {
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

    public class MyViewHolder extends BaseViewHolder<Phase> {
        private TextView nameView;

        public MyViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.community_name);
            nameView.setOnClickListener(phaseClickListener);
        }

        @Override
        public void bindPosition(int position) {
            // A disabled name does not pass taps on to phaseClickListener.
            if (selectedPosition == position) {
                nameView.setEnabled(false);
            } else {
                nameView.setEnabled(true);
            }

            Phase phase = items.get(position);
            nameView.setText(phase.getPhasename());
            // phaseClickListener unboxes this Integer tag to make it the new selection.
            nameView.setTag(position);
        }

        @Override
        public void bindData(Phase data) {

        }
    }

    private View.OnClickListener phaseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectedPosition = (int) v.getTag();
            // Redraws all rows so the previously selected name is enabled again.
            notifyDataSetChanged();
        }
    };
}
