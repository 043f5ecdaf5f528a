/*
 * Shows the user's communities as a row of tabs, with one page per phase. After the view is bound,
 * onActivityCreated builds an empty pager and asks PoliceApi for the community list of the user's
 * station. The shared communityObserver then picks the saved community or the first one, sets the
 * title and calls updatePhases, which rebuilds the pages and saves the community. Picking another
 * community in CommunityListActivity (request 2000) also goes through updatePhases. So does coming
 * back visible after the station has changed. The subFragments list is cleared and refilled in
 * place, and handed to the adapter again after each rebuild.
 */
package com.teldero.hxgtpolice.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.teldero.hxgtpolice.R;
import com.teldero.hxgtpolice.activity.CommunityListActivity;
import com.teldero.hxgtpolice.adapter.SubFragmentAdapter;
import com.teldero.hxgtpolice.api.PoliceApi;
import com.teldero.hxgtpolice.api.ResultObserver;
import com.teldero.hxgtpolice.f.CommunityStore;
import com.teldero.hxgtpolice.f.UserStore;
import com.teldero.hxgtpolice.pojo.Community;
import com.teldero.hxgtpolice.pojo.Phase;
import com.teldero.hxgtpolice.pojo.User;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 居家小区
 * <p>
 * Top-level tab with one page per phase of the selected community. A leading "全部" page covers
 * all phases.
 */
public class CommunityFragment extends BaseFragment {

    /**
     * Set by ButterKnife.bind in onCreateView and used in onDestroyView to release the bound
     * views.
     */
    Unbinder unbinder;

    @BindView(R.id.smart_tab) SmartTabLayout smartTab;
    @BindView(R.id.community_title) TextView communityTitle;
    @BindView(R.id.mViewPager) ViewPager mViewPager;

    private SubFragmentAdapter adapter;
    private List<SubBaseFragment> subFragments;
    /**
     * Copied in onCreate from the arguments bundle that newInstance fills.
     */
    private String firstParam, secondParam;

    /**
     * Kept so onHiddenChanged can compare its station id with the one UserStore holds now, to spot
     * a station change.
     */
    private User user;

    public CommunityFragment() {
    }

    /**
     * Both strings go into the arguments bundle under "param1" and "param2", so onCreate can read
     * them back, also after the system recreates the fragment.
     */
    public static CommunityFragment newInstance(String firstParam, String secondParam) {
        CommunityFragment fragment = new CommunityFragment();
        Bundle args = new Bundle();
        args.putString("param1", firstParam);
        args.putString("param2", secondParam);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_community, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Read before loadCommunities, which needs the station id and user id.
        user = UserStore.getUser(context);

        // The list starts empty; pages appear only once the community list answer reaches
        // updatePhases.
        subFragments = new ArrayList<>();
        adapter = new SubFragmentAdapter(getChildFragmentManager(), subFragments);
        mViewPager.setAdapter(adapter);
        // Keeps up to ten pages on each side of the current one alive, so moving between phases
        // does not recreate their sub fragments.
        mViewPager.setOffscreenPageLimit(10);

        // The tab strip is bound before any page exists; updatePhases binds it again after each
        // rebuild so the tabs follow the new pages.
        smartTab.setViewPager(mViewPager);

        loadCommunities(user);

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // A list answer still on its way would set the unbound title; onActivityCreated loads it
        // again for the next view.
        communityObserver.onComplete();
    }

    /**
     * Request code 2000 is the one onActivityResult checks to take the chosen community.
     */
    @OnClick(R.id.community_class)
    public void click(View view) {
        startActivityForResult(new Intent(context, CommunityListActivity.class), 2000);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            User newUser = UserStore.getUser(context);
            // 所属派出所已切换, 重新加载小区数据
            if (this.user.getStationid() != newUser.getStationid()) {
                // The new user is stored before loading, so loadCommunities sends the new station
                // id. The saved community is cleared so findSavedCommunity cannot pick one from
                // the old station. updatePhases(null) leaves the pager with no pages until the
                // answer arrives.
                this.user = newUser;
                CommunityStore.clearCommunity(context);
                updatePhases(null);
                loadCommunities(user);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; a cancelled pick leaves the current community and pages as
        // they were.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    // 选择小区
                    case 2000:
                        // The chosen community comes back as a Parcelable extra named "community";
                        // if it is absent, nothing changes.
                        Community community = data.getParcelableExtra("community");
                        if (community != null) {
                            communityTitle.setText(community.getIcname());
                            updatePhases(community);
                        }
                        break;

                    default:
                        break;
                }
                super.onActivityResult(requestCode, resultCode, data);
                break;

            default:
                break;
        }
    }

    /**
     * Takes the user as a parameter; both callers pass the current field. The answer goes to the
     * shared communityObserver.
     */
    private void loadCommunities(User user) {
        Map<String, Object> params = new HashMap<>();
        params.put("stationid", user.getStationid());
        params.put("userid", user.getUserid());

        PoliceApi.getInstance().getIcList(params, communityObserver);
    }

    /**
     * Shared by every community list request. An empty list leaves the title and pages unchanged.
     * Example: the saved community has icid 7 and the answer holds icids 3, 7 and 9, so the one
     * with 7 is shown; if none matched, icid 3, the first, would be shown.
     */
    private Observer<List<Community>> communityObserver = new ResultObserver<List<Community>>() {
        @Override
        public void handleResult(List<Community> communities) {
            if (communities.size() > 0) {
                Community lastCommunity = findSavedCommunity(communities);
                // 上次所选小区, 默认小区
                  if (lastCommunity == null) {
                      lastCommunity = communities.get(0);
                  }
                    communityTitle.setText(lastCommunity.getIcname());
                    updatePhases(lastCommunity);
            }
        }

        @Override
        public void handleError(Throwable throwable) {

        }
    };

    /**
     * update ViewPager items, recreate the sub fragments
     */
    private void updatePhases(Community community) {
        // Clearing first means a null community leaves the pager with no pages. Example: for a
        // community with two phases the pager gets three pages: "全部" with phaseid 0, then the two
        // phases. Each phase is stamped with the community's icid and name so its sub fragment can
        // send them with its requests.
        subFragments.clear();
        if (community != null) {
            List<Phase> phases = new ArrayList<>();
            // first page use all phases
            Phase allPhase =  new Phase();
            // phaseid 0 marks the all-phases page; CommunitySubFragment shows the task entry only
            // on that page.
            allPhase.setPhaseid(0);
            allPhase.setPhasename("全部");
            phases.add(allPhase);
            phases.addAll(community.getPhasearr());

            for (Phase phase : phases) {
                phase.setIcid(community.getIcid());
                phase.setIcname(community.getIcname());
                subFragments.add(CommunitySubFragment.newInstance(phase));
            }

            // The saved community carries the list with "全部" first, so what CommunityStore holds
            // matches the pages shown.
            community.setPhasearr(phases);
            CommunityStore.saveCommunity(context, community);
        }

        adapter.setFragments(subFragments);
        // notifyDataSetChanged makes the pager take the new page set; binding the tab layout again
        // rebuilds its tabs for those pages.
        adapter.notifyDataSetChanged();

        smartTab.setViewPager(mViewPager);
    }

    /**
     * Matches by icid only and returns the element from the fresh list, not the saved copy, so the
     * phases shown come from the server answer. Returns null when nothing is saved or no icid
     * matches.
     */
    private Community findSavedCommunity(List<Community> communities) {
        Community savedCommunity = CommunityStore.getCommunity(context);
        if (savedCommunity != null) {
            for (Community community : communities) {
                if (savedCommunity.getIcid() == community.getIcid()) {
                    return community;
                }
            }
        }
        return null;
    }


}
