/*
 * Binds HeadActivity's headImage field and sends clicks on the back and head-select views to its
 * single click method, which tells them apart by view id. unbind may run once; it clears the field
 * and removes both listeners.
 */
package com.teldero.hxgtpolice.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldero.hxgtpolice.R;

public class HeadActivity_ViewBinding implements Unbinder {
  private HeadActivity target;

  /**
   * Both views are kept only so unbind can detach the listeners set on them.
   */
  private View viewBack;

  private View viewHeadSelect;

  @UiThread
  public HeadActivity_ViewBinding(final HeadActivity target, View source) {
    this.target = target;

    View view;
    target.headImage = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'headImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'click'");
    viewBack = view;
    // Debounced listeners ignore a click that comes too soon after another, so a double tap does
    // not open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.head_select, "method 'click'");
    viewHeadSelect = view;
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
    HeadActivity target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headImage = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewHeadSelect.setOnClickListener(null);
    viewHeadSelect = null;
  }
}
