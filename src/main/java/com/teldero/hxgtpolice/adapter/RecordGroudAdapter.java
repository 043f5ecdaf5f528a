/*
 * Lists recording groups as two kinds of row: a group with a start time becomes a header row
 * showing that time, and a group without one becomes a row of up to four file thumbnails.
 * getItemViewType picks the kind from the group, onCreateViewHolder inflates the matching layout,
 * and binding passes the group to the holder's bindData. Thumbnail taps go to the shared item
 * click listener, which can find the chosen RecordFile in the tapped view's tag.
 */
package com.teldero.hxgtpolice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldero.hxgtpolice.R;
import com.teldero.hxgtpolice.f.DateFormatter;
import com.teldero.yingshiyun.pojo.RecordFile;
import com.teldero.yingshiyun.pojo.RecordGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RecordGroudAdapter extends RecyclerAdapter {

    public RecordGroudAdapter(Context context, List items) {
        super(context, items);
    }

    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        // View type 0 is what getItemViewType returns for groups that carry a start time; any
        // other value gets the thumbnail row.
        if (viewType == 0) {
            View timeView = View.inflate(context, R.layout.item_text, null);
            holder = new TextViewHolder(timeView);
        } else {
            View recordView = View.inflate(context, R.layout.item_record_group, null);
            holder = new RecordViewHolder(recordView);
        }
        return holder;
    }

    public void bindItemHolder(BaseViewHolder holder, int position) {
        holder.bindData(items.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        RecordGroup group = (RecordGroup) items.get(position);
        // A group with a start time shows only that time as a header, and its files are not drawn
        // in that row.
        return group.getStartTime() != null ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((BaseViewHolder) holder, position);
    }

    public class TextViewHolder extends BaseViewHolder<RecordGroup> {

        private TextView timeView;

        public TextViewHolder(View rootView) {
            super(rootView);
            timeView = rootView.findViewById(R.id.record_group_time);
        }

        @Override
        public void bindData(RecordGroup group) {
            Calendar calendar = group.getStartTime();
            Date date = calendar.getTime();
            timeView.setText(DateFormatter.formatDate(date, "HH:mm"));
        }
    }

    public class RecordViewHolder extends BaseViewHolder<RecordGroup> {

        /**
         * Thumbnail views in layout order; their count, four, is the most files a row can show.
         */
        private List<ImageView> fileViews = new ArrayList<>();

        public RecordViewHolder(View rootView) {
            super(rootView);
            ImageView fileOne = rootView.findViewById(R.id.file_one);
            // itemClickListener is read here, when the holder is built, so setItemClickListener
            // has to be called before the list creates its rows or these views get no listener.
            fileOne.setOnClickListener(itemClickListener);
            fileViews.add(fileOne);
            ImageView fileTwo = rootView.findViewById(R.id.file_two);
            fileTwo.setOnClickListener(itemClickListener);
            fileViews.add(fileTwo);
            ImageView fileThree = rootView.findViewById(R.id.file_three);
            fileThree.setOnClickListener(itemClickListener);
            fileViews.add(fileThree);
            ImageView fileFour = rootView.findViewById(R.id.file_four);
            fileFour.setOnClickListener(itemClickListener);
            fileViews.add(fileFour);
        }

        @Override
        public void bindData(RecordGroup group) {
            List<RecordFile> files = group.getFiles();
            // Walks the four views rather than the files: with two files, the first two views show
            // and take their RecordFile as tag, and the last two are hidden; files past the fourth
            // are not shown.
            for (int i = 0; i < fileViews.size(); i++) {
                ImageView fileView = fileViews.get(i);
                if (i < files.size()) {
                    fileView.setVisibility(View.VISIBLE);
                    fileView.setTag(files.get(i));
                } else {
                    // GONE rather than INVISIBLE, so an unused slot takes no space and a recycled
                    // row hides slots left over from a longer group.
                    fileView.setVisibility(View.GONE);
                }
            }
        }
    }
}
