/*
 * Lets the user pick a police station from a server list and saves it into the stored user. The
 * list is fetched for the user on open and on each pull-down refresh. The observer shows an
 * empty-list hint when nothing comes back and swaps the adapter's items. Submit copies the
 * selected room's station id and name into the user, saves it, and finishes with RESULT_OK and no
 * data, so the caller has to read the stored user to see the change.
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
import com.teldero.hxgtpolice.adapter.PoliceRoomAdapter;
import com.teldero.hxgtpolice.api.PoliceApi;
import com.teldero.hxgtpolice.api.ResultObserver;
import com.teldero.hxgtpolice.f.ToastUtils;
import com.teldero.hxgtpolice.f.UserStore;
import com.teldero.hxgtpolice.pojo.PoliceRoom;
import com.teldero.hxgtpolice.pojo.User;
import com.teldero.hxgtpolice.view.RecycleViewDivider;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 警室列表
 */
public class PoliceRoomListActivity extends BaseActivity {

    @BindView(R.id.refresh_list)
    PullToRefreshLayout refreshList;
    @BindView(R.id.list_hint)
    TextView listHint;

    private RecyclerView recyclerView;

    /**
     * Replaced by each successful load. Submit indexes it with the adapter's selection, so both
     * must hold the same list.
     */
    private List<PoliceRoom> rooms;

    private PoliceRoomAdapter adapter;

    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_police_room_list);
        ButterKnife.bind(this);
        // This user object is both the query source and the one changed and saved on submit.
        user = UserStore.getUser(context);
        initView();
        loadRooms(user);
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @OnClick({R.id.back, R.id.police_submit})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.police_submit:
                int position = adapter.getSelectedPosition();
                // A negative selection means none, and the screen stays open with a prompt.
                if (position >= 0) {
                    PoliceRoom room = rooms.get(position);
                    user.setStationid(room.getStationid());
                    user.setStationname(room.getStationname());
                    // Saving before finishing ensures the caller sees the new station when it
                    // reads storage after RESULT_OK.
                    UserStore.saveUser(context, user);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtils.showToast(context, R.string.police_room_null);
                }
                break;
            default:
                break;
        }
    }

    private void initView() {
        // Only pull-down refresh is enabled. The load-more callback below does nothing.
        refreshList.setPullUpEnable(false);
        refreshList.setOnPullListener(pullListener);
        recyclerView = (RecyclerView) refreshList.getPullableView();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new RecycleViewDivider());
        recyclerView.setLayoutManager(manager);
        rooms = new ArrayList<>();
        adapter = new PoliceRoomAdapter(context, rooms);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Only the user id is sent, and the result reaches roomObserver.
     */
    private void loadRooms(User user) {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", user.getUserid());
        PoliceApi.getInstance().getStationList(params, roomObserver);
    }

    private PullToRefreshLayout.OnPullListener pullListener = new PullToRefreshLayout.OnPullListener() {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            loadRooms(user);
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

        }
    };

    /**
     * Stops the refresh spinner as SUCCEED or FAIL either way. A failure leaves the previous list
     * and the hint state as they were.
     */
    private Observer<List<PoliceRoom>> roomObserver = new ResultObserver<List<PoliceRoom>>() {

        @Override
        public void handleResult(List<PoliceRoom> policeRooms) {
            refreshList.refreshFinish(PullToRefreshLayout.SUCCEED);
            // An empty result shows the hint, and any non-empty one hides it again after an
            // earlier empty load.
            if (policeRooms.size() == 0) {
                listHint.setVisibility(View.VISIBLE);
            } else {
                listHint.setVisibility(View.GONE);
            }
            // The adapter gets the same list it indexes on submit, so rooms.get(position) matches
            // the row the user tapped.
            PoliceRoomListActivity.this.rooms = policeRooms;
            adapter.setItems(PoliceRoomListActivity.this.rooms);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void handleError(Throwable e) {
            refreshList.refreshFinish(PullToRefreshLayout.FAIL);
        }
    };
}
