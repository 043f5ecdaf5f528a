/*
 * Lists the people of one phase in a pull-to-refresh RecyclerView, chosen by type: 0 for new
 * residents, 1 for people who moved away, and any other value for high-risk people. newInstance
 * sets type and phase. lazyLoad and each pull-down send the phase's icid and phaseid to the
 * PoliceApi call for that type. All three calls share floaterObserver, which swaps the adapter's
 * items and shows the empty hint for an empty list. Tapping a row opens FloaterInfoActivity with
 * the Floater read from the clicked view's tag.
 */
package com.teldero.hxgtpolice.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.teldero.hxgtpolice.R;
import com.teldero.hxgtpolice.activity.FloaterInfoActivity;
import com.teldero.hxgtpolice.adapter.FloaterAdapter;
import com.teldero.hxgtpolice.api.PoliceApi;
import com.teldero.hxgtpolice.api.ResultObserver;
import com.teldero.hxgtpolice.pojo.Floater;
import com.teldero.hxgtpolice.pojo.Phase;
import com.teldero.hxgtpolice.view.RecycleViewDivider;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新入住人员, 新搬离人员, 新高危人员
 */
public class FloaterFragment extends SubBaseFragment {

    Unbinder unbinder;

    /**
     * Not bound by ButterKnife; it is the pullable child of refreshList, fetched in
     * initRecyclerView.
     */
    private RecyclerView recyclerView;

    @BindView(R.id.refresh_list) PullToRefreshLayout refreshList;
    @BindView(R.id.list_hint) TextView listHint;

    private FloaterAdapter adapter;

    private Phase phase;
    private List<Floater> floaters;
    /**
     * Picks both the request and the title: 0, 1, or anything else.
     */
    private int type;

    public FloaterFragment() {
    }

    public static FloaterFragment newInstance(int type, Phase phase) {
        FloaterFragment fragment = new FloaterFragment();
        fragment.type = type;
        fragment.phase = phase;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_floater, container, false);
        unbinder = ButterKnife.bind(this, view);

        initRecyclerView();

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void lazyLoad() {
        // Example: type 2 falls through to loadHighRisk, as would any value other than 0 and 1.
        if (type == 0) {
            loadNewcomers(phase);
        } else if (type == 1) {
            loadLeavers(phase);
        } else {
            loadHighRisk(phase);
        }
    }

    @Override
    public String getTitle() {
        // Follows the same split as lazyLoad, so type 5 also gets "新高危人员".
        return type == 0 ? "新入住人员" : type == 1 ? "新搬离人员" : "新高危人员";
    }

    @Override
    public void setPhase(Phase phase) {

    }

    @Override
    public Phase getPhase() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Needs refreshList bound, so it runs after ButterKnife.bind in onCreateView. The adapter
     * starts with an empty list that floaterObserver later replaces.
     */
    private void initRecyclerView() {
        refreshList.setPullUpEnable(false);
        refreshList.setOnPullListener(pullListener);

        // The cast expects the layout's pullable view to be a RecyclerView; any other view type
        // throws ClassCastException here.
        recyclerView = (RecyclerView) refreshList.getPullableView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        RecycleViewDivider divider = new RecycleViewDivider();
        recyclerView.addItemDecoration(divider);

        floaters = new ArrayList<>();
        adapter = new FloaterAdapter(context, floaters);
        adapter.setItemClickListener(clickListener);
        recyclerView.setAdapter(adapter);
    }

    private PullToRefreshLayout.OnPullListener pullListener = new PullToRefreshLayout.OnPullListener() {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // Same dispatch as lazyLoad, so a pull-down reloads the same kind of list.
            if (type == 0) {
                loadNewcomers(phase);
            } else if (type == 1) {
                loadLeavers(phase);
            } else {
               loadHighRisk(phase);
            }
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

        }
    };

    /**
     * The three loaders differ only in the PoliceApi call. Each sends icid and phaseid, with no
     * station or user id.
     */
    private void loadNewcomers(Phase phase) {
        Map<String, Object> params = new HashMap<>();
        params.put("icid", phase.getIcid());
        params.put("phaseid", phase.getPhaseid());

        PoliceApi.getInstance().getFloaterIcToCheck(params, floaterObserver);
    }

    private void loadLeavers(Phase phase) {
        Map<String, Object> params = new HashMap<>();
        params.put("icid", phase.getIcid());
        params.put("phaseid", phase.getPhaseid());

        PoliceApi.getInstance().getNewMoveAway(params, floaterObserver);
    }

    private void loadHighRisk(Phase phase) {
        Map<String, Object> params = new HashMap<>();
        params.put("icid", phase.getIcid());
        params.put("phaseid", phase.getPhaseid());

        PoliceApi.getInstance().getHighRiskNum(params, floaterObserver);
    }

    private Observer<List<Floater>> floaterObserver = new ResultObserver<List<Floater>>() {
        @Override
        public void handleResult(List<Floater> result) {
            // Each answer replaces the whole list rather than appending to it, since pull-up
            // loading is off. handleError keeps the old rows and hint state.
            refreshList.refreshFinish(PullToRefreshLayout.SUCCEED);
            if (result.size() == 0) {
                listHint.setVisibility(View.VISIBLE);
            } else {
                listHint.setVisibility(View.GONE);
            }

            floaters = result;
            adapter.setItems(floaters);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void handleError(Throwable throwable) {
            refreshList.refreshFinish(PullToRefreshLayout.FAIL);
        }
    };

    /**
     * Expects each row view to carry its Floater as the tag. The Floater goes to
     * FloaterInfoActivity as the "floater" extra.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Floater floater = (Floater) v.getTag();
            Intent info = new Intent(context, FloaterInfoActivity.class);
            info.putExtra("floater", floater);
            startActivity(info);
        }
    };
}
