/*
 * Shows three FloaterFragment pages for the phase passed in the launching intent, switched by a
 * tab strip bound to the pager; back closes the page.
 */
package com.teldero.hxgtpolice.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldero.hxgtpolice.R;
import com.teldero.hxgtpolice.adapter.SubFragmentAdapter;
import com.teldero.hxgtpolice.fragment.FloaterFragment;
import com.teldero.hxgtpolice.fragment.SubBaseFragment;
import com.teldero.hxgtpolice.pojo.Phase;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 流动人口
 */

public class FloaterActivity extends BaseActivity {

  @BindView(R.id.smart_tab)
  SmartTabLayout smartTab;
  @BindView(R.id.mViewPager)
  ViewPager mViewPager;

  private List<SubBaseFragment> fragments;
  private SubFragmentAdapter pagerAdapter;

  @Override
  protected void handleMessage(Message message) {

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_floater);
    ButterKnife.bind(this);

    // The phase is null if the extra is absent, and is passed to each page as is.
    Phase phase = getIntent().getParcelableExtra("phase");

    fragments = new ArrayList<>();
    // The first argument 0, 1 and 2 gives each page its own index, while all share the same phase.
    fragments.add(FloaterFragment.newInstance(0, phase));
    fragments.add(FloaterFragment.newInstance(1, phase));
    fragments.add(FloaterFragment.newInstance(2, phase));

    pagerAdapter = new SubFragmentAdapter(getSupportFragmentManager(), fragments);
    mViewPager.setAdapter(pagerAdapter);
    // A limit of 3 covers the two pages besides the current one, so all three fragments stay alive
    // and keep their state when switching tabs.
    mViewPager.setOffscreenPageLimit(3);

    smartTab.setViewPager(mViewPager);
  }

  @OnClick({R.id.back})
  public void click(View view) {
    finish();
  }
}
