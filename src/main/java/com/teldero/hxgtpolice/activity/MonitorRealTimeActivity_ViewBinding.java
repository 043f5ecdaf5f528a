/*
 * Connects MonitorRealTimeActivity's annotated fields and its click method to the inflated layout.
 * The constructor looks up each view by id, casts it to the field's type and assigns it, and for
 * clickable views attaches a listener that forwards to click. Views with a click listener are also
 * kept in private fields, so that unbind can detach them later. unbind clears the activity's view
 * fields and all five listeners, and it may run only once.
 */
package com.teldero.hxgtpolice.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldero.hxgtpolice.R;

public class MonitorRealTimeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks whether unbind has already run.
   */
  private MonitorRealTimeActivity target;

  /**
   * Five click-bound views are kept here: surface, previous, next, back and take; back and take
   * have no field on the activity.
   */
  private View viewSurface;

  private View viewPrevious;

  private View viewNext;

  private View viewBack;

  private View viewTake;

  @UiThread
  public MonitorRealTimeActivity_ViewBinding(final MonitorRealTimeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout, and the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.mSurfaceView, "field 'mSurfaceView' and method 'click'");
    target.mSurfaceView = Utils.castView(view, R.id.mSurfaceView, "field 'mSurfaceView'", SurfaceView.class);
    viewSurface = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread has handled
    // the current one; doClick then passes the view to click, where its id picks the branch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Views that have no click binding are looked up and cast in a single step.
    target.realTimeName = Utils.findRequiredViewAsType(source, R.id.monitor_name, "field 'realTimeName'", TextView.class);
    target.monitorControl = Utils.findRequiredViewAsType(source, R.id.monitor_control, "field 'monitorControl'", RelativeLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.mProgressBar, "field 'mProgressBar'", RelativeLayout.class);
    target.monitorDefinition = Utils.findRequiredViewAsType(source, R.id.monitor_definition, "field 'monitorDefinition'", CheckBox.class);
    target.monitorDistanceContainer = Utils.findRequiredViewAsType(source, R.id.monitor_distance_container, "field 'monitorDistanceContainer'", RelativeLayout.class);
    target.monitorDirect = Utils.findRequiredViewAsType(source, R.id.monitor_direct, "field 'monitorDirect'", RelativeLayout.class);
    target.monitorReduce = Utils.findRequiredViewAsType(source, R.id.monitor_reduce, "field 'monitorReduce'", ImageView.class);
    target.monitorPlus = Utils.findRequiredViewAsType(source, R.id.monitor_plus, "field 'monitorPlus'", ImageView.class);
    target.monitorUp = Utils.findRequiredViewAsType(source, R.id.monitor_up, "field 'monitorUp'", ImageView.class);
    target.monitorLeft = Utils.findRequiredViewAsType(source, R.id.monitor_left, "field 'monitorLeft'", ImageView.class);
    target.monitorRight = Utils.findRequiredViewAsType(source, R.id.monitor_right, "field 'monitorRight'", ImageView.class);
    target.monitorDown = Utils.findRequiredViewAsType(source, R.id.monitor_down, "field 'monitorDown'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.monitor_previous, "field 'monitorPrevious' and method 'click'");
    target.monitorPrevious = Utils.castView(view, R.id.monitor_previous, "field 'monitorPrevious'", ImageView.class);
    viewPrevious = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.monitor_next, "field 'monitorNext' and method 'click'");
    target.monitorNext = Utils.castView(view, R.id.monitor_next, "field 'monitorNext'", ImageView.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Back and take have only a click binding, so the view is stored just so unbind can clear its
    // listener.
    view = Utils.findRequiredView(source, R.id.back, "method 'click'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.monitor_take, "method 'click'");
    viewTake = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MonitorRealTimeActivity target = this.target;
    // A second call throws, because the first call sets target to null before anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSurfaceView = null;
    target.realTimeName = null;
    target.monitorControl = null;
    target.mProgressBar = null;
    target.monitorDefinition = null;
    target.monitorDistanceContainer = null;
    target.monitorDirect = null;
    target.monitorReduce = null;
    target.monitorPlus = null;
    target.monitorUp = null;
    target.monitorLeft = null;
    target.monitorRight = null;
    target.monitorDown = null;
    target.monitorPrevious = null;
    target.monitorNext = null;

    // Listeners are removed so that these views stop forwarding clicks to the activity, and then
    // the references are dropped.
    viewSurface.setOnClickListener(null);
    viewSurface = null;
    viewPrevious.setOnClickListener(null);
    viewPrevious = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewTake.setOnClickListener(null);
    viewTake = null;
  }
}
