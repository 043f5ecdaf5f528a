/*
 * Binds the phase list's RecyclerView into the activity, and routes back and submit clicks to its
 * click method through debounced listeners. unbind clears the list field and detaches both
 * listeners, and a second call throws.
 */
package com.teldero.hxgtpolice.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldero.hxgtpolice.R;

public class PhaseListActivity_ViewBinding implements Unbinder {
  private PhaseListActivity target;

  private View backView;

  private View submitView;

  @UiThread
  public PhaseListActivity_ViewBinding(final PhaseListActivity target, View source) {
    this.target = target;

    View view;
    // The list must exist under this id, or binding fails when the screen is created.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // Submit shares the back button's handler, and the activity splits them by view id.
    view = Utils.findRequiredView(source, R.id.phase_submit, "method 'click'");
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
    // The target is nulled before the fields are cleared, so any repeat call fails fast.
    PhaseListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    backView.setOnClickListener(null);
    backView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
