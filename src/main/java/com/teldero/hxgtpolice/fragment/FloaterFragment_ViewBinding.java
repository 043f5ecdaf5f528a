/*
 * Copies the two views that FloaterFragment uses out of its inflated layout into the fragment's
 * fields, and nulls them again on unbind. The constructor runs once per view, and unbind may
 * follow only once, because the second call finds target already cleared and throws.
 */
package com.teldero.hxgtpolice.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldero.hxgtpolice.R;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

public class FloaterFragment_ViewBinding implements Unbinder {
  private FloaterFragment target;

  @UiThread
  public FloaterFragment_ViewBinding(FloaterFragment target, View source) {
    this.target = target;

    // Fails at bind time if the layout has no such id or the view has another type, rather than
    // later when the field is used.
    target.refreshList = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshList'", PullToRefreshLayout.class);
    target.listHint = Utils.findRequiredViewAsType(source, R.id.list_hint, "field 'listHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FloaterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshList = null;
    target.listHint = null;
  }
}
