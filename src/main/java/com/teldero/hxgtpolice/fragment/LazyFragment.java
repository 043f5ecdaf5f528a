package com.teldero.hxgtpolice.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * 缓加载：视图每次生成后，对用户可见时加载一次
 */
public abstract class LazyFragment extends BaseFragment {

  // 是否需要进行加载
  private boolean needsLoad = true;

  // 视图是否已经生成，未生成时不能加载数据
  private boolean viewCreated = false;

  /**
   * The view now exists; loads at once only if the fragment is already visible and has not loaded
   * before.
   */
  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    viewCreated = true;
    if (getUserVisibleHint() && needsLoad) {
      needsLoad = false;
      lazyLoad();
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser && needsLoad && viewCreated) {
      // The flag is cleared before lazyLoad runs, so the load happens only once even if both
      // callbacks fire.
      needsLoad = false;
      lazyLoad();
    }
  }

  /**
   * A page detached by its pager (e.g. after the pages were replaced) gets a new view when attached again, which
   * loads again.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    viewCreated = false;
    needsLoad = true;
  }

  public abstract void lazyLoad();
}
