/*
 * Binds the profile screen's avatar and two text fields into the activity, and sends clicks from
 * back, the avatar container and the change-password row to its single click method. The three
 * clickable views are kept so unbind can detach their listeners. A binding can be unbound only
 * once.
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

public class PersonActivity_ViewBinding implements Unbinder {
  private PersonActivity target;

  private View backView;

  private View headContainerView;

  private View updatePwdView;

  @UiThread
  public PersonActivity_ViewBinding(final PersonActivity target, View source) {
    this.target = target;

    View view;
    // The avatar is looked up as RoundedImageView. If the layout uses another view type under this
    // id, the lookup fails at bind time rather than giving a wrong-typed field.
    target.personHead = Utils.findRequiredViewAsType(source, R.id.person_head, "field 'personHead'", RoundedImageView.class);
    target.personName = Utils.findRequiredViewAsType(source, R.id.person_name, "field 'personName'", TextView.class);
    target.personPhone = Utils.findRequiredViewAsType(source, R.id.person_phone, "field 'personPhone'", TextView.class);
    // The back, avatar and password views all funnel into target.click, which switches on the view
    // id.
    view = Utils.findRequiredView(source, R.id.back, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // The container, not the image itself, is the tap target, so taps anywhere in that row open
    // the avatar screen.
    view = Utils.findRequiredView(source, R.id.person_head_container, "method 'click'");
    headContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // Each listener is debounced, so a quick double tap opens the password screen once.
    view = Utils.findRequiredView(source, R.id.person_update_pwd, "method 'click'");
    updatePwdView = view;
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
    // Clearing the target first makes a second unbind throw at the null check.
    PersonActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.personHead = null;
    target.personName = null;
    target.personPhone = null;

    // Detaching the listeners stops the kept views from holding the activity through their
    // handlers.
    backView.setOnClickListener(null);
    backView = null;
    headContainerView.setOnClickListener(null);
    headContainerView = null;
    updatePwdView.setOnClickListener(null);
    updatePwdView = null;
  }
}
