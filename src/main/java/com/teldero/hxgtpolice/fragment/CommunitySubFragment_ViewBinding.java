/*
 * Binds CommunitySubFragment to its inflated layout for ButterKnife. The constructor fills the
 * eight count text views, the task entry and the refresh layout by id. It also gives each of the
 * five entry views a click listener that calls the fragment's click. unbind, reached from the
 * fragment's onDestroyView, nulls the same fields and removes every listener. It throws if called
 * twice, because target is cleared on the first call.
 */
package com.teldero.hxgtpolice.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldero.hxgtpolice.R;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

public class CommunitySubFragment_ViewBinding implements Unbinder {
  private CommunitySubFragment target;

  /**
   * The five View fields are held only so unbind can remove their listeners. The monitor, car
   * record, flow and open record views have no field in the fragment.
   */
  private View taskView;

  private View monitorView;

  private View carRecordView;

  private View flowView;

  private View openRecordView;

  @UiThread
  public CommunitySubFragment_ViewBinding(final CommunitySubFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the quoted field when the id
    // is missing from the layout or the view has another type, so a layout change shows up at bind
    // time.
    target.communityBuilding = Utils.findRequiredViewAsType(source, R.id.community_building, "field 'communityBuilding'", TextView.class);
    target.communityProprietor = Utils.findRequiredViewAsType(source, R.id.community_proprietor, "field 'communityProprietor'", TextView.class);
    target.communityOpen = Utils.findRequiredViewAsType(source, R.id.community_open, "field 'communityOpen'", TextView.class);
    target.communityMonitorNum = Utils.findRequiredViewAsType(source, R.id.community_monitor_num, "field 'communityMonitorNum'", TextView.class);
    target.communityRenter = Utils.findRequiredViewAsType(source, R.id.community_renter, "field 'communityRenter'", TextView.class);
    target.communityInto = Utils.findRequiredViewAsType(source, R.id.community_into, "field 'communityInto'", TextView.class);
    target.communityLeave = Utils.findRequiredViewAsType(source, R.id.community_leave, "field 'communityLeave'", TextView.class);
    target.communityDanger = Utils.findRequiredViewAsType(source, R.id.community_danger, "field 'communityDanger'", TextView.class);
    // community_task is both a field and a click target. One lookup serves both: castView checks
    // that it is a RelativeLayout, and the same view is kept in taskView for unbind.
    view = Utils.findRequiredView(source, R.id.community_task, "field 'communityTask' and method 'click'");
    target.communityTask = Utils.castView(view, R.id.community_task, "field 'communityTask'", RelativeLayout.class);
    taskView = view;
    // DebouncingOnClickListener ignores further clicks until the next frame, so a double tap opens
    // a single activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.refreshList = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshList'", PullToRefreshLayout.class);
    // These entries are looked up only for their clicks, so their description names just the
    // method.
    view = Utils.findRequiredView(source, R.id.community_monitor, "method 'click'");
    monitorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.community_car_record, "method 'click'");
    carRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.community_flow, "method 'click'");
    flowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.community_open_record, "method 'click'");
    openRecordView = view;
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
    CommunitySubFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.communityBuilding = null;
    target.communityProprietor = null;
    target.communityOpen = null;
    target.communityMonitorNum = null;
    target.communityRenter = null;
    target.communityInto = null;
    target.communityLeave = null;
    target.communityDanger = null;
    target.communityTask = null;
    target.refreshList = null;

    // Listeners are removed from the views themselves, so a view that outlives the fragment no
    // longer calls into it.
    taskView.setOnClickListener(null);
    taskView = null;
    monitorView.setOnClickListener(null);
    monitorView = null;
    carRecordView.setOnClickListener(null);
    carRecordView = null;
    flowView.setOnClickListener(null);
    flowView = null;
    openRecordView.setOnClickListener(null);
    openRecordView = null;
  }
}
