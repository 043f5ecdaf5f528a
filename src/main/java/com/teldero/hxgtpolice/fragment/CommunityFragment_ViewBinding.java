/*
 * Connects CommunityFragment to its inflated layout for ButterKnife. The constructor looks up the
 * tab layout, pager and title by id, stores them in the fragment's fields, and routes clicks on
 * the community_class view to click. unbind, reached from the fragment's onDestroyView, nulls
 * those fields and removes the listener. A second call throws, because target is cleared on the
 * first.
 */
package com.teldero.hxgtpolice.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldero.hxgtpolice.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class CommunityFragment_ViewBinding implements Unbinder {
  private CommunityFragment target;

  private View communityClassView;

  @UiThread
  public CommunityFragment_ViewBinding(final CommunityFragment target, View source) {
    this.target = target;

    View view;
    target.smartTab = Utils.findRequiredViewAsType(source, R.id.smart_tab, "field 'smartTab'", SmartTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    target.communityTitle = Utils.findRequiredViewAsType(source, R.id.community_title, "field 'communityTitle'", TextView.class);
    // Kept only so unbind can remove its listener. DebouncingOnClickListener ignores further
    // clicks until the next frame, so a double tap starts CommunityListActivity once.
    view = Utils.findRequiredView(source, R.id.community_class, "method 'click'");
    communityClassView = view;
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
    CommunityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartTab = null;
    target.mViewPager = null;
    target.communityTitle = null;

    communityClassView.setOnClickListener(null);
    communityClassView = null;
  }
}
