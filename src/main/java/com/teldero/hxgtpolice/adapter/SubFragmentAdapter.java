/*
 * Pages a ViewPager through a list of sub-fragments, taking each page title from its fragment and
 * letting the whole list be swapped through setFragments.
 */
package com.teldero.hxgtpolice.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import com.teldero.hxgtpolice.fragment.SubBaseFragment;

import java.util.List;

public class SubFragmentAdapter extends FragmentPagerAdapter {

    private List<SubBaseFragment> fragments;

    public void setFragments(List<SubBaseFragment> fragments) {
        this.fragments = fragments;
    }

    public SubFragmentAdapter(FragmentManager fragmentManager, List<SubBaseFragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class may return a fragment the FragmentManager already holds for this position
        // instead of the list's own instance, so the phase is copied from the list's fragment onto
        // whichever one is shown.
        SubBaseFragment fragment = (SubBaseFragment) super.instantiateItem(container, position);
        fragment.setPhase(fragments.get(position).getPhase());
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as changed, so after notifyDataSetChanged the pager rebuilds its pages
        // and new fragments or phases take effect.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getTitle();
    }
}
