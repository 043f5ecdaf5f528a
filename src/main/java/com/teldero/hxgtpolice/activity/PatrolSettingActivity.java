/*
 * Runs the map screen where a user picks a community from a list, sees its phase circles and saved
 * patrol points, and adds or deletes points. onCreate loads the communities through
 * communityObserver, which fills the adapter and selects the first one; a list tap changes
 * selectedCommunity and calls showCommunity, and refreshOverlays clears the map and redraws it
 * from that community's lists. A map tap opens a confirm dialog, then a naming window whose button
 * posts the new point; a tap on a saved marker opens a delete window, then a confirm dialog, then
 * the delete request. selectedCommunity and infoWindow are state shared by all these callbacks,
 * and a non-null infoWindow makes the next map tap close the window instead of starting a new
 * point.
 */
package com.teldero.hxgtpolice.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.teldero.hxgtpolice.R;
import com.teldero.hxgtpolice.adapter.PatrolCommunityAdapter;
import com.teldero.hxgtpolice.api.LoadingObserver;
import com.teldero.hxgtpolice.api.PoliceApi;
import com.teldero.hxgtpolice.f.DisplayUtils;
import com.teldero.hxgtpolice.f.ToastUtils;
import com.teldero.hxgtpolice.f.UserStore;
import com.teldero.hxgtpolice.pojo.PatrolCommunity;
import com.teldero.hxgtpolice.pojo.PatrolPhase;
import com.teldero.hxgtpolice.pojo.PatrolPoint;
import com.teldero.hxgtpolice.pojo.User;
import com.teldero.hxgtpolice.view.KeyboardVisibilityDetector;
import com.teldero.hxgtpolice.view.RecycleViewDivider;
import com.alralor.dialog.ConfirmDialog;
import com.alralor.dialog.WaitDialog;

import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Views are bound in onCreate, and the request observers and click listeners are field
 * initializers, so they exist before onCreate runs.
 */
public class PatrolSettingActivity extends BaseActivity {
    @BindView(R.id.mMapView)
    MapView mMapView;
    @BindView(R.id.patrol_bottom)
    View patrolBottom;
    @BindView(R.id.patrol_list_container)
    LinearLayout patrolListContainer;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    private User user;
    private List<PatrolCommunity> communities;
    /**
     * Null until the load returns a non-empty list or the user taps a community; while it is null,
     * map and POI taps do nothing. The create and delete success handlers change this community's
     * point list in place.
     */
    private PatrolCommunity selectedCommunity;
    private BaiduMap baiduMap;
    private BitmapDescriptor markerIcon;
    /**
     * Set each time a create or delete window is shown, and cleared only by the next map or POI
     * tap, which then closes the window rather than asking for a new point.
     */
    private InfoWindow infoWindow;
    private PatrolCommunityAdapter communityAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrol_setting);
        ButterKnife.bind(this);
        user = UserStore.getUser(context);
        // Posting defers the read until after layout, when patrolBottom has a measured height;
        // read directly in onCreate, getHeight would still be 0.
        patrolBottom.post(new Runnable() {
            @Override
            public void run() {
                setListHeight(patrolBottom.getHeight());
            }
        });

        baiduMap = mMapView.getMap();
        baiduMap.setOnMapClickListener(mapClickListener);
        baiduMap.setOnMarkerClickListener(markerClickListener);
        // The same icon is used for unsaved markers from addMarker and for saved markers from
        // drawPoints.
        markerIcon = BitmapDescriptorFactory
                .fromResource(R.mipmap.patrol_marker_red);
        // The adapter is built before the load starts so that communityObserver.onSuccess finds
        // communityAdapter already set.
        initRecyclerView();
        loadCommunities(user);
    }

    @Override
    protected void handleMessage(Message msg) {

    }


    @OnClick({R.id.back, R.id.patrol_exchange})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.patrol_exchange:
                // patrol_exchange is a CheckBox: checked stretches the list to the map's full
                // height, and unchecked shrinks it back to the height of the bottom panel.
                if (((CheckBox) view).isChecked()) {
                    setListHeight(mMapView.getHeight());
                } else {
                    setListHeight(patrolBottom.getHeight());
                }
                break;
        }
    }

    //新增确认的监听
    public ConfirmDialog.OnConfirmListener createConfirmListener = new ConfirmDialog.OnConfirmListener<LatLng>() {
        @Override
        public void onCancel() {

        }

        @Override
        public void onAccept(LatLng position) {
            createPoint(position);
        }

        // Drops a marker with no extraInfo at the tapped spot, so tapping it opens nothing, and
        // then shows a window with a name field and a create button anchored there.
        public void createPoint(final LatLng position) {
            addMarker(position);
            final View createLayout = View.inflate(context, R.layout.patrol_create, null);
            final EditText nameInput = createLayout.findViewById(R.id.patrol_create_name);
            // Gaining focus brings up the soft keyboard and losing it hides it, so focusing the
            // field is enough to open the keyboard.
            nameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                    if (!hasFocus) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                    } else {
                        imm.showSoftInput(v, 0);
                    }
                }
            });
            TextView createBtn = createLayout.findViewById(R.id.patrol_create);
            // Each window gets its own listener holding this field and this position, so the
            // request sends the coordinates of the spot that was tapped.
            createBtn.setOnClickListener(new CreatePointClickListener(nameInput, position));
            infoWindow = new InfoWindow(createLayout, position, -110);
            //显示此infoWindow
            baiduMap.showInfoWindow(infoWindow);

            // Requesting focus from a layout callback waits until the window's view is attached;
            // the focus change then opens the keyboard through the listener above. The callback
            // runs on every layout pass of the field, not only the first.
            nameInput.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            //使EditText触发一次获焦事件
                            nameInput.requestFocus();
                        }
                    });

        }

    };


    /**
     * Shows a toast with the reported visibility; keyboardHeight is ignored.
     */
    private KeyboardVisibilityDetector.KeyboardVisibilityListener keyboardListener = new KeyboardVisibilityDetector.KeyboardVisibilityListener() {
        @Override
        public void onVisibilityChanged(boolean isShow, int keyboardHeight) {
            ToastUtils.showToast(context, "isShow = " + isShow);

        }
    };

    /**
     * Posts one new point for the window that created it. pointName is captured at click time so
     * that onSuccess stores the same name that was sent.
     */
    class CreatePointClickListener implements View.OnClickListener {
        private EditText nameInput;
        private LatLng position;
        private String pointName;
        /**
         * Each listener has its own observer; the wait dialog opened in onStart is dismissed on
         * success and on failure alike.
         */
        private Observer<PatrolPoint> createObserver = new LoadingObserver<PatrolPoint>() {
            private WaitDialog waitDialog;

            @Override
            public void onStart() {
                waitDialog = new WaitDialog(activity);
                waitDialog.show();
            }

            @Override
            public void onSuccess(PatrolPoint patrolPoint) {
                if (waitDialog != null) {
                    waitDialog.dismiss();
                }
                ToastUtils.showToast(context, R.string.patrol_create_success);
                // The server result is filled in with the local name and coordinates before it is
                // added to selectedCommunity, which gets a list for its first point. This assumes
                // selectedCommunity has not changed since the click.
                patrolPoint.setPatrolname(pointName);
                patrolPoint.setLatitude(position.latitude);
                patrolPoint.setLongitude(position.longitude);
                if (selectedCommunity.getPatrolarr() == null) {
                    selectedCommunity.setPatrolarr(new ArrayList<PatrolPoint>());
                }
                selectedCommunity.getPatrolarr().add(patrolPoint);
                // The redraw clears the map, so the unsaved marker from addMarker is replaced by a
                // saved marker with extraInfo, which can then be tapped to delete it.
                refreshOverlays(selectedCommunity);
            }

            @Override
            public void onFailure(Throwable e) {
                if (waitDialog != null) {
                    waitDialog.dismiss();
                }
                ToastUtils.showToast(context, e.getMessage());
            }

            @Override
            public void onFinish() {

            }
        };

        public CreatePointClickListener(EditText nameInput, LatLng position) {
            this.nameInput = nameInput;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            this.pointName = nameInput.getText().toString();
            // A blank name only shows a toast; nothing is sent and the window stays open, so the
            // user can type a name and press again.
            if (TextUtils.isEmpty(pointName)) {
                ToastUtils.showToast(context, R.string.patrol_name_null);
            } else {
                // The request carries the user, the station, the selected community's icid, the
                // name and both coordinates.
                Map<String, Object> map = new HashMap<>();
                map.put("userid", user.getUserid());
                map.put("stationid", user.getStationid());
                map.put("icid", selectedCommunity.getIcid());
                map.put("patrolname", pointName);
                map.put("latitude", position.latitude);
                map.put("longitude", position.longitude);
                PoliceApi.getInstance().createPatrolPoint(map, createObserver);
            }
        }
    }

    private BaiduMap.OnMapClickListener mapClickListener = new BaiduMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng position) {
            // Taps are ignored until some community is selected.
            if (selectedCommunity != null) {
                // A tap made while a window is showing only closes it and redraws, which also
                // removes an unsaved marker left by an abandoned create. For example, tap A then
                // confirm shows the window at A; tap B closes it and the marker at A disappears;
                // tap C opens a new dialog.
                if (infoWindow != null) {
                    infoWindow = null;
                    baiduMap.hideInfoWindow();
                    refreshOverlays(selectedCommunity);
                } else {
                    new ConfirmDialog.Builder<>(activity)
                            .title(R.string.patrol_point_setting)
                            .data(position)
                            .listener(createConfirmListener)
                            .build()
                            .show();
                }
            }
        }

        // Same two-step rule as onMapClick, using the position of the tapped POI; returning false
        // does not consume the event.
        @Override
        public boolean onMapPoiClick(MapPoi mapPoi) {
            if (selectedCommunity != null) {
                if (infoWindow != null) {
                    infoWindow = null;
                    baiduMap.hideInfoWindow();
                    refreshOverlays(selectedCommunity);
                } else {
                    new ConfirmDialog.Builder<>(activity)
                            .title(R.string.patrol_point_setting)
                            .data(mapPoi.getPosition())
                            .listener(createConfirmListener)
                            .build()
                            .show();
                }
            }
            return false;
        }
    };

    /**
     * The index from the adapter points into communities. The highlight is set before
     * notifyDataSetChanged so the list redraws with the new selection, and then the map moves to
     * the chosen community.
     */
    private PatrolCommunityAdapter.TagClickListener communityClickListener =
            new PatrolCommunityAdapter.TagClickListener<Integer>() {
                @Override
                public void onTagClick(Integer position) {
                    communityAdapter.setSelectedPosition(position);
                    communityAdapter.notifyDataSetChanged();
                    selectedCommunity = communities.get(position);
                    showCommunity(selectedCommunity);
                }
            };

    private BaiduMap.OnMarkerClickListener markerClickListener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            Bundle extraInfo = marker.getExtraInfo();
            // The extraInfo Bundle only exists on markers made in drawPoints. A marker made by
            // addMarker has none: it is not saved yet, so there is nothing to delete.
            if (extraInfo == null) {
                return false;
            }
            // The window shows the name stored in the marker's bundle, and its button carries the
            // stored id into the delete flow.
            View deleteLayout = View.inflate(context, R.layout.patrol_delete, null);
            TextView nameTxt = deleteLayout.findViewById(R.id.patrol_delete_name);
            nameTxt.setText(extraInfo.getString("name"));
            TextView deleteBtn = deleteLayout.findViewById(R.id.patrol_delete);
            deleteBtn.setOnClickListener(new DeletePointClickListener(extraInfo.getInt("id")));
            infoWindow = new InfoWindow(deleteLayout, marker.getPosition(), -110);
            //显示此infoWindow
            baiduMap.showInfoWindow(infoWindow);
            return false;
        }
    };

    /**
     * Removes the first point whose id matches the one in the server's response, then redraws. The
     * list is present here because deletable markers only come from drawPoints, which runs only
     * when getPatrolarr() is not null. If no id matches, the list stays as it is and the map is
     * still redrawn.
     */
    private Observer<PatrolPoint> deletePointObserver = new LoadingObserver<PatrolPoint>() {
        private WaitDialog waitDialog;

        @Override
        public void onStart() {
            waitDialog = new WaitDialog(activity);
            waitDialog.show();
        }

        @Override
        public void onSuccess(PatrolPoint patrolPoint) {
            if (waitDialog != null) {
                waitDialog.dismiss();
            }
            Iterator<PatrolPoint> iterator = selectedCommunity.getPatrolarr().iterator();
            while (iterator.hasNext()) {
                PatrolPoint point = iterator.next();
                if (point.getPatrolid() == patrolPoint.getPatrolid()) {
                    iterator.remove();
                    break;
                }
            }
            refreshOverlays(selectedCommunity);
        }

        @Override
        public void onFailure(Throwable e) {
            if (waitDialog != null) {
                waitDialog.dismiss();
            }
            ToastUtils.showToast(context, e.getMessage());
        }

        @Override
        public void onFinish() {

        }
    };

    /**
     * The Integer from the dialog is unboxed into deletePoint, and the patrol id is the only field
     * sent.
     */
    private ConfirmDialog.OnConfirmListener deleteConfirmListener = new ConfirmDialog.OnConfirmListener<Integer>() {
        @Override
        public void onCancel() {

        }

        @Override
        public void onAccept(Integer data) {
            deletePoint(data);
        }

        public void deletePoint(int pointId) {
            Map<String, Object> map = new HashMap<>();
            map.put("patrolid", pointId);
            PoliceApi.getInstance().deletePatrolPoint(map, deletePointObserver);
        }
    };

    /**
     * Holds the id of the marker whose window created it, so the confirm dialog deletes that
     * point.
     */
    class DeletePointClickListener implements View.OnClickListener {
        private int pointId;

        public DeletePointClickListener(int pointId) {
            this.pointId = pointId;
        }

        @Override
        public void onClick(View v) {
            new ConfirmDialog.Builder<>(activity)
                    .title(R.string.patrol_delete_pic)
                    .data(pointId)
                    .listener(deleteConfirmListener)
                    .build()
                    .show();
        }
    }

    /**
     * Adds a marker without an extraInfo Bundle; markerClickListener ignores it, and the next
     * refreshOverlays removes it because clear wipes every overlay.
     */
    private void addMarker(LatLng latLng) {
        MarkerOptions option = new MarkerOptions()
                .position(latLng)
                .icon(markerIcon);
        //在地图上添加Marker，并显示
        baiduMap.addOverlay(option);
    }

    /**
     * Animates the camera to the community's center at zoom 16.5 and then redraws its overlays;
     * the redraw does not wait for the animation to end.
     */
    private void showCommunity(PatrolCommunity community) {
        LatLng center = new LatLng(community.getIclatitude(), community.getIclongitude());
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(center).zoom(16.5f);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(
                builder.build()));
        refreshOverlays(community);
    }

    /**
     * Clear first, so nothing from a previously shown community or an abandoned create is left
     * behind; then phases and points are drawn. A null list is skipped, so a community with no
     * points shows only its phases.
     */
    private void refreshOverlays(PatrolCommunity community) {
        baiduMap.clear();
        List<PatrolPhase> phaseList = community.getPhasearr();
        if (phaseList != null) {
            drawPhases(phaseList);
        }
        List<PatrolPoint> points = community.getPatrolarr();
        if (points != null) {
            drawPoints(points);
        }
    }

    /**
     * Each phase adds two overlays, a semi-transparent circle of the phase's radius and a blue
     * 12sp label at its center, and all of them go to the map in one addOverlays call.
     */
    private void drawPhases(List<PatrolPhase> phases) {
        List<OverlayOptions> list = new ArrayList<>();
        for (PatrolPhase phase : phases) {
            LatLng latLng = new LatLng(phase.getPhaselatitude(), phase.getPhaselongitude());
            CircleOptions circleOptions = new CircleOptions().center(latLng)
                    .radius(phase.getRadius()).fillColor(0x334687C9);
            list.add(circleOptions);
            TextOptions textOptions = new TextOptions().position(latLng)
                    .text(phase.getPhasename()).fontColor(Color.BLUE)
                    .fontSize(DisplayUtils.spToPx(context, 12.0f));
            list.add(textOptions);
        }
        baiduMap.addOverlays(list);
    }

    /**
     * The Bundle holding name and id is what makes these markers tappable for deletion in
     * markerClickListener.
     */
    private void drawPoints(List<PatrolPoint> points) {
        List<OverlayOptions> list = new ArrayList<>();
        for (PatrolPoint point : points) {
            Bundle bundle = new Bundle();
            bundle.putString("name", point.getPatrolname());
            bundle.putInt("id", point.getPatrolid());
            MarkerOptions options = new MarkerOptions().
                    position(new LatLng(point.getLatitude(), point.getLongitude()))
                    .icon(markerIcon).
                            extraInfo(bundle);
            list.add(options);
        }
        baiduMap.addOverlays(list);
    }

    /**
     * Requests the communities for this station and user; the result arrives in communityObserver.
     */
    private void loadCommunities(User user) {
        Map<String, Object> map = new HashMap<>();
        map.put("stationid", user.getStationid());
        map.put("userid", user.getUserid());
        PoliceApi.getInstance().getPatrolCommunityList(map, communityObserver);
    }

    /**
     * On success it replaces communities with the server list, hands that list to the adapter and
     * shows the first entry. An empty list leaves selectedCommunity as it was, so on the first
     * load map taps stay ignored.
     */
    private Observer<List<PatrolCommunity>> communityObserver = new LoadingObserver<List<PatrolCommunity>>() {
        private WaitDialog waitDialog;

        @Override
        public void onStart() {
            waitDialog = new WaitDialog(activity);
            waitDialog.show();
        }

        @Override
        public void onSuccess(List<PatrolCommunity> data) {
            if (waitDialog != null) {
                waitDialog.dismiss();
            }
            PatrolSettingActivity.this.communities = data;
            communityAdapter.setItems(communities);
            communityAdapter.notifyDataSetChanged();
            if (communities.size() > 0) {
                selectedCommunity = communities.get(0);
                showCommunity(selectedCommunity);
            }
        }

        @Override
        public void onFailure(Throwable e) {
            if (waitDialog != null) {
                waitDialog.dismiss();
            }
            ToastUtils.showToast(context, e.getMessage());
        }

        @Override
        public void onFinish() {

        }
    };

    /**
     * Casting to RelativeLayout.LayoutParams requires patrolListContainer's parent to be a
     * RelativeLayout.
     */
    private void setListHeight(int height) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                patrolListContainer.getLayoutParams();
        layoutParams.height = height;
        patrolListContainer.setLayoutParams(layoutParams);
    }


    /**
     * A vertical list with dividers; item taps go to communityClickListener.
     */
    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(new RecycleViewDivider());
        mRecyclerView.setLayoutManager(manager);
        // The list starts empty so the adapter has a list before the load returns; it is replaced
        // in onSuccess.
        communities = new ArrayList<>();
        communityAdapter = new PatrolCommunityAdapter(context, communities);
        mRecyclerView.setAdapter(communityAdapter);
        communityAdapter.setItemClickListener(communityClickListener);
    }


    @Override
    public void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // 关闭定位图层
        baiduMap.setMyLocationEnabled(false);
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
        super.onDestroy();
    }
}
