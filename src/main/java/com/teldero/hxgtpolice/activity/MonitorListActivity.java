/*
 * Shows the camera list for one phase, passed in the intent under "phase", and lets the user
 * filter it by type, pick another phase, and open live or playback viewing for a camera. Every
 * load goes through loadMonitors, which sends the phase's icid and phaseid plus the filter type to
 * PoliceApi and reports into the single shared monitorObserver. That observer clears the list at
 * start and fills it through refreshList on success. Opening a camera first checks a cached camera
 * token in preferences; if the token is missing or near expiry, a TokenObserver fetches a new one,
 * stores it and then starts the viewer with the same bundle.
 */
package com.teldero.hxgtpolice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldero.hxgtpolice.R;
import com.teldero.hxgtpolice.adapter.MonitorAdapter;
import com.teldero.hxgtpolice.api.LoadingObserver;
import com.teldero.hxgtpolice.api.PoliceApi;
import com.teldero.hxgtpolice.pojo.Monitor;
import com.teldero.hxgtpolice.pojo.MonitorToken;
import com.teldero.hxgtpolice.pojo.Phase;
import com.teldero.hxgtpolice.pojo.User;
import com.teldero.hxgtpolice.f.GsonProvider;
import com.teldero.hxgtpolice.f.PreferenceUtils;
import com.teldero.hxgtpolice.f.ToastUtils;
import com.teldero.hxgtpolice.f.UserStore;
import com.teldero.hxgtpolice.view.RecycleViewDivider;
import com.teldero.yingshiyun.CameraPlayer;
import com.alralor.dialog.WaitDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonitorListActivity extends BaseActivity {

    @BindView(R.id.phase_title)
    TextView phaseTitle;
    @BindView(R.id.monitor_menu)
    RadioGroup monitorMenu;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    private Phase phase;
    private User user;
    private MonitorAdapter adapter;
    private List<Monitor> monitors;
    /**
     * Current filter, kept so that a phase change reloads with the same filter; it starts at 0,
     * which is all.
     */
    private int filterType = 0;
    /**
     * Shared by every loadMonitors call; a new load drops the one still in flight and closes its
     * dialog before onStart replaces the dialog field.
     */
    private Observer<List<Monitor>> monitorObserver = new LoadingObserver<List<Monitor>>() {

        private WaitDialog dialog;
        private Disposable disposable;

        @Override
        public void onSubscribe(Disposable d) {
            // When no earlier load is pending, both fields are null and these checks are skipped;
            // otherwise only the newest subscription is kept.
            if (disposable != null) disposable.dispose();
            if (dialog != null) dialog.dismiss();
            disposable = d;
            super.onSubscribe(d);
        }

        @Override
        public void onSuccess(List<Monitor> monitors) {
            if (dialog != null)
                dialog.dismiss();
            MonitorListActivity.this.monitors = monitors;
            refreshList();
        }

        @Override
        public void onFailure(Throwable e) {
            if (dialog != null)
                dialog.dismiss();
            ToastUtils.showToast(context, e.getMessage());
        }

        @Override
        public void onStart() {
            dialog = new WaitDialog(activity);
            dialog.show();
            monitors = new ArrayList<>();
            refreshList();
        }

        @Override
        public void onFinish() {

        }
    };
    /**
     * Filter values sent to the server: 0 all, 1 doorway, 2 build, 3 other.
     */
    private RadioGroup.OnCheckedChangeListener menuListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Every checked button reloads at once; an id outside these four cases leaves
            // filterType and the list unchanged.
            switch (checkedId) {
                case R.id.monitor_all:
                    filterType = 0;
                    loadMonitors(phase, filterType);
                    break;
                case R.id.monitor_doorway:
                    filterType = 1;
                    loadMonitors(phase, filterType);
                    break;
                case R.id.monitor_build:
                    filterType = 2;
                    loadMonitors(phase, filterType);
                    break;
                case R.id.monitor_other:
                    filterType = 3;
                    loadMonitors(phase, filterType);
                    break;
            }
        }
    };
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked view must carry its row index as an Integer tag. The whole list is
            // copied into an ArrayList because Bundle's putParcelableArrayList takes that type,
            // and the viewer receives the list together with the index.
            int position = (int) v.getTag();
            ArrayList<Monitor> list = new ArrayList<>();
            list.addAll(monitors);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("monitor", list);
            bundle.putInt("position", position);
            switch (v.getId()) {
                case R.id.monitor_playback:
                    if (isTokenValid()) {
                        Intent intent = new Intent(context, MonitorPlaybackListActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        // The 1 makes TokenObserver open the playback list, matching this branch;
                        // the realtime branch below passes 0.
                        requestToken(user, new TokenObserver(bundle, 1));
                    }
                    break;
                case R.id.monitor_realtime:
                    if (isTokenValid()) {
                        Intent intent = new Intent(context, MonitorRealTimeActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        requestToken(user, new TokenObserver(bundle, 0));
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_list);

        ButterKnife.bind(this);

        user = UserStore.getUser(context);
        phase = getIntent().getParcelableExtra("phase");
        // A phaseid of 0 is titled with the icname value, and any other id with the phase name.
        if (phase.getPhaseid() == 0)
            phaseTitle.setText(phase.getIcname());
        else
            phaseTitle.setText(phase.getPhasename());

        monitorMenu.setOnCheckedChangeListener(menuListener);

        setupRecyclerView();
        loadMonitors(phase, filterType);
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @OnClick({R.id.back, R.id.phase_class})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.phase_class:
                // Request code 2000 is matched in onActivityResult, which reads the chosen phase
                // from the result.
                startActivityForResult(new Intent(context, PhaseListActivity.class), 2000);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only phaseid and phasename are copied, so the current phase's icid stays for the next
        // load. For example, choosing phaseid 0 shows the selected icname and reloads with the
        // current filterType.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2000:
                    Phase selectedPhase = data.getParcelableExtra("phase");
                    phase.setPhaseid(selectedPhase.getPhaseid());
                    phase.setPhasename(selectedPhase.getPhasename());
                    if (selectedPhase.getPhaseid() == 0)
                        phaseTitle.setText(selectedPhase.getIcname());
                    else
                        phaseTitle.setText(phase.getPhasename());
                    loadMonitors(phase, filterType);
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The adapter starts with an empty list; refreshList later hands it each loaded list.
     */
    private void setupRecyclerView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(new RecycleViewDivider());
        mRecyclerView.setLayoutManager(mLayoutManager);
        monitors = new ArrayList<>();
        adapter = new MonitorAdapter(context, monitors);
        adapter.setItemClickListener(itemClickListener);
        mRecyclerView.setAdapter(adapter);
    }

    private void loadMonitors(Phase phase, int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("icid", phase.getIcid());
        params.put("phaseid", phase.getPhaseid());
        params.put("type", type);

        PoliceApi.getInstance().getPhaseCameraList(params, monitorObserver);
    }

    private void refreshList() {
        adapter.setItems(monitors);
        adapter.notifyDataSetChanged();
    }

    // the cached token counts as valid only while it has more than ten minutes left
    private boolean isTokenValid() {
        String accessToken = PreferenceUtils.getString(context, "token");
        if (TextUtils.isEmpty(accessToken)) {
            return false;
        } else {
            // The token is cached as MonitorToken JSON, and expireTime is compared as epoch
            // milliseconds. For example, an expiry 9 minutes away counts as invalid, because
            // 10*60*1000 = 600000 ms is subtracted first.
            MonitorToken token = GsonProvider.gson.fromJson(accessToken, MonitorToken.class);
            return token.getExpireTime()-10*60*1000 >= System.currentTimeMillis();
        }
    }

    /**
     * Asks for a camera token for the logged-in user's id; the observer passed in decides which
     * viewer opens afterwards.
     */
    private void requestToken(User user, Observer<MonitorToken> observer) {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", user.getUserid());
        PoliceApi.getInstance().getCameraToken(map, observer);
    }

    /**
     * Carries the click's bundle and viewer type through the token request: type 0 opens the live
     * viewer, and any other value opens the playback list.
     */
    private class TokenObserver extends LoadingObserver<MonitorToken> {

        private Bundle args;
        private WaitDialog dialog;
        private int type;

        public TokenObserver(Bundle b, int type) {
            args = b;
            this.type = type;
        }

        @Override
        public void onStart() {
            dialog = new WaitDialog(activity);
            dialog.show();
        }

        @Override
        public void onSuccess(MonitorToken monitorToken) {
            if (dialog != null)
                dialog.dismiss();
            // The new token goes to CameraPlayer and is cached as JSON under "token", where
            // isTokenValid reads it on later clicks, before the viewer starts.
            CameraPlayer.setAccessToken(monitorToken.getAccessToken());
            String json = GsonProvider.gson.toJson(monitorToken);
            PreferenceUtils.putString(context, "token", json);
            Intent intent;
            if (type == 0)
                intent = new Intent(context, MonitorRealTimeActivity.class);
            else
                intent = new Intent(context, MonitorPlaybackListActivity.class);
            intent.putExtras(args);
            startActivity(intent);
        }

        @Override
        public void onFailure(Throwable e) {
            if (dialog != null)
                dialog.dismiss();
            ToastUtils.showToast(context, e.getMessage());
        }

        @Override
        public void onFinish() {

        }
    }
}
