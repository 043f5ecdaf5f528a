package com.baidu.mapapi.map;

import android.graphics.PointF;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's BaiduMap: nothing is rendered; it keeps the map's state (overlays,
 * centre and zoom, my-location data, the shown info window) and turns taps on its MapView into the
 * click listeners' calls. Scale: 1 metre per pixel at zoom 18, doubling with each level below.
 */
public class BaiduMap {
    // 点到标注的距离不超过这个像素数时算点中标注
    private static final int MARKER_TAP_RADIUS = 40;

    private final MapView view;
    final List<Overlay> overlays = new ArrayList<>();
    // 未设置时与 SDK 一样以北京为中心
    MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
    boolean myLocationEnabled;
    MyLocationData myLocationData;
    InfoWindow infoWindow;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlays.add(overlay);
        return overlay;
    }

    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<>();
        for (OverlayOptions option : options) {
            added.add(addOverlay(option));
        }
        return added;
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        overlays.clear();
        hideInfoWindow();
    }

    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        view.addView(window.view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            view.removeView(infoWindow.view);
            infoWindow = null;
        }
    }

    /** Moves at once, without animation. */
    public void animateMapStatus(MapStatusUpdate update) {
        status = update.status;
        view.requestLayout();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** A tap dx, dy pixels from the view centre: the nearest marker within reach, else the map. */
    void tap(float dx, float dy) {
        Marker hit = null;
        double nearest = MARKER_TAP_RADIUS;
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                PointF p = toOffset(((Marker) overlay).getPosition());
                double d = Math.hypot(p.x - dx, p.y - dy);
                if (d <= nearest) {
                    nearest = d;
                    hit = (Marker) overlay;
                }
            }
        }
        if (hit != null) {
            if (markerClickListener != null) {
                markerClickListener.onMarkerClick(hit);
            }
        } else if (mapClickListener != null) {
            mapClickListener.onMapClick(fromOffset(dx, dy));
        }
    }

    private double metresPerPixel() {
        return Math.pow(2, 18 - status.zoom);
    }

    /** Pixel offset of a point from the view centre (y downwards). */
    PointF toOffset(LatLng point) {
        double scale = DistanceUtil.EARTH_RADIUS / metresPerPixel();
        double x = Math.toRadians(point.longitude - status.target.longitude)
                * Math.cos(Math.toRadians(status.target.latitude)) * scale;
        double y = -Math.toRadians(point.latitude - status.target.latitude) * scale;
        return new PointF((float) x, (float) y);
    }

    LatLng fromOffset(float dx, float dy) {
        double scale = DistanceUtil.EARTH_RADIUS / metresPerPixel();
        double lat = status.target.latitude - Math.toDegrees(dy / scale);
        double lng = status.target.longitude + Math.toDegrees(dx / scale
                / Math.cos(Math.toRadians(status.target.latitude)));
        return new LatLng(lat, lng);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng position);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
