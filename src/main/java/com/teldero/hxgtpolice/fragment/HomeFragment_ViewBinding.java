/*
 * Binds HomeFragment's eighteen view fields from its inflated layout and routes clicks on the
 * police-room label, camera and notice container to HomeFragment.click. Each listener is a
 * ButterKnife DebouncingOnClickListener, which drops a repeat click that arrives before the
 * previous one has been handled. unbind nulls the fields and removes the three listeners, so it
 * may be called only once per binding.
 */
package com.teldero.hxgtpolice.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldero.hxgtpolice.R;
import com.teldero.hxgtpolice.view.CircleView;
import com.teldero.hxgtpolice.view.TopScrollView;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * The three click views are kept here so unbind can detach their listeners; the camera and
   * notice container have no field in the fragment to reach them through.
   */
  private View policeRoomView;
  private View cameraView;
  private View noticeContainerView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.refreshList = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshList'", PullToRefreshLayout.class);
    target.mTopScrollView = Utils.findRequiredViewAsType(source, R.id.mTopScrollView, "field 'mTopScrollView'", TopScrollView.class);
    target.homeTitle = Utils.findRequiredViewAsType(source, R.id.home_title, "field 'homeTitle'", RelativeLayout.class);
    target.homeCheckIn = Utils.findRequiredViewAsType(source, R.id.home_check_in, "field 'homeCheckIn'", CircleView.class);
    target.homeCheckOut = Utils.findRequiredViewAsType(source, R.id.home_check_out, "field 'homeCheckOut'", CircleView.class);
    target.homeDangerIn = Utils.findRequiredViewAsType(source, R.id.home_danger_in, "field 'homeDangerIn'", CircleView.class);
    target.homeNoticeGg = Utils.findRequiredViewAsType(source, R.id.home_notice_gg, "field 'homeNoticeGg'", TextView.class);
    target.homeNoticeXs = Utils.findRequiredViewAsType(source, R.id.home_notice_xs, "field 'homeNoticeXs'", TextView.class);
    target.homeCommunityNum = Utils.findRequiredViewAsType(source, R.id.home_community_num, "field 'homeCommunityNum'", TextView.class);
    target.homeProprietorNum = Utils.findRequiredViewAsType(source, R.id.home_proprietor_num, "field 'homeProprietorNum'", TextView.class);
    target.homeRenterNum = Utils.findRequiredViewAsType(source, R.id.home_renter_num, "field 'homeRenterNum'", TextView.class);
    target.homeDangerNum = Utils.findRequiredViewAsType(source, R.id.home_danger_num, "field 'homeDangerNum'", TextView.class);
    // home_police_room is both a field and a click target, so it is looked up once as a plain View
    // and then cast. The description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.home_police_room, "field 'homePoliceRoom' and method 'click'");
    target.homePoliceRoom = Utils.castView(view, R.id.home_police_room, "field 'homePoliceRoom'", TextView.class);
    policeRoomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.homeMonitor = Utils.findRequiredViewAsType(source, R.id.home_monitor, "field 'homeMonitor'", CircleView.class);
    target.homeGuard = Utils.findRequiredViewAsType(source, R.id.home_guard, "field 'homeGuard'", CircleView.class);
    target.homeCar = Utils.findRequiredViewAsType(source, R.id.home_car, "field 'homeCar'", CircleView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.mRadioGroup, "field 'mRadioGroup'", RadioGroup.class);
    // The camera and notice container only get listeners; HomeFragment keeps no field for them.
    view = Utils.findRequiredView(source, R.id.home_camera, "method 'click'");
    cameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_notice_container, "method 'click'");
    noticeContainerView = view;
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
    HomeFragment target = this.target;
    // target was nulled by the first call, so a second unbind throws. HomeFragment calls it once,
    // in onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshList = null;
    target.mTopScrollView = null;
    target.homeTitle = null;
    target.homeCheckIn = null;
    target.homeCheckOut = null;
    target.homeDangerIn = null;
    target.homeNoticeGg = null;
    target.homeNoticeXs = null;
    target.homeCommunityNum = null;
    target.homeProprietorNum = null;
    target.homeRenterNum = null;
    target.homeDangerNum = null;
    target.homePoliceRoom = null;
    target.homeMonitor = null;
    target.homeGuard = null;
    target.homeCar = null;
    target.mViewPager = null;
    target.mRadioGroup = null;

    // Clearing the listeners removes the anonymous classes that still refer to the fragment
    // through the captured final target.
    policeRoomView.setOnClickListener(null);
    policeRoomView = null;
    cameraView.setOnClickListener(null);
    cameraView = null;
    noticeContainerView.setOnClickListener(null);
    noticeContainerView = null;
  }
}
