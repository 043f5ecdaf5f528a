/*
 * Connects an UpdatePwdActivity to its layout. The three password fields are looked up into the
 * activity, and both the back view and the submit view send clicks to one click method, which
 * picks the action by view id. unbind nulls the fields, detaches both listeners and refuses a
 * second call.
 */
package com.teldero.hxgtpolice.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldero.hxgtpolice.R;

public class UpdatePwdActivity_ViewBinding implements Unbinder {
  private UpdatePwdActivity target;

  private View backView;

  private View submitView;

  @UiThread
  public UpdatePwdActivity_ViewBinding(final UpdatePwdActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, so a layout that lacks
    // any of the three edit texts fails at binding time, not when the user submits.
    target.updateOldPwd = Utils.findRequiredViewAsType(source, R.id.update_old_pwd, "field 'updateOldPwd'", EditText.class);
    target.updateNewPwd = Utils.findRequiredViewAsType(source, R.id.update_new_pwd, "field 'updateNewPwd'", EditText.class);
    target.updateConfirmPwd = Utils.findRequiredViewAsType(source, R.id.update_confirm_pwd, "field 'updateConfirmPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.update_submit, "method 'click'");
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
    UpdatePwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a second unbind hits the check above.
    this.target = null;

    target.updateOldPwd = null;
    target.updateNewPwd = null;
    target.updateConfirmPwd = null;

    backView.setOnClickListener(null);
    backView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
