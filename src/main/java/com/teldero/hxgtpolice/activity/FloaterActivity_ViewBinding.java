/*
 * Binds FloaterActivity's tab strip and pager fields and gives the back view a debouncing listener
 * that calls click; unbind clears these once and throws IllegalStateException if called again.
 */
package com.teldero.hxgtpolice.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldero.hxgtpolice.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class FloaterActivity_ViewBinding implements Unbinder {
  private FloaterActivity target;

  private View backView;

  @UiThread
  public FloaterActivity_ViewBinding(final FloaterActivity target, View source) {
    this.target = target;

    View view;
    // Both fields are filled here, which FloaterActivity calls right after setContentView and
    // before using them; a missing id or wrong view type throws at this point.
    target.smartTab = Utils.findRequiredViewAsType(source, R.id.smart_tab, "field 'smartTab'", SmartTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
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
    // The target is copied to a local before the field is cleared, so its views can still be
    // nulled below.
    FloaterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartTab = null;
    target.mViewPager = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
