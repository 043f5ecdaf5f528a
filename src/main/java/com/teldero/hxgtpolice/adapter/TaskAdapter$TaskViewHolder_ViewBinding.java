/*
 * Connects the six view fields of a task row holder to the views in its layout, and clears them
 * again on unbind; ButterKnife.bind in the holder's constructor creates it.
 */
package com.teldero.hxgtpolice.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldero.hxgtpolice.R;
import com.itheima.roundedimageview.RoundedImageView;

public class TaskAdapter$TaskViewHolder_ViewBinding implements Unbinder {
  private TaskAdapter.TaskViewHolder target;

  @UiThread
  public TaskAdapter$TaskViewHolder_ViewBinding(TaskAdapter.TaskViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or the view has a different
    // type; the quoted field name goes into that error message.
    target.taskHead = Utils.findRequiredViewAsType(source, R.id.task_head, "field 'taskHead'", RoundedImageView.class);
    target.taskName = Utils.findRequiredViewAsType(source, R.id.task_name, "field 'taskName'", TextView.class);
    target.taskDay = Utils.findRequiredViewAsType(source, R.id.task_day, "field 'taskDay'", TextView.class);
    target.taskAddress = Utils.findRequiredViewAsType(source, R.id.task_address, "field 'taskAddress'", TextView.class);
    target.taskImage = Utils.findRequiredViewAsType(source, R.id.task_image, "field 'taskImage'", RoundedImageView.class);
    target.taskInfo = Utils.findRequiredViewAsType(source, R.id.task_info, "field 'taskInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskAdapter.TaskViewHolder target = this.target;
    // A second unbind fails here because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the holder drop its view references.
    target.taskHead = null;
    target.taskName = null;
    target.taskDay = null;
    target.taskAddress = null;
    target.taskImage = null;
    target.taskInfo = null;
  }
}
