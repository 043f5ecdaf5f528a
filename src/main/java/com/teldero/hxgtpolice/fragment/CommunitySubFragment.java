/*
 * Shows the summary counts for one phase of a community in a pull-to-refresh page, and opens
 * detail screens from it. newInstance hands in the phase. lazyLoad and each pull-down call
 * loadPhaseCount, which sends the station, user, community and phase ids to PoliceApi.
 * countObserver then writes the eight counts into the bound text views and ends the refresh. Only
 * the page with phaseid 0, which CommunityFragment builds for all phases, shows the task entry.
 * Clicks start one activity per entry, most of them carrying the phase.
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
import com.teldero.hxgtpolice.activity.CarRecordActivity;
import com.teldero.hxgtpolice.activity.FloaterActivity;
import com.teldero.hxgtpolice.activity.MonitorListActivity;
import com.teldero.hxgtpolice.activity.OpenRecordActivity;
import com.teldero.hxgtpolice.activity.TaskActivity;
import com.teldero.hxgtpolice.api.PoliceApi;
import com.teldero.hxgtpolice.api.ResultObserver;
import com.teldero.hxgtpolice.f.UserStore;
import com.teldero.hxgtpolice.pojo.Phase;
import com.teldero.hxgtpolice.pojo.PhaseCount;
import com.teldero.hxgtpolice.pojo.User;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import io.reactivex.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * 小区概览
 */
public class CommunitySubFragment extends SubBaseFragment {

    Unbinder unbinder;

    @BindView(R.id.community_building) TextView communityBuilding;
    @BindView(R.id.community_proprietor) TextView communityProprietor;
    @BindView(R.id.community_open) TextView communityOpen;
    @BindView(R.id.community_monitor_num) TextView communityMonitorNum;
    @BindView(R.id.community_renter) TextView communityRenter;
    @BindView(R.id.community_into) TextView communityInto;
    @BindView(R.id.community_leave) TextView communityLeave;
    @BindView(R.id.community_danger) TextView communityDanger;
    @BindView(R.id.community_task) RelativeLayout communityTask;
    @BindView(R.id.refresh_list) PullToRefreshLayout refreshList;

    /**
     * Supplies the icid and phaseid for requests, the phase name for getTitle, and the extra
     * passed to the detail activities.
     */
    private Phase phase;

    /**
     * Static, so all instances share one user. Each onCreate reads it again from UserStore, and
     * every page sends the latest value read.
     */
    private static User user;

    private boolean initialLoad = true;

    public CommunitySubFragment() {
    }

    public static CommunitySubFragment newInstance(Phase phase) {
        CommunitySubFragment fragment = new CommunitySubFragment();
        fragment.phase = phase;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = UserStore.getUser(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_community_sub, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Only the all-phases page, phaseid 0, keeps the task entry visible.
        if (phase.getPhaseid() != 0) {
            communityTask.setVisibility(View.GONE);
        }

        // Pull-up is disabled, so only a pull-down reaches pullListener.
        refreshList.setPullUpEnable(false);
        refreshList.setOnPullListener(pullListener);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Loads the counts using the shared user and this page's phase.
     */
    @Override
    public void lazyLoad() {
        loadPhaseCount(user, phase);
    }

    /**
     * Returns the phase name, such as "全部" for the all-phases page.
     */
    @Override
    public String getTitle() {
        return phase.getPhasename();
    }

    @Override
    public void setPhase(Phase phase) {
        this.phase = phase;
    }

    @Override
    public Phase getPhase() {
        return phase;
    }

    /**
     * Completes countObserver after the views are unbound, as CommunityFragment does with its list
     * observer.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (countObserver != null) {
            countObserver.onComplete();
        }
    }

    /**
     * One handler serves the five entries, told apart by view id. The car record entry is the only
     * one that starts its activity without the phase.
     */
    @OnClick({R.id.community_task, R.id.community_monitor, R.id.community_car_record,
    R.id.community_flow, R.id.community_open_record})
    public void click(View view) {
        switch (view.getId()) {
            // 社区任务
            case R.id.community_task:
                Intent task = new Intent(context, TaskActivity.class);
                task.putExtra("phase", phase);
                startActivity(task);
                break;

            // 视频监控
            case R.id.community_monitor:
                Intent monitor = new Intent(context, MonitorListActivity.class);
                monitor.putExtra("phase", phase);
                startActivity(monitor);
                break;

            // 汽车
            case R.id.community_car_record:
                Intent carRecord = new Intent(context, CarRecordActivity.class);
                startActivity(carRecord);
                break;

            // 流动人员
            case R.id.community_flow:
                Intent floater = new Intent(context, FloaterActivity.class);
                floater.putExtra("phase", phase);
                startActivity(floater);
                break;

            // 开门记录
            case R.id.community_open_record:
                Intent openRecord = new Intent(context, OpenRecordActivity.class);
                openRecord.putExtra("phase", phase);
                startActivity(openRecord);
                break;

            default:
                break;
        }
    }

    /**
     * Example: on the all-phases page of community 12, the request carries icid 12 and phaseid 0;
     * the other pages carry their own phaseid. stationid and userid come from the user argument.
     */
    private void loadPhaseCount(User user, Phase phase) {
        Map<String, Object> params = new HashMap<>();
        params.put("stationid", user.getStationid());
        params.put("userid", user.getUserid());
        params.put("icid", phase.getIcid());
        params.put("phaseid", phase.getPhaseid());

        PoliceApi.getInstance().getPhaseCount(params, countObserver);

    }

    /**
     * Each count is shown as its decimal string. handleError ends the pull-down with FAIL and
     * leaves the texts alone, so the last counts stay on screen.
     */
    private Observer<PhaseCount> countObserver = new ResultObserver<PhaseCount>() {
        @Override
        public void handleResult(PhaseCount phaseCount) {
            // The pull-down refresh is ended on success and on error alike.
            refreshList.refreshFinish(PullToRefreshLayout.SUCCEED);
            communityBuilding.setText(String.valueOf(phaseCount.getBuildnum()));
            communityProprietor.setText(String.valueOf(phaseCount.getOwnernum()));
            communityOpen.setText(String.valueOf(phaseCount.getOpendoornum()));
            communityMonitorNum.setText(String.valueOf(phaseCount.getVideomonitornum()));
            communityRenter.setText(String.valueOf(phaseCount.getTenantnum()));
            communityInto.setText(String.valueOf(phaseCount.getNewchecknum()));
            communityLeave.setText(String.valueOf(phaseCount.getNewmoveaway()));
            communityDanger.setText(String.valueOf(phaseCount.getNewhighrisknum()));
        }

        @Override
        public void handleError(Throwable throwable) {
            refreshList.refreshFinish(PullToRefreshLayout.FAIL);
        }
    };

    /**
     * A pull-down sends the same request as lazyLoad. onLoadMore is not reached, since pull-up is
     * disabled in onCreateView.
     */
    private PullToRefreshLayout.OnPullListener pullListener = new PullToRefreshLayout.OnPullListener() {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            loadPhaseCount(user, phase);
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

        }
    };

}
