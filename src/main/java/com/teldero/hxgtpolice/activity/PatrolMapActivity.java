/*
 * Shows the logged-in user's patrol points on a map and lets the user start a patrol report for a
 * point they are standing near. Points are loaded for the stored user on create and again after
 * PatrolSubmitActivity returns OK, and each load redraws the markers. A location listener is
 * registered in onCreate. Location starts in onResume once fine-location permission is held or
 * granted, and stops in onPause. On each fix the listener moves the my-location dot, stores the
 * nearest unclocked point in range as selectedPoint and updates the status text; the first fix
 * also centres the map. The submit button opens PatrolSubmitActivity for selectedPoint.
 */
package com.teldero.hxgtpolice.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.teldero.location.LocationHelper;
import com.teldero.hxgtpolice.R;
import com.teldero.hxgtpolice.api.PoliceApi;
import com.teldero.hxgtpolice.api.ResultObserver;
import com.teldero.hxgtpolice.e.PermissionUtils;
import com.teldero.hxgtpolice.pojo.PatrolPoint;
import com.teldero.hxgtpolice.pojo.User;
import com.teldero.hxgtpolice.f.ToastUtils;
import com.teldero.hxgtpolice.f.UserStore;

import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PatrolMapActivity extends BaseActivity {

    @BindView(R.id.mMapView)
    MapView mMapView;
    @BindView(R.id.patrol_location)
    TextView patrolLocation;
    @BindView(R.id.patrol_location_status)
    TextView patrolLocationStatus;
    private BaiduMap baiduMap;
    private User user;
    /**
     * Null until the first load succeeds. While it is null, every fix is shown as out of range
     * with the street address.
     */
    private List<PatrolPoint> patrolPoints;
    private BitmapDescriptor redMarker, greyMarker;
    /**
     * Recomputed on every fix and read by the submit button, so it reflects the last location
     * received.
     */
    private PatrolPoint selectedPoint;

    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        // Belongs to this listener instance, so only the first fix after creation moves the
        // camera; later fixes leave any panning by the user alone.
        private boolean firstFix = true;

        @Override
        public void onReceiveLocation(BDLocation location) {

            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            baiduMap.setMyLocationData(locData);
            // A point in range shows its name and disables the status view. Otherwise the address
            // from the fix is shown and the status is enabled with the not-within text.
            if (patrolPoints != null) {
                selectedPoint = findNearestPoint(patrolPoints, new LatLng(location.getLatitude(),
                        location.getLongitude()));
                if (selectedPoint != null) {
                    patrolLocation.setText(selectedPoint.getPatrolname());
                    patrolLocationStatus.setEnabled(false);
                    patrolLocationStatus.setText(R.string.patrol_within);
                } else {
                    patrolLocation.setText(location.getAddrStr());
                    patrolLocationStatus.setEnabled(true);
                    patrolLocationStatus.setText(R.string.patrol_not_within);
                }
            } else {
                patrolLocation.setText(location.getAddrStr());
                patrolLocationStatus.setEnabled(true);
                patrolLocationStatus.setText(R.string.patrol_not_within);
            }
            if (firstFix) {
                firstFix = false;
                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(16.5f);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        }

        // Keeps the closest point whose isclock is 0 within the starting limit. For example, with
        // A unclocked at 300, B unclocked at 120 and C clocked at 50, C is skipped, A is kept and
        // then replaced by B. Because the test is <=, a point at exactly the limit counts, and a
        // later point at an equal distance wins the tie.
        private PatrolPoint findNearestPoint(List<PatrolPoint> points, LatLng position) {
            PatrolPoint selected = null;
            double nearest = 500; //相距不超过500米
            for (PatrolPoint point : points) {
                if (point.getIsclock() == 0) {
                    double distance = DistanceUtil.getDistance(position,
                            new LatLng(point.getLatitude(), point.getLongitude()));
                    if (distance <= nearest) {
                        nearest = distance;
                        selected = point;
                    }
                }
            }
            return selected;
        }

    };

    /**
     * A successful load replaces the list and redraws the markers. An error only shows a toast,
     * and the old points stay in use.
     */
    private Observer<List<PatrolPoint>> patrolPointObserver = new ResultObserver<List<PatrolPoint>>() {
        @Override
        public void handleResult(List<PatrolPoint> result) {
            patrolPoints = result;
            drawMarkers(patrolPoints);
        }

        @Override
        public void handleError(Throwable e) {
            ToastUtils.showToast(context, e.getMessage());
        }
    };

    private BaiduMap.OnMarkerClickListener markerClickListener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(final Marker marker) {
            // The bundle carries the "name" and "id" set in drawMarkers.
            Bundle data = marker.getExtraInfo();
            final View popup = View.inflate(context, R.layout.patrol_delete, null);
            TextView name = popup.findViewById(R.id.patrol_delete_name);
            name.setText(data.getString("name"));
            TextView delete = popup.findViewById(R.id.patrol_delete);
            // The popup layout also holds a delete control, which is hidden here so the popup only
            // shows the point's name.
            delete.setVisibility(View.GONE);
            // The popup is placed at the marker's position with a vertical offset of -110.
            InfoWindow mInfoWindow = new InfoWindow(popup, marker.getPosition(), -110);
            baiduMap.showInfoWindow(mInfoWindow);
            // Returning false leaves the map's own marker-click handling in place after the popup
            // is shown.
            return false;
        }
    };

    private BaiduMap.OnMapClickListener mapClickListener = new BaiduMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            // Tapping empty map or a map POI closes any open marker popup.
            baiduMap.hideInfoWindow();
        }

        @Override
        public boolean onMapPoiClick(MapPoi mapPoi) {
            baiduMap.hideInfoWindow();
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrol_map);
        ButterKnife.bind(this);
        // A stored user is required, because loadPatrolPoints reads its station and user ids.
        user = UserStore.getUser(context);
        baiduMap = mMapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setOnMapClickListener(mapClickListener);
        baiduMap.setOnMarkerClickListener(markerClickListener);

        // Both icons are decoded once and shared by every marker drawn later.
        redMarker = BitmapDescriptorFactory.fromResource(R.mipmap.patrol_marker_red);
        greyMarker = BitmapDescriptorFactory.fromResource(R.mipmap.patrol_marker_grey);
        loadPatrolPoints(user);
        // Listening is registered here, and unregistered in onDestroy, but location starts only in
        // onResume after the permission check.
        LocationHelper.registerListener(locationListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result counts. Request 2000 matches the one used by the submit button, so a
        // finished report reloads the points, and the clocked point turns grey and drops out of
        // the nearest-point search.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2000:
                    loadPatrolPoints(user);
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick({R.id.back, R.id.patrol_report_submit})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.patrol_report_submit:
                // With no point in range, no report can start, and the same not-within text is
                // shown as a toast.
                if (selectedPoint != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", selectedPoint.getPatrolid());
                    bundle.putString("name", selectedPoint.getPatrolname());
                    Intent intent = new Intent(context, PatrolSubmitActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2000);
                } else {
                    ToastUtils.showToast(context, R.string.patrol_not_within);
                }
                break;
        }
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view needs the activity's resume, pause and destroy forwarded to it.
        mMapView.onResume();
        // Runs on every resume, so after a denial the permission is requested again the next time
        // the screen returns.
        checkLocationPermission();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        // Location stops while the screen is hidden; onResume starts it again after rechecking
        // permission.
        LocationHelper.stop();
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before the map's my-location layer and the map are torn down, so
        // a late fix does not reach a destroyed map.
        LocationHelper.unregisterListener(locationListener);
        baiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // A grant starts location right away. A denial only shows a toast.
        if (PermissionUtils.allGranted(permissions, grantResults)) {
            LocationHelper.start();
        } else {
            ToastUtils.showToast(context, R.string.location_permission);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void checkLocationPermission() {
        String[] permissions = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION};
        if (PermissionUtils.hasPermissions(this, permissions)) {
            LocationHelper.start();
        } else {
            PermissionUtils.requestPermissions(this, permissions);
        }
    }

    private void loadPatrolPoints(User user) {
        Map<String, Object> params = new HashMap<>();
        params.put("stationid", user.getStationid());
        params.put("userid", user.getUserid());
        PoliceApi.getInstance().getPatrolPointList(params, patrolPointObserver);
    }

    private void drawMarkers(List<PatrolPoint> points) {
        // Clearing first removes the markers from any earlier load, so a reload does not stack
        // duplicates.
        baiduMap.clear();
        List<OverlayOptions> options = new ArrayList<>();
        for (PatrolPoint point : points) {
            Bundle data = new Bundle();
            data.putString("name", point.getPatrolname());
            data.putInt("id", point.getPatrolid());
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(new LatLng(point.getLatitude(), point.getLongitude()))
                    .extraInfo(data);

            // A point with a non-zero isclock is drawn grey; the rest are red, matching the points
            // findNearestPoint can select.
            if (point.getIsclock() != 0) {
                markerOptions.icon(greyMarker);
            } else {
                markerOptions.icon(redMarker);
            }
            options.add(markerOptions);
        }
        baiduMap.addOverlays(options);
    }
}
