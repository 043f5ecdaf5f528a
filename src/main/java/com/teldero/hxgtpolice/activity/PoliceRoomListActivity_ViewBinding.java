/*
 * Connects a PoliceRoomListActivity to its inflated layout. The constructor looks up the
 * pull-to-refresh container and the empty-list hint into the activity's fields, and it sends
 * clicks on the back and submit views to the activity's click method. unbind reverses all of this
 * and may run only once.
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

public class PoliceRoomListActivity_ViewBinding implements Unbinder {
  private PoliceRoomListActivity target;

  /**
   * These two views are held only so that unbind can remove their listeners, because the activity
   * keeps no reference to either view.
   */
  private View backView;

  private View submitView;

  @UiThread
  public PoliceRoomListActivity_ViewBinding(final PoliceRoomListActivity target, View source) {
    this.target = target;

    View view;
    target.refreshList = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshList'", PullToRefreshLayout.class);
    target.listHint = Utils.findRequiredViewAsType(source, R.id.list_hint, "field 'listHint'", TextView.class);
    // Both clickable views call the same click method, which must tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.back, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.police_submit, "method 'click'");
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
    PoliceRoomListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshList = null;
    target.listHint = null;

    backView.setOnClickListener(null);
    backView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
