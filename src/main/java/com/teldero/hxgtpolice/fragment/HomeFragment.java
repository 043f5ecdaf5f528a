/*
 * Home screen with a looping banner pager and a row of radio indicators, two notice lines, area
 * counts, and a title bar that fades in as the page scrolls. onCreateView binds the views.
 * onActivityCreated then reads the stored User, attaches the scroll and pull listeners, builds the
 * pager, starts the auto-scroll timer and sends three requests whose observers write into the
 * bound views. Pull-to-refresh repeats the three requests. An OK result from the police-room list
 * reloads notices and counts. onDestroyView unbinds and completes the observers, so every view
 * access must fall between those two callbacks.
 */
package com.teldero.hxgtpolice.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.teldero.hxgtpolice.R;
import com.teldero.hxgtpolice.activity.NoticeActivity;
import com.teldero.hxgtpolice.activity.PoliceMonitorListActivity;
import com.teldero.hxgtpolice.activity.PoliceRoomListActivity;
import com.teldero.hxgtpolice.adapter.LoopADPagerAdapter;
import com.teldero.hxgtpolice.api.PoliceApi;
import com.teldero.hxgtpolice.api.ResultObserver;
import com.teldero.hxgtpolice.pojo.AreaCount;
import com.teldero.hxgtpolice.pojo.LoopAD;
import com.teldero.hxgtpolice.pojo.Notice;
import com.teldero.hxgtpolice.pojo.User;
import com.teldero.hxgtpolice.f.PollTimer;
import com.teldero.hxgtpolice.f.UserStore;
import com.teldero.hxgtpolice.view.CircleView;
import com.teldero.hxgtpolice.view.ObservableScrollView;
import com.teldero.hxgtpolice.view.TopScrollView;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends BaseFragment {

  /**
   * Filled in onCreate from the "param1" argument that newInstance stores.
   */
  private String firstParam;
  private String secondParam;
  Unbinder unbinder;

  @BindView(R.id.refresh_list)
  PullToRefreshLayout refreshList;
  @BindView(R.id.mTopScrollView)
  TopScrollView mTopScrollView;
  @BindView(R.id.home_title)
  RelativeLayout homeTitle;
  @BindView(R.id.home_check_in)
  CircleView homeCheckIn;
  @BindView(R.id.home_check_out)
  CircleView homeCheckOut;
  @BindView(R.id.home_danger_in)
  CircleView homeDangerIn;
  @BindView(R.id.home_notice_gg)
  TextView homeNoticeGg;
  @BindView(R.id.home_notice_xs)
  TextView homeNoticeXs;
  @BindView(R.id.home_community_num)
  TextView homeCommunityNum;
  @BindView(R.id.home_proprietor_num)
  TextView homeProprietorNum;
  @BindView(R.id.home_renter_num)
  TextView homeRenterNum;
  @BindView(R.id.home_danger_num)
  TextView homeDangerNum;
  @BindView(R.id.home_police_room)
  TextView homePoliceRoom;
  @BindView(R.id.home_monitor)
  CircleView homeMonitor;
  @BindView(R.id.home_guard)
  CircleView homeGuard;
  @BindView(R.id.home_car)
  CircleView homeCar;

  @BindView(R.id.mViewPager)
  ViewPager mViewPager;
  @BindView(R.id.mRadioGroup)
  RadioGroup mRadioGroup;

  private LoopADPagerAdapter loopAdapter;
  /**
   * Replaced by each banner result. pageChangeListener takes its size as the modulus, so
   * setupLoopViews creates it before the listener is attached.
   */
  private List<LoopAD> loopAds;
  private User user;
  /**
   * True from the timer's subscription until onError, onComplete or onDestroy. While it is false,
   * the next tick disposes the subscription instead of paging.
   */
  private boolean autoScrollActive = false;

  /**
   * Subscribed to PollTimer in onActivityCreated and moves the pager forward one animated page per
   * tick.
   */
  private Observer<Long> autoScrollObserver = new Observer<Long>() {

    private Disposable disposable = null;

    @Override
    public void onSubscribe(Disposable disposable) {
      this.disposable = disposable;
      autoScrollActive = true;
    }

    @Override
    public void onNext(Long l) {
      if (autoScrollActive) {
        // The item index keeps growing and is never wrapped here. onPageSelected maps it onto the
        // banners, so with 3 banners position 7 checks indicator 7 % 3 = 1.
        int nextItem = mViewPager.getCurrentItem() + 1;
        mViewPager.setCurrentItem(nextItem, true);
      } else {
        // Stops the timer on the first tick after the flag was cleared.
        disposable.dispose();
      }
    }

    @Override
    public void onError(Throwable e) {
      // disposable is still null only if no subscription ever arrived.
      if (disposable != null) disposable.dispose();
      autoScrollActive = false;
    }

    @Override
    public void onComplete() {
      if (disposable != null) disposable.dispose();
      autoScrollActive = false;
    }
  };

  /**
   * Of the three request observers, only this one ends the pull-to-refresh animation, on success
   * or failure; a success also rebuilds the indicators and pager.
   */
  private Observer<List<LoopAD>> loopAdObserver = new ResultObserver<List<LoopAD>>() {
    @Override
    public void handleResult(List<LoopAD> result) {

      refreshList.refreshFinish(PullToRefreshLayout.SUCCEED);

      loopAds = result;
      showLoopAds(loopAds);
    }

    @Override
    public void handleError(Throwable error) {
      refreshList.refreshFinish(PullToRefreshLayout.FAIL);
    }
  };

  private Observer<List<Notice>> noticeObserver = new ResultObserver<List<Notice>>() {
    @Override
    public void handleResult(List<Notice> result) {
      // One notice fills both lines with its title, two or more show the first two titles, and an
      // empty list puts the home_notice_gg string in both.
      if (result.size() == 1) {
        String title = result.get(0).getTitle();
        homeNoticeGg.setText(title);
        homeNoticeXs.setText(title);
      } else if (result.size() > 1) {
        homeNoticeGg.setText(result.get(0).getTitle());
        homeNoticeXs.setText(result.get(1).getTitle());
      } else {
        homeNoticeXs.setText(R.string.home_notice_gg);
        homeNoticeGg.setText(R.string.home_notice_gg);
      }
    }

    // A failed request leaves the notice lines showing their previous text.
    @Override
    public void handleError(Throwable error) {
    }
  };

  private Observer<AreaCount> countObserver = new ResultObserver<AreaCount>() {
    @Override
    public void handleResult(AreaCount result) {
      // Four totals go into text views as decimal strings and five figures go to CircleView
      // counters through setCurCount; homeMonitor is not updated here.
      homeCommunityNum.setText(String.valueOf(result.getIcnum()));
      homeProprietorNum.setText(String.valueOf(result.getOwnernum()));
      homeRenterNum.setText(String.valueOf(result.getTenantnum()));
      homeDangerNum.setText(String.valueOf(result.getHighrisknum()));
      homeCheckIn.setCurCount(result.getNewchecknum());
      homeCheckOut.setCurCount(result.getNewmoveaway());
      homeDangerIn.setCurCount(result.getNewhighrisknum());
      homeGuard.setCurCount(result.getRkenum());
      homeCar.setCurCount(result.getCarnum());
    }

    // A failed request leaves the counts as they were.
    @Override
    public void handleError(Throwable error) {
    }
  };

  private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
      // Skipped for an empty list, where the modulo would divide by zero. Otherwise the index
      // picks the matching indicator child, which showLoopAds creates one per banner.
      if (loopAds.size() > 0) {
        int index = position % loopAds.size();
        mRadioGroup.check(mRadioGroup.getChildAt(index).getId());
      }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
  };

  private PullToRefreshLayout.OnPullListener pullListener = new PullToRefreshLayout.OnPullListener() {
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
      // Sends the three requests again; only the banner answer finishes the refresh animation.
      loadLoopAds(user);
      loadNotices(user);
      loadAreaCount(user);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    }
  };

  // 滚动0~300px内标题栏背景由透明渐变为不透明
  private ObservableScrollView.ScrollViewListener scrollListener = new ObservableScrollView.ScrollViewListener() {

    // Recomputed on every scroll event from the current offset alone.
    private int alpha = 0;

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
      // With y = 150, alpha is 150 * 255 / 300 = 127 after integer division; y of 300 or more
      // gives 255, and y of zero or less gives 0.
      if (y <= 0) {
        alpha = 0;
      } else if (y > 0 && y <= 300) {
        alpha = y * 255 / 300;
      } else {
        alpha = 255;
      }

      homeTitle.setBackgroundColor(Color.argb(alpha, 207, 48, 44));
    }
  };

  private PullToRefreshLayout.OnPullProcessListener pullProcessListener = new PullToRefreshLayout.OnPullProcessListener() {
    @Override
    public void onPrepare(View view, int state) {
      // Shows the title bar again when a pull gesture begins to be prepared.
      homeTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart(View view, int state) {}

    @Override
    public void onHandling(View view, int state) {}

    @Override
    public void onFinish(View view, int state) {}

    @Override
    public void onPull(View view, float distance, int state) {
      // The title bar is hidden while the pull distance is positive and shown once it is zero or
      // less. The visibility checks only change it when the state actually differs.
      if (distance > 0) {
        if (homeTitle.getVisibility() == View.VISIBLE) {
          homeTitle.setVisibility(View.GONE);
        }
      } else {
        if (homeTitle.getVisibility() == View.GONE) {
          homeTitle.setVisibility(View.VISIBLE);
        }
      }
    }
  };

  /**
   * The values are stored in the fragment's argument Bundle, so they are still there when the
   * system re-creates the fragment; onCreate reads them back.
   */
  public static HomeFragment newInstance(String param1, String param2) {
    HomeFragment fragment = new HomeFragment();
    Bundle args = new Bundle();
    args.putString("param1", param1);
    args.putString("param2", param2);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      firstParam = getArguments().getString("param1");
      secondParam = getArguments().getString("param2");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated without attaching to the container. Binding here must come before
    // onActivityCreated, which uses the bound views.
    View view = inflater.inflate(R.layout.fragment_home, container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    // The User's station name labels the police-room view, and its ids go into every request
    // below.
    user = UserStore.getUser(context);
    homePoliceRoom.setText(user.getStationname());

    mTopScrollView.setScrollViewListener(scrollListener);
    refreshList.setPullUpEnable(false);
    refreshList.setOnPullListener(pullListener);
    refreshList.setOnRefreshProcessListener(pullProcessListener);
    // The pager, indicator and loopAds setup must come before the timer starts, because ticks page
    // the ViewPager and onPageSelected reads loopAds.
    setupLoopViews();
    PollTimer.subscribeInterval(autoScrollObserver);
    loadLoopAds(user);
    loadNotices(user);
    loadAreaCount(user);
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
    // The timer and the pending answers use the views just unbound; onActivityCreated starts
    // them again for the next view.
    autoScrollObserver.onComplete();
    loopAdObserver.onComplete();
    noticeObserver.onComplete();
    countObserver.onComplete();
  }

  @Override
  public void onDestroy() {
    // Only sets the flag; the timer subscription was already disposed in onDestroyView.
    autoScrollActive = false;
    super.onDestroy();
  }

  @OnClick({R.id.home_police_room, R.id.home_camera, R.id.home_notice_container})
  public void click(View v) {
    Intent intent = null;
    switch (v.getId()) {
      case R.id.home_police_room:
        intent = new Intent(context, PoliceRoomListActivity.class);
        // Request code 2000 is matched in onActivityResult to reload the station-dependent data.
        startActivityForResult(intent, 2000);
        break;
      case R.id.home_camera:
        intent = new Intent(context, PoliceMonitorListActivity.class);
        startActivity(intent);
        break;
      case R.id.home_notice_container:
        intent = new Intent(context, NoticeActivity.class);
        startActivity(intent);
        break;
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only RESULT_OK is handled, so a cancelled police-room list changes nothing.
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case 2000:
          // Re-reads the stored User so the new station name and ids apply. Banners are not
          // reloaded, only notices and counts.
          user = UserStore.getUser(context);
          homePoliceRoom.setText(user.getStationname());
          loadNotices(user);
          loadAreaCount(user);
          break;
      }
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  private void setupLoopViews() {
    // The pager starts with an empty list and one checked indicator, so getChildAt(0) exists
    // before the first banner answer arrives.
    loopAds = new ArrayList<>();
    mRadioGroup.addView(createIndicator());
    mRadioGroup.check(mRadioGroup.getChildAt(0).getId());
    loopAdapter = new LoopADPagerAdapter(getContext(), loopAds);
    mViewPager.setAdapter(loopAdapter);
    mViewPager.addOnPageChangeListener(pageChangeListener);
  }

  private void loadLoopAds(User user) {
    Map<String, Object> params = new HashMap<>();
    params.put("userid", user.getUserid());
    PoliceApi.getInstance().getBannerList(params, loopAdObserver);
  }

  private void showLoopAds(List<LoopAD> bannerList) {
    // At least one indicator is built, so getChildAt(0) below exists even for zero banners. For
    // example, 3 banners give 3 indicators with the first checked.
    int loopSize = Math.max(bannerList.size(), 1);
    mRadioGroup.removeAllViews();
    for (int i = 0; i < loopSize; i++) mRadioGroup.addView(createIndicator());
    mRadioGroup.check(mRadioGroup.getChildAt(0).getId());
    // The adapter takes the new list through loadBanners and is then told to redraw its pages.
    loopAdapter.loadBanners(bannerList);
    loopAdapter.notifyDataSetChanged();
  }

  private RadioButton createIndicator() {
    RadioButton button = new RadioButton(getContext());
    // Padding is given in pixels, 4 on the left and right, which spaces the indicator dots.
    button.setPadding(4, 0, 4, 0);
    button.setBackgroundColor(Color.TRANSPARENT);
    button.setButtonDrawable(R.drawable.radio_button);
    return button;
  }

  private void loadNotices(User user) {
    Map<String, Object> params = new HashMap<>();
    // Notices and counts are scoped by station and user, while banners are scoped by user only.
    params.put("stationid", user.getStationid());
    params.put("userid", user.getUserid());
    PoliceApi.getInstance().getNoticeList(params, noticeObserver);
  }

  private void loadAreaCount(User user) {
    Map<String, Object> params = new HashMap<>();
    params.put("stationid", user.getStationid());
    params.put("userid", user.getUserid());
    PoliceApi.getInstance().getAreaCount(params, countObserver);
  }
}
