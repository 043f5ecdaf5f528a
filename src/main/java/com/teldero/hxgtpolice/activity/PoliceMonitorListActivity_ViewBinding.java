/*
 * Binds the monitor list screen's pull-to-refresh layout and empty-list hint into the activity,
 * and sends back-button clicks to its click method through a debounced listener. unbind clears
 * those fields and the listener, and throws if called twice.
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

public class PoliceMonitorListActivity_ViewBinding implements Unbinder {
  private PoliceMonitorListActivity target;

  private View backView;

  @UiThread
  public PoliceMonitorListActivity_ViewBinding(final PoliceMonitorListActivity target,
      View source) {
    this.target = target;

    View view;
    // The activity takes its RecyclerView from this layout, so the layout must be bound before the
    // activity sets up the list.
    target.refreshList = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshList'", PullToRefreshLayout.class);
    target.listHint = Utils.findRequiredViewAsType(source, R.id.list_hint, "field 'listHint'", TextView.class);
    // Back is the only clickable view wired here. The list's item clicks go through the adapter
    // instead.
    view = Utils.findRequiredView(source, R.id.back, "method 'click'");
    backView = view;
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
    // The null check makes a repeated unbind fail loudly instead of clearing twice.
    PoliceMonitorListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshList = null;
    target.listHint = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
