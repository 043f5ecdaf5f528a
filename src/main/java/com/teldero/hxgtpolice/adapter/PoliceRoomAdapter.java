/*
 * Shows a list of police rooms as tappable station names and keeps track of one selected row. A
 * tap on a name reads the row position stored in its tag and records it in selectedPosition. It
 * then rebinds every row, and each bind disables the selected row's name and enables all the
 * others, so the disabled state is what marks the selection.
 */
package com.teldero.hxgtpolice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldero.hxgtpolice.R;
import com.teldero.hxgtpolice.pojo.PoliceRoom;

import java.util.List;

public class PoliceRoomAdapter extends RecyclerAdapter {

    /**
     * Row index of the tapped room; -1 means nothing has been tapped, so no row matches it and
     * every name stays enabled.
     */
    private int selectedPosition = -1;

    private View.OnClickListener roomClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the position written in bindPosition, so a name only gives a valid index
            // once its row has been bound.
            selectedPosition = (int) v.getTag();
            // Rebinds all rows rather than just two, so the old selection is re-enabled and the
            // new one disabled in the same pass.
            notifyDataSetChanged();
        }
    };

    public PoliceRoomAdapter(Context context, List items) {
        super(context, items);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public RoomHolder createRoomHolder(ViewGroup parent, int viewType) {
        View roomView = View.inflate(context, R.layout.item_community, null);
        return new RoomHolder(roomView);
    }

    public void bindRoomHolder(RoomHolder holder, int position) {
        holder.bindPosition(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRoomHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRoomHolder((RoomHolder) holder, position);
    }

    public class RoomHolder extends BaseViewHolder<PoliceRoom> {

        private TextView communityName;

        public RoomHolder(View rootView) {
            super(rootView);
            communityName = rootView.findViewById(R.id.community_name);
            communityName.setOnClickListener(roomClickListener);
        }

        /**
         * Left empty because rows are filled through bindPosition, which needs the index both to
         * look up the room and to check the selection.
         */
        @Override
        public void bindData(PoliceRoom room) {
        }

        @Override
        public void bindPosition(int position) {
            if (selectedPosition == position) {
                communityName.setEnabled(false);
            } else {
                communityName.setEnabled(true);
            }
            PoliceRoom room = (PoliceRoom) items.get(position);
            communityName.setText(room.getStationname());
            communityName.setTag(position);
        }
    }
}
