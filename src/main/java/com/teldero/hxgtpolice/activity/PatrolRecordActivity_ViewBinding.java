/*
 * Binds PatrolRecordActivity's refresh layout and hint text by id and sends clicks on the back
 * view to its click method. unbind undoes this once and throws if it is called again.
 */
package com.teldero.hxgtpolice.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldero.hxgtpolice.R;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

public class PatrolRecordActivity_ViewBinding implements Unbinder {
  private PatrolRecordActivity target;

  /**
   * Held only so that unbind can remove the click listener, which captures the activity and would
   * otherwise keep it reachable from the view.
   */
  private View backView;

  @UiThread
  public PatrolRecordActivity_ViewBinding(final PatrolRecordActivity target, View source) {
    this.target = target;

    View view;
    target.refreshList = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshList'", PullToRefreshLayout.class);
    target.listHint = Utils.findRequiredViewAsType(source, R.id.list_hint, "field 'listHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PatrolRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind call fails at the check above
    // instead of touching a released activity.
    this.target = null;

    target.refreshList = null;
    target.listHint = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
