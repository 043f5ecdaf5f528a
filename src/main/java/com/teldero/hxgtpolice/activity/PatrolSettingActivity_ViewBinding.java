/*
 * Binds PatrolSettingActivity to its layout. The constructor looks up the map, the bottom panel,
 * the list container and the RecyclerView by id, fails if one is missing, and wires the back and
 * exchange buttons to the activity's click method through debouncing listeners. unbind clears
 * those fields and listeners, and a second call throws.
 */
package com.teldero.hxgtpolice.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.teldero.hxgtpolice.R;

public class PatrolSettingActivity_ViewBinding implements Unbinder {
  private PatrolSettingActivity target;

  /**
   * The bound buttons are kept so that unbind can detach their listeners.
   */
  private View backView;

  private View exchangeView;

  @UiThread
  public PatrolSettingActivity_ViewBinding(final PatrolSettingActivity target, View source) {
    this.target = target;

    View view;
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mMapView, "field 'mMapView'", MapView.class);
    target.patrolBottom = Utils.findRequiredView(source, R.id.patrol_bottom, "field 'patrolBottom'");
    target.patrolListContainer = Utils.findRequiredViewAsType(source, R.id.patrol_list_container, "field 'patrolListContainer'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.patrol_exchange, "method 'click'");
    exchangeView = view;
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
    PatrolSettingActivity target = this.target;
    // target is nulled first, so this check is what makes a second unbind throw instead of
    // silently clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.patrolBottom = null;
    target.patrolListContainer = null;
    target.mRecyclerView = null;

    backView.setOnClickListener(null);
    backView = null;
    exchangeView.setOnClickListener(null);
    exchangeView = null;
  }
}
