/*
 * Shows tasks as rows with the creator's avatar, name, short time, house number, content and first
 * picture. Remote images load through the shared Universal Image Loader instance. Each row's view
 * is tagged with its Task, so the item click listener given to the base class can tell which task
 * was tapped.
 */
package com.teldero.hxgtpolice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teldero.hxgtpolice.R;
import com.teldero.hxgtpolice.pojo.Image;
import com.teldero.hxgtpolice.pojo.Task;
import com.itheima.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TaskAdapter extends RecyclerAdapter {

    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Keeps loaded images in memory and on disk, so scrolling back does not download them again.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public TaskAdapter(Context context, List items) {
        super(context, items);
    }

    public TaskViewHolder createTaskHolder(ViewGroup parent, int viewType) {
        View taskView = View.inflate(context, R.layout.item_task, null);
        return new TaskViewHolder(taskView);
    }

    public void bindTaskHolder(TaskViewHolder holder, int position) {
        holder.bindData((Task) items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTaskHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTaskHolder((TaskViewHolder) holder, position);
    }

    public class TaskViewHolder extends BaseViewHolder<Task> {
        @BindView(R.id.task_head)
        RoundedImageView taskHead;
        @BindView(R.id.task_name)
        TextView taskName;
        @BindView(R.id.task_day)
        TextView taskDay;
        @BindView(R.id.task_address)
        TextView taskAddress;
        @BindView(R.id.task_image)
        RoundedImageView taskImage;
        @BindView(R.id.task_info)
        TextView taskInfo;

        public TaskViewHolder(View rootView) {
            super(rootView);
            ButterKnife.bind(this, rootView);
            // The listener is taken when the holder is built, so it must be set on the adapter
            // before rows are created; later calls do not reach rows that already exist.
            rootView.setOnClickListener(itemClickListener);
        }

        @Override
        public void bindData(Task task) {
            taskName.setText(task.getCreator());
            taskDay.setText(task.getShorttime());
            taskAddress.setText(task.getHouseno());
            taskInfo.setText(task.getContent());

            // A recycled row shows the default head first, so the previous task's avatar does not
            // stay on screen while the new one loads.
            taskHead.setImageResource(R.mipmap.default_head);
            imageLoader.displayImage(task.getIcon(), taskHead, displayOptions);

            // Reset before the image check, so tasks with no images show the default picture and
            // not a leftover one; a load still pending for the row's previous task is cancelled too.
            imageLoader.cancelDisplayTask(taskImage);
            taskImage.setImageResource(R.mipmap.default_image);
            List<Image> images = task.getImgarr();
            // Only the first picture is shown; a null or empty list leaves the default image set
            // above.
            if (images != null && images.size() > 0) {
                imageLoader.displayImage(images.get(0).getImg(), taskImage, displayOptions);
            }

            // Read back by the item click listener through the clicked view's tag.
            rootView.setTag(task);
        }
    }
}
