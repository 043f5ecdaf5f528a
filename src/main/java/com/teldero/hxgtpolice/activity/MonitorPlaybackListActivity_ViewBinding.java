/*
 * Connects MonitorPlaybackListActivity to its layout. The constructor finds each required view by
 * id, stores the title, list and date text in the activity's fields, and gives the date text, back
 * and both arrow views debounced listeners that forward to the activity's click method. unbind
 * clears those fields and listeners, and it throws if it is called again.
 */
package com.teldero.hxgtpolice.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldero.hxgtpolice.R;

public class MonitorPlaybackListActivity_ViewBinding implements Unbinder {
  private MonitorPlaybackListActivity target;

  /**
   * The date text is both a bound field and a click source, so its view is kept here for unbind to
   * remove its listener.
   */
  private View dateTextView;

  /**
   * This field and the next two hold views kept only so unbind can remove their click listeners.
   */
  private View backView;

  private View dateLeftView;

  private View dateRightView;

  @UiThread
  public MonitorPlaybackListActivity_ViewBinding(final MonitorPlaybackListActivity target,
      View source) {
    this.target = target;

    View view;
    target.monitorTitle = Utils.findRequiredViewAsType(source, R.id.monitor_title, "field 'monitorTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // The date text is found once as a plain view, then cast for the field and reused as the click
    // source.
    view = Utils.findRequiredView(source, R.id.date_text, "field 'dateText' and method 'click'");
    target.dateText = Utils.castView(view, R.id.date_text, "field 'dateText'", TextView.class);
    dateTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.date_left, "method 'click'");
    dateLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.date_right, "method 'click'");
    dateRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MonitorPlaybackListActivity target = this.target;
    // A second unbind finds target already null and throws, since the first call cleared it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.monitorTitle = null;
    target.mRecyclerView = null;
    target.dateText = null;

    // Listeners are removed so these views stop forwarding clicks to an activity whose fields are
    // now null.
    dateTextView.setOnClickListener(null);
    dateTextView = null;
    backView.setOnClickListener(null);
    backView = null;
    dateLeftView.setOnClickListener(null);
    dateLeftView = null;
    dateRightView.setOnClickListener(null);
    dateRightView = null;
  }
}
