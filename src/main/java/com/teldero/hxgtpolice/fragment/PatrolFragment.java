/*
 * Shows three patrol counts for the current user's station inside a pull-to-refresh layout and
 * opens the patrol map, record and setting screens. onActivityCreated reads the user from
 * UserStore, hides the setting row unless ispatrol is 1, turns off pull-up and makes the first
 * count request. Pull-down and station changes reuse requestPatrolCount, and every reply lands in
 * the single patrolObserver. The user field keeps the snapshot last requested, and onHiddenChanged
 * compares it with the stored user to decide whether to reload.
 */
package com.teldero.hxgtpolice.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.teldero.hxgtpolice.R;
import com.teldero.hxgtpolice.activity.PatrolMapActivity;
import com.teldero.hxgtpolice.activity.PatrolRecordActivity;
import com.teldero.hxgtpolice.activity.PatrolSettingActivity;
import com.teldero.hxgtpolice.api.PoliceApi;
import com.teldero.hxgtpolice.api.ResultObserver;
import com.teldero.hxgtpolice.pojo.PatrolCount;
import com.teldero.hxgtpolice.pojo.User;
import com.teldero.hxgtpolice.f.UserStore;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import io.reactivex.Observer;

import java.util.HashMap;
import java.util.Map;

public class PatrolFragment extends BaseFragment {
    @BindView(R.id.patrol_address_num)
    TextView patrolAddressNum;
    @BindView(R.id.patrol_record_total)
    TextView patrolRecordTotal;
    @BindView(R.id.patrol_record_month)
    TextView patrolRecordMonth;
    @BindView(R.id.refresh_list)
    PullToRefreshLayout refreshList;
    @BindView(R.id.patrol_setting)
    RelativeLayout patrolSetting;
    Unbinder binding;

    private String param1;
    private String param2;
    /**
     * Holds the user snapshot whose station the shown counts were requested for; onHiddenChanged
     * and pullListener read it.
     */
    private User user;

    /**
     * The three counts change only on success.
     */
    private Observer<PatrolCount> patrolObserver = new ResultObserver<PatrolCount>() {
        @Override
        public void handleResult(PatrolCount count) {
            // refreshFinish runs in both paths, so the pull indicator is always closed; it is also
            // called after the first load, when no pull took place.
            refreshList.refreshFinish(PullToRefreshLayout.SUCCEED);
            // Each count is shown as its decimal string, so a value of 12 displays as "12".
            patrolAddressNum.setText(String.valueOf(count.getXld()));
            patrolRecordTotal.setText(String.valueOf(count.getZxl()));
            patrolRecordMonth.setText(String.valueOf(count.getYxl()));
        }

        @Override
        public void handleError(Throwable e) {
            refreshList.refreshFinish(PullToRefreshLayout.FAIL);
        }
    };

    private PullToRefreshLayout.OnPullListener pullListener = new PullToRefreshLayout.OnPullListener() {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // A pull-down reloads for the stored user, not a fresh one from UserStore.
            requestPatrolCount(user);
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        }
    };

    /**
     * The arguments go into a Bundle so they survive re-creation; onCreate reads them back.
     */
    public static PatrolFragment newInstance(String param1, String param2) {
        PatrolFragment fragment = new PatrolFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework needs this public no-argument constructor to re-create the fragment.
     */
    public PatrolFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_patrol, container, false);
        // Binding must come before onActivityCreated, which uses refreshList and patrolSetting.
        binding = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        user = UserStore.getUser(context);
        // Any ispatrol value other than 1 hides the setting row, and nothing shows it again until
        // the view is created anew.
        if (user.getIspatrol() != 1) {
            patrolSetting.setVisibility(View.GONE);
        }

        refreshList.setPullUpEnable(false);
        refreshList.setOnPullListener(pullListener);
        requestPatrolCount(user);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
        patrolObserver.onComplete();
    }

    @OnClick({R.id.patrol_setting, R.id.patrol_report, R.id.patrol_record})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.patrol_report:
                // intent is declared within the first case, and later cases reuse it because a
                // switch body is one shared scope in Java.
                Intent intent = new Intent(context, PatrolMapActivity.class);
                startActivity(intent);
                break;
            case R.id.patrol_record:
                intent = new Intent(context, PatrolRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.patrol_setting:
                intent = new Intent(context, PatrolSettingActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged fires only on hide or show of an existing fragment, so the first display
        // relies on the request in onActivityCreated.
        if (!hidden) {
            // reload the counts only when the user's station has changed
            User user = UserStore.getUser(context);
            // For example, a stored stationid of 3 against a new 5 replaces the snapshot and
            // requests new counts; an equal stationid requests nothing.
            if (this.user.getStationid() != user.getStationid()) {
                this.user = user;
                requestPatrolCount(user);
            }
        }
    }

    /**
     * The user comes in as a parameter rather than from the field, so onHiddenChanged can pass the
     * fresh user it just read.
     */
    private void requestPatrolCount(User user) {
        Map<String, Object> params = new HashMap<>();
        params.put("stationid", user.getStationid());
        params.put("userid", user.getUserid());
        PoliceApi.getInstance().getPatrolCount(params, patrolObserver);
    }
}
