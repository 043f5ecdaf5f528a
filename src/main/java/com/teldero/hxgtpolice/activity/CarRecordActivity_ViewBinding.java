/*
 * Connects the back view in CarRecordActivity's layout to its click method: the constructor finds
 * the view by id and installs a debouncing listener that calls click, and unbind removes the
 * listener and drops both references. unbind works once; a second call throws
 * IllegalStateException.
 */
package com.teldero.hxgtpolice.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldero.hxgtpolice.R;

public class CarRecordActivity_ViewBinding implements Unbinder {
  private CarRecordActivity target;

  private View backView;

  @UiThread
  public CarRecordActivity_ViewBinding(final CarRecordActivity target, View source) {
    this.target = target;

    View view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
