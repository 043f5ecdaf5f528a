/*
 * Binds the patrol submit screen's list, remark field and location label into the activity, and
 * routes clicks on the back and submit buttons to the activity's click method. The constructor
 * fills the activity's fields and keeps the two clickable views. unbind later clears both, and it
 * must be called only once per binding.
 */
package com.teldero.hxgtpolice.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldero.hxgtpolice.R;

public class PatrolSubmitActivity_ViewBinding implements Unbinder {
  private PatrolSubmitActivity target;

  private View backView;

  private View submitView;

  @UiThread
  public PatrolSubmitActivity_ViewBinding(final PatrolSubmitActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call fails straight away if the layout lacks the id, so a renamed view id
    // surfaces when the screen opens rather than as a later null.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.patrolRemark = Utils.findRequiredViewAsType(source, R.id.patrol_remark, "field 'patrolRemark'", EditText.class);
    target.patrolLocation = Utils.findRequiredViewAsType(source, R.id.patrol_location, "field 'patrolLocation'", TextView.class);
    // Back and submit share one handler, so the activity's click method has to tell them apart by
    // view id.
    view = Utils.findRequiredView(source, R.id.back, "method 'click'");
    backView = view;
    // The debouncing listener drops a second tap that lands while the first is still being
    // handled, which stops a double submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.patrol_submit, "method 'click'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PatrolSubmitActivity target = this.target;
    // A second unbind is treated as a programming error and fails instead of being silently
    // ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.patrolRemark = null;
    target.patrolLocation = null;

    // Removing the listeners ends the views' references to the activity through the anonymous
    // handlers.
    backView.setOnClickListener(null);
    backView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
