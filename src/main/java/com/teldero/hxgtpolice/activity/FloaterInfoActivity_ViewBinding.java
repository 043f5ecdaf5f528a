/*
 * Connects FloaterInfoActivity's seven view fields and its back click handler to views found by id
 * under the given root view, and undoes all of it in unbind. The constructor must run before the
 * activity reads those fields, and unbind may run only once per binding.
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
import com.itheima.roundedimageview.RoundedImageView;

public class FloaterInfoActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks this binding as already cleared.
   */
  private FloaterInfoActivity target;

  /**
   * Kept only so unbind can remove the click listener it installed.
   */
  private View viewBack;

  @UiThread
  public FloaterInfoActivity_ViewBinding(final FloaterInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup finds the view by id and casts it to the field's type; the quoted text names the
    // field in the error raised when the id is not found.
    target.floaterHead = Utils.findRequiredViewAsType(source, R.id.floater_head, "field 'floaterHead'", RoundedImageView.class);
    target.floaterName = Utils.findRequiredViewAsType(source, R.id.floater_name, "field 'floaterName'", TextView.class);
    target.floaterPhone = Utils.findRequiredViewAsType(source, R.id.floater_phone, "field 'floaterPhone'", TextView.class);
    target.floaterHome = Utils.findRequiredViewAsType(source, R.id.floater_home, "field 'floaterHome'", TextView.class);
    target.floaterHouse = Utils.findRequiredViewAsType(source, R.id.floater_house, "field 'floaterHouse'", TextView.class);
    target.floaterEnterDate = Utils.findRequiredViewAsType(source, R.id.floater_enter_date, "field 'floaterEnterDate'", TextView.class);
    target.floaterLeaveDate = Utils.findRequiredViewAsType(source, R.id.floater_leave_date, "field 'floaterLeaveDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'click'");
    viewBack = view;
    // The debouncing listener drops a click that follows another too closely, then forwards the
    // rest to the activity's click method.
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
    FloaterInfoActivity target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.floaterHead = null;
    target.floaterName = null;
    target.floaterPhone = null;
    target.floaterHome = null;
    target.floaterHouse = null;
    target.floaterEnterDate = null;
    target.floaterLeaveDate = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
