/*
 * Shows a pageable list of today's patrol records for the stored user, fetched ten at a time.
 * onCreate binds the views, sets up the RecyclerView inside the pull-to-refresh layout and
 * requests page 1. Pulling down reloads page 1, and pulling up requests the next page, worked out
 * from how many records are already loaded. Every request reports to one shared observer, which
 * reads the pageNum field to decide whether to replace or append results, which indicator to
 * finish and whether pull-up stays enabled. Tapping a row opens a dialog for the record held in
 * that row's tag.
 */
package com.teldero.hxgtpolice.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldero.hxgtpolice.R;
import com.teldero.hxgtpolice.adapter.PatrolRecordAdapter;
import com.teldero.hxgtpolice.api.PoliceApi;
import com.teldero.hxgtpolice.api.ResultObserver;
import com.teldero.hxgtpolice.dialog.PatrolDialog;
import com.teldero.hxgtpolice.f.DateFormatter;
import com.teldero.hxgtpolice.f.UserStore;
import com.teldero.hxgtpolice.pojo.PatrolRecord;
import com.teldero.hxgtpolice.pojo.User;
import com.teldero.hxgtpolice.view.RecycleViewDivider;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PatrolRecordActivity extends BaseActivity {

    @BindView(R.id.refresh_list)
    PullToRefreshLayout refreshList;
    @BindView(R.id.list_hint)
    TextView listHint;
    private RecyclerView recyclerView;
    private PatrolRecordAdapter adapter;
    /**
     * The page last requested. listObserver reads it, so it must be set before each loadRecords
     * call.
     */
    private int pageNum = 1;
    /**
     * Starts as the empty list given to the adapter. On page 1 it is replaced by the response
     * list, and on later pages the response is appended to it.
     */
    private List<PatrolRecord> records;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrol_record);
        ButterKnife.bind(this);

        // The user is read once here and reused by every later request, including refreshes.
        user = UserStore.getUser(context);

        initViews();
        loadRecords(user, pageNum);
    }

    @OnClick(R.id.back)
    public void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
        }
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    private void initViews() {
        // Pull-up stays off until a full page of ten records has arrived.
        refreshList.setPullUpEnable(false);
        refreshList.setOnPullListener(pullListener);

        recyclerView = (RecyclerView)refreshList.getPullableView();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(
                new RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL, 5,R.color.cf5f5f5));
        recyclerView.setLayoutManager(manager);
        // The adapter starts with an empty list, and handleResult later passes it the current list
        // through setItems.
        records = new ArrayList<>();
        adapter = new PatrolRecordAdapter(context, records);
        adapter.setItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
    }

    private void loadRecords(User user, int pageNum) {
        Map<String, Object> params = new HashMap<>();
        params.put("stationid", user.getStationid());
        params.put("userid", user.getUserid());
        params.put("find", "");
        // The query sends today's date and an empty find filter.
        params.put("time", DateFormatter.formatDate(new Date(), "yyyy-MM-dd"));
        // A page size of 10 matches the >= 10 check in handleResult and the division in
        // onLoadMore.
        params.put("pagesize", 10);
        params.put("pagenum", pageNum);

        PoliceApi.getInstance().getPatrolRecordList(params, listObserver);
    }

    private Observer<List<PatrolRecord>> listObserver = new ResultObserver<List<PatrolRecord>>() {
        @Override
        public void handleResult(List<PatrolRecord> patrolRecords) {
            // Page 1 ends the pull-down indicator and replaces records with the response list.
            // Later pages end the pull-up indicator and append instead.
            if (pageNum == 1) {
                refreshList.refreshFinish(PullToRefreshLayout.SUCCEED);
                records = patrolRecords;
            } else {
                refreshList.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                records.addAll(patrolRecords);
            }
            // The empty hint shows only when the first page comes back empty. An empty later page
            // hides it, because earlier records are still listed.
            if (pageNum == 1 && patrolRecords.size() == 0) {
                listHint.setVisibility(View.VISIBLE);
            } else {
                listHint.setVisibility(View.GONE);
            }
            // A full page means more records may exist, so pull-up is enabled. A short page, for
            // example 7 records, disables it.
            if (patrolRecords.size() >= 10) {
                refreshList.setPullUpEnable(true);
            } else {
                refreshList.setPullUpEnable(false);
            }
            // setItems is needed because after a page-1 response, records refers to a new list
            // that the adapter does not yet hold.
            adapter.setItems(records);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void handleError(Throwable e) {
            // On error, records and the adapter are left as they were, and only the active
            // indicator is ended with a failure state.
            if (pageNum == 1) {
                refreshList.refreshFinish(PullToRefreshLayout.FAIL);
            } else {
                refreshList.loadmoreFinish(PullToRefreshLayout.FAIL);
            }
        }
    };

    private PullToRefreshLayout.OnPullListener pullListener = new PullToRefreshLayout.OnPullListener() {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // Refresh resets to page 1, so handleResult replaces the list instead of appending.
            pageNum = 1;
            loadRecords(user, pageNum);
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // next page derived from the loaded count, 10 records per page
            pageNum = records.size() / 10 + 1;
            // For example, 20 loaded records give 20 / 10 + 1 = 3, so page 3 is requested.
            loadRecords(user, pageNum);
        }
    };

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cast assumes that the clicked view's tag holds a PatrolRecord.
            PatrolRecord record = (PatrolRecord) v.getTag();
            PatrolDialog dialog = new PatrolDialog(activity, record);
            dialog.show();
        }
    };
}
