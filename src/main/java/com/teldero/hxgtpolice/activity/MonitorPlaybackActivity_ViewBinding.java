/*
 * Connects MonitorPlaybackActivity to its layout. The constructor looks up each required view by
 * id in the source view, stores it in the activity's fields, and attaches debounced click
 * listeners to the surface and back views that forward to the activity's click method. unbind
 * reverses this by clearing the fields and listeners, and it may run only once.
 */
package com.teldero.hxgtpolice.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldero.hxgtpolice.R;

public class MonitorPlaybackActivity_ViewBinding implements Unbinder {
  private MonitorPlaybackActivity target;

  /**
   * The surface view is both a bound field and a click source, so it is kept here for unbind to
   * remove its listener.
   */
  private View surfaceView;

  /**
   * Kept only so unbind can remove the back button's listener.
   */
  private View backView;

  @UiThread
  public MonitorPlaybackActivity_ViewBinding(final MonitorPlaybackActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing or wrongly typed view is
    // reported against them.
    view = Utils.findRequiredView(source, R.id.mSurfaceView, "field 'mSurfaceView' and method 'click'");
    target.mSurfaceView = Utils.castView(view, R.id.mSurfaceView, "field 'mSurfaceView'", SurfaceView.class);
    surfaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.mProgressBar, "field 'mProgressBar'", ProgressBar.class);
    target.playbackName = Utils.findRequiredViewAsType(source, R.id.playback_name, "field 'playbackName'", TextView.class);
    target.playbackTitle = Utils.findRequiredViewAsType(source, R.id.playback_title, "field 'playbackTitle'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'click'");
    backView = view;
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
    MonitorPlaybackActivity target = this.target;
    // A second unbind finds target already null and throws, since the first call cleared it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSurfaceView = null;
    target.mProgressBar = null;
    target.playbackName = null;
    target.playbackTitle = null;

    surfaceView.setOnClickListener(null);
    surfaceView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
