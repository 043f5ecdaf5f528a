/*
 * Shows the cameras of the user's police station and opens live view or playback for a tapped
 * camera. Pulling down reloads the list from the server, and the observer replaces the list the
 * adapter shows. Before opening either player, a camera access token cached in preferences is
 * checked. If it is missing or near expiry, a new token is fetched behind a wait dialog, applied
 * to the player, cached, and only then is the chosen screen started with the full camera list and
 * the tapped position.
 */
package com.teldero.hxgtpolice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldero.hxgtpolice.R;
import com.teldero.hxgtpolice.adapter.MonitorAdapter;
import com.teldero.hxgtpolice.api.LoadingObserver;
import com.teldero.hxgtpolice.api.PoliceApi;
import com.teldero.hxgtpolice.api.ResultObserver;
import com.teldero.hxgtpolice.f.GsonProvider;
import com.teldero.hxgtpolice.f.PreferenceUtils;
import com.teldero.hxgtpolice.f.ToastUtils;
import com.teldero.hxgtpolice.f.UserStore;
import com.teldero.hxgtpolice.pojo.Monitor;
import com.teldero.hxgtpolice.pojo.MonitorToken;
import com.teldero.hxgtpolice.pojo.User;
import com.teldero.hxgtpolice.view.RecycleViewDivider;
import com.teldero.yingshiyun.CameraPlayer;
import com.alralor.dialog.WaitDialog;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 警员监控列表
 */
public class PoliceMonitorListActivity extends BaseActivity {
    @BindView(R.id.list_hint)
    TextView listHint;
    @BindView(R.id.refresh_list)
    PullToRefreshLayout refreshList;

    /**
     * Taken from the pull-to-refresh layout rather than bound by id, because the layout hosts the
     * scrolling list as its pullable view.
     */
    private RecyclerView recyclerView;
    //监控设备数据数组
    private List<Monitor> monitors;
    //对应适配器
    private MonitorAdapter adapter;

    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_police_monitor);
        ButterKnife.bind(this);
        user = UserStore.getUser(context);
        initView();
        loadMonitors(user);
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @OnClick(R.id.back)
    public void click(View view) {
        finish();
    }

    private void initView() {
        // Only pull-down refresh is used. Load-more is turned off and its callback is empty.
        refreshList.setPullUpEnable(false);
        refreshList.setOnPullListener(pullListener);
        recyclerView = (RecyclerView) refreshList.getPullableView();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new RecycleViewDivider());
        recyclerView.setLayoutManager(manager);
        monitors = new ArrayList<>();
        adapter = new MonitorAdapter(context, monitors);
        adapter.setMode(1);
        // The adapter passes clicks on an item's buttons here. The row position travels in the
        // view's tag.
        adapter.setItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Station and user ids come from the user read in onCreate, so a refresh keeps querying the
     * same station until the screen is reopened.
     */
    private void loadMonitors(User user) {
        Map<String, Object> params = new HashMap<>();
        params.put("stationid", user.getStationid());
        params.put("userid", user.getUserid());
        PoliceApi.getInstance().getPoliceStationCameraList(params, monitorObserver);
    }

    // The cached token counts as valid until ten minutes before it expires
    private boolean hasValidToken() {
        String tokenJson = PreferenceUtils.getString(context, "token");
        if (TextUtils.isEmpty(tokenJson)) {
            return false;
        }
        // The stored JSON is parsed with the same Gson instance that wrote it in onSuccess.
        MonitorToken monitorToken = GsonProvider.gson.fromJson(tokenJson, MonitorToken.class);
        // Example: expireTime 1,000,600,000 ms minus 600,000 ms gives 1,000,000,000. The token is
        // reused only while the current time is at or below that.
        long time = monitorToken.getExpireTime() - 10 * 60 * 1000;
        return time >= System.currentTimeMillis();
    }

    /**
     * Only the user id is sent. The reply goes to the given observer, which decides which screen
     * to open.
     */
    private void requestToken(User user, Observer<MonitorToken> observer) {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", user.getUserid());
        PoliceApi.getInstance().getCameraToken(params, observer);
    }

    /**
     * Carries the camera bundle and a mode through the token request, so the screen picked at tap
     * time opens once the token arrives: 0 opens live view, anything else opens playback.
     */
    private class MonitorTokenObserver extends LoadingObserver<MonitorToken> {
        private WaitDialog dialog;
        private Bundle bundle;
        private int mode;

        public MonitorTokenObserver(Bundle bundle, int mode) {
            this.bundle = bundle;
            this.mode = mode;
        }

        @Override
        public void onStart() {
            // The dialog needs the activity, not the application context, to attach its window.
            dialog = new WaitDialog(PoliceMonitorListActivity.this.activity);
            dialog.show();
        }

        @Override
        public void onSuccess(MonitorToken monitorToken) {
            if (dialog != null) {
                dialog.dismiss();
            }
            // Setting the token on the player and caching it both matter. The player needs it now,
            // and the cache lets later taps skip the request until expiry nears.
            CameraPlayer.setAccessToken(monitorToken.getAccessToken());
            String tokenJson = GsonProvider.gson.toJson(monitorToken);
            PreferenceUtils.putString(PoliceMonitorListActivity.this.context, "token", tokenJson);
            Intent intent;
            if (mode == 0) {
                intent = new Intent(PoliceMonitorListActivity.this.context, MonitorRealTimeActivity.class);
            } else {
                intent = new Intent(PoliceMonitorListActivity.this.context, MonitorPlaybackListActivity.class);
            }
            intent.putExtras(bundle);
            startActivity(intent);
        }

        @Override
        public void onFailure(Throwable e) {
            if (dialog != null) {
                dialog.dismiss();
            }
            // The error message is shown as is, and the player screen is not opened.
            ToastUtils.showToast(PoliceMonitorListActivity.this.context, e.getMessage());
        }

        @Override
        public void onFinish() {

        }
    }

    /**
     * Ends the refresh spinner in both outcomes. On success the new list replaces both the field
     * and the adapter's items before redraw.
     */
    private Observer<List<Monitor>> monitorObserver = new ResultObserver<List<Monitor>>() {

        @Override
        public void handleResult(List<Monitor> monitors) {
            refreshList.refreshFinish(PullToRefreshLayout.SUCCEED);
            PoliceMonitorListActivity.this.monitors = monitors;
            adapter.setItems(PoliceMonitorListActivity.this.monitors);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void handleError(Throwable e) {
            refreshList.refreshFinish(PullToRefreshLayout.FAIL);
        }
    };

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The cast assumes the adapter stored an Integer position in the tag. Any other tag
            // type fails here.
            int position = (int) view.getTag();
            // Copied into an ArrayList because the bundle's parcelable list method takes only that
            // type. The player screens get every camera plus the index of the tapped one.
            ArrayList<Monitor> monitors = new ArrayList<>();
            monitors.addAll(PoliceMonitorListActivity.this.monitors);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("monitor", monitors);
            bundle.putInt("position", position);
            switch (view.getId()) {
                case R.id.monitor_realtime:
                    // With a valid cached token, the screen opens at once with no network call.
                    if (hasValidToken()) {
                        Intent intent = new Intent(context, MonitorRealTimeActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        requestToken(user, new MonitorTokenObserver(bundle, 0));
                    }
                    break;
                case R.id.monitor_playback:
                    // Same token check as live view, differing only in the target screen and in
                    // mode 1 for the deferred path.
                    if (hasValidToken()) {
                        Intent intent = new Intent(context, MonitorPlaybackListActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        requestToken(user, new MonitorTokenObserver(bundle, 1));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private PullToRefreshLayout.OnPullListener pullListener = new PullToRefreshLayout.OnPullListener() {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            loadMonitors(user);
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

        }
    };
}
