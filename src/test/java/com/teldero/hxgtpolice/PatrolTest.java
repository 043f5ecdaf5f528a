/*
 * Robolectric tests for patrol reporting on the map, the paged patrol records, the patrol setting
 * map, and location-listener cleanup. Map state is read through reflection: markers gives the ids
 * of overlay markers with a given icon, and overlays copies the map's overlay list. pointAt feeds
 * a GPS fix through the shadow LocationManager and waits until the map shows exactly that fix. It
 * then reads whether the screen names a point within reach. tap turns a latitude and longitude
 * into screen pixels around a fixed centre using SCALE, then sends a down and an up there.
 */
package com.teldero.hxgtpolice;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.teldero.hxgtpolice.activity.PatrolMapActivity;
import com.teldero.hxgtpolice.activity.PatrolRecordActivity;
import com.teldero.hxgtpolice.activity.PatrolSettingActivity;
import com.teldero.hxgtpolice.activity.PatrolSubmitActivity;
import com.teldero.hxgtpolice.dialog.PatrolDialog;
import com.teldero.hxgtpolice.pojo.PatrolCommunity;
import com.teldero.location.LocationHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Patrol reports on the map, patrol records and the patrol setting. */
public class PatrolTest extends AppTestBase {
    /**
     * Each marker's icon resourceId is compared with these ids to sort markers into undone (red)
     * and reported (grey).
     */
    private static final int RED = R.mipmap.patrol_marker_red, GREY = R.mipmap.patrol_marker_grey;
    /** Metres a pixel at the zoom both patrol maps use (1 m at 18, doubling per level below). */
    private static final double SCALE = Math.pow(2, 18 - 16.5);
    /**
     * Turns metres into a latitude offset: 490 m is 490 / 111194.93 ≈ 0.004407 degrees.
     */
    private static final double M = 111194.93; // metres a degree of latitude

    @Test
    public void reportAtAPointWithinReachTurnsItGrey() throws IOException {
        PatrolMapActivity map = openMap();
        MapView view = map.findViewById(R.id.mMapView);
        // Of the seven points, 1 and 5 start grey and the rest start red.
        assertEquals(Arrays.asList(2, 3, 4, 6, 7), markers(view, RED));
        assertEquals(Arrays.asList(1, 5), markers(view, GREY));

        // A fix far from every point gives null, so submitting shows the not-within toast and
        // starts no screen.
        assertNull(pointAt(map, 30.30, 120.20));
        click(map, R.id.patrol_report_submit);
        assertEquals(app.getString(R.string.patrol_not_within), toast());
        assertNull(shadowOf(map).getNextStartedActivity());

        assertEquals("翠苑二期南门", pointAt(map, 30.2689, 120.1505));
        // Delta 0 holds because pointAt waits until the map shows exactly this fix.
        assertEquals(30.2689, ((MyLocationData) field(view.getMap(), "myLocationData")).latitude, 0);
        click(map, R.id.patrol_report_submit);
        // peek leaves the intent queued for next, and the kept copy is used later to hand the
        // submit screen's result back to the map.
        Intent report = shadowOf(map).peekNextStartedActivity();
        PatrolSubmitActivity submit = next(map, PatrolSubmitActivity.class);
        RecyclerView pics = submit.findViewById(R.id.mRecyclerView);
        // A single child is the add slot on its own.
        waitUntil("the add slot", () -> pics.getChildCount() == 1);
        pics.getChildAt(0).performClick();
        Intent pick = shadowOf(submit).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Six photos are offered in one clip. The wait then requires five children with the fifth
        // showing its delete button, so the add slot is gone.
        ClipData clip = ClipData.newRawUri("", photo(0));
        for (int i = 1; i < 6; i++) {
            clip.addItem(new ClipData.Item(photo(i)));
        }
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(submit).receiveResult(pick, Activity.RESULT_OK, picked);
        waitUntil("five pictures and no add slot", () -> pics.getChildCount() == 5
                && pics.getChildAt(4).findViewById(R.id.patrol_delete).getVisibility() == View.VISIBLE);

        type(submit, R.id.patrol_remark, "南门一切正常");
        click(submit, R.id.patrol_submit);
        waitUntil("the report", submit::isFinishing);
        assertEquals(app.getString(R.string.patrol_report_success), toast());
        // Reads the server's seed data by reflection. The last record is the new report, for point
        // 3 with the remark and five photos.
        JsonArray records = ((JsonObject) field(server, "seed")).getAsJsonArray("records");
        JsonObject record = records.get(records.size() - 1).getAsJsonObject();
        assertEquals(3, record.get("patrolid").getAsInt());
        assertEquals("南门一切正常", record.get("remark").getAsString());
        assertEquals(5, record.getAsJsonArray("photos").size());

        // Delivers the submit screen's result code and intent to the map, which turns point 3 grey
        // and leaves the others as they were.
        shadowOf(map).receiveResult(report, shadowOf(submit).getResultCode(), shadowOf(submit).getResultIntent());
        waitUntil("point 3 grey", () -> markers(view, GREY).equals(Arrays.asList(1, 3, 5)));
        assertEquals(Arrays.asList(2, 4, 6, 7), markers(view, RED));
    }

    @Test
    public void theNearestUndonePointWithin500mIsNamed() {
        PatrolMapActivity map = openMap();
        // on point 1, reported today: the undone point 2, 90 m away
        assertEquals("翠苑一期2幢北侧", pointAt(map, 30.2708, 120.1488));
        // between points 3 and 4, nearer 4
        assertEquals("翠苑二期地下车库", pointAt(map, 30.2695, 120.1511));
        // south of point 3, the southernmost: 490 m is within, 510 m is not
        assertEquals("翠苑二期南门", pointAt(map, 30.2689 - 490 / M, 120.1505));
        assertNull(pointAt(map, 30.2689 - 510 / M, 120.1505));
    }

    @Test
    public void recordsPageByTenAndOpenTheirDetail() {
        signIn("13800000001", "police123");
        PatrolRecordActivity activity = start(PatrolRecordActivity.class);
        PullToRefreshLayout layout = activity.findViewById(R.id.refresh_list);
        RecyclerView list = (RecyclerView) layout.getPullableView();
        // A first page holds ten records, and position 1 must have a bound view holder before it
        // is clicked.
        waitUntil("the first page", () -> list.getAdapter().getItemCount() == 10
                && list.findViewHolderForAdapterPosition(1) != null);
        // today's records head the list
        assertEquals(LocalDate.now().toString(), ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.record_time)).getText().toString().substring(0, 10));

        // The second row's detail dialog shows its name, point, remark and one picture.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PatrolDialog);
        assertEquals("张伟", ((TextView) dialog.findViewById(R.id.patrol_name)).getText().toString());
        assertEquals("翠苑一期东门岗亭", ((TextView) dialog.findViewById(R.id.patrol_point)).getText().toString());
        assertEquals("岗亭值守正常", ((TextView) dialog.findViewById(R.id.patrol_remark)).getText().toString());
        assertEquals(1, ((LinearLayout) dialog.findViewById(R.id.patrol_pics)).getChildCount());
        dialog.dismiss();

        // The second pull-up adds four records, for 14 in all. The settle lets the refresh finish
        // before the next pull.
        pullUp(layout, list);
        waitUntil("the second page", () -> list.getAdapter().getItemCount() == 14);
        settle(700);
        // the second page was short: pulling up asks for nothing more
        pullUp(layout, list);
        settle(500);
        assertEquals(14, list.getAdapter().getItemCount());
    }

    @Test
    public void settingAddsAPointByATapAndDeletesOneFromItsMarker() {
        signIn("13800000001", "police123");
        PatrolSettingActivity activity = start(PatrolSettingActivity.class);
        MapView view = activity.findViewById(R.id.mMapView);
        // The first community has four points and two circles, with radii 120 and 100, collected
        // from overlays whose options are CircleOptions.
        waitUntil("the first community", () -> markers(view, RED).size() == 4);
        assertEquals(Arrays.asList(1, 2, 3, 4), markers(view, RED));
        List<Object> circles = new ArrayList<>();
        for (Object o : overlays(view)) {
            if (field(o, "options") instanceof CircleOptions) circles.add(field(field(o, "options"), "radius"));
        }
        assertEquals(Arrays.asList(120, 100), circles);

        LatLng spot = new LatLng(30.2675, 120.1480);
        // Tapping an empty spot asks whether to set a point there, and confirm_left accepts.
        tap(view, spot);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.patrol_point_setting),
                ((TextView) ask.findViewById(R.id.confirm_title)).getText().toString());
        ask.findViewById(R.id.confirm_left).performClick();
        tap(view, spot); // the placed, unsaved marker: the name window stays
        EditText name = view.findViewById(R.id.patrol_create_name);
        // With the name empty, creating gives a toast and adds no marker.
        view.findViewById(R.id.patrol_create).performClick();
        assertEquals(app.getString(R.string.patrol_name_null), toast());
        name.setText("翠苑西侧围墙");
        view.findViewById(R.id.patrol_create).performClick();
        // The new point comes back with id 11.
        waitUntil("the new point", () -> markers(view, RED).contains(11));
        assertEquals(app.getString(R.string.patrol_create_success), toast());
        assertEquals(Arrays.asList(1, 2, 3, 4, 11), markers(view, RED));
        Marker created = (Marker) overlays(view).get(overlays(view).size() - 1);
        assertEquals("翠苑西侧围墙", created.getExtraInfo().getString("name"));
        // The 5 m tolerance covers the rounding in tap's metre-to-pixel conversion.
        assertTrue(DistanceUtil.getDistance(spot, created.getPosition()) < 5);

        // Tapping point 1's marker opens its delete window, and the confirm dialog's left button
        // deletes it.
        tap(view, new LatLng(30.2708, 120.1488));
        assertEquals("翠苑一期东门岗亭", ((TextView) view.findViewById(R.id.patrol_delete_name)).getText().toString());
        view.findViewById(R.id.patrol_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_left).performClick();
        waitUntil("the point gone", () -> markers(view, RED).equals(Arrays.asList(2, 3, 4, 11)));

        // a community answered without a point list takes its first point (the first tap closes the window)
        ((PatrolCommunity) field(activity, "selectedCommunity")).setPatrolarr(null);
        LatLng west = new LatLng(30.2675, 120.1460);
        tap(view, west);
        tap(view, west);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_left).performClick();
        ((EditText) view.findViewById(R.id.patrol_create_name)).setText("翠苑西门");
        view.findViewById(R.id.patrol_create).performClick();
        // Only id 12 remains red, the only point in the community's list.
        waitUntil("the community's first point", () -> markers(view, RED).equals(Arrays.asList(12)));
    }

    @Test
    public void aClosedMapLeavesNoLocationListenerBehind() throws Exception {
        signIn("13800000001", "police123");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Runs the map screen through setup, pause, stop and destroy.
        Robolectric.buildActivity(PatrolMapActivity.class).setup().pause().stop().destroy();
        // LocationHelper keeps a static client, and its listeners list must be empty after
        // destroy.
        Field client = LocationHelper.class.getDeclaredField("client");
        client.setAccessible(true);
        assertEquals(0, ((List<?>) field(client.get(null), "listeners")).size());
    }

    private PatrolMapActivity openMap() {
        signIn("13800000001", "police123");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PatrolMapActivity map = start(PatrolMapActivity.class);
        MapView view = map.findViewById(R.id.mMapView);
        // Waits until all seven points are shown, red and grey together.
        waitUntil("the points", () -> markers(view, RED).size() + markers(view, GREY).size() == 7);
        return map;
    }

    /** Sends a location fix; answers the point the screen names, or null when it says "not within". */
    private String pointAt(PatrolMapActivity map, double lat, double lng) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // the client asks for a fix a second at most
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // Accuracy, wall time and elapsed realtime are set to the present, so the fix is current.
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        MapView view = map.findViewById(R.id.mMapView);
        waitUntil("the fix", () -> {
            MyLocationData shown = (MyLocationData) field(view.getMap(), "myLocationData");
            // Exact double equality makes sure the map holds this fix and not an earlier one.
            return shown != null && shown.latitude == lat && shown.longitude == lng;
        });
        String status = ((TextView) map.findViewById(R.id.patrol_location_status)).getText().toString();
        // The point name is read only when the status says within; otherwise the result is null.
        return status.equals(app.getString(R.string.patrol_within))
                ? ((TextView) map.findViewById(R.id.patrol_location)).getText().toString() : null;
    }

    private Uri photo(int i) throws IOException {
        File file = new File(app.getFilesDir(), "photo" + i + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file holds short text bytes, not real image data, which is enough to give a file
            // URI.
            out.write(("photo " + i).getBytes());
        }
        return Uri.fromFile(file);
    }

    /** Pulls the list up from its end, as a finger does. */
    private void pullUp(PullToRefreshLayout layout, RecyclerView list) {
        // Scrolls to the last item and lets layout settle. It then drags from 10 px above the
        // bottom up 300 px, in ten moves of 30 px set 10 ms apart.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle(100);
        float x = layout.getWidth() / 2f, y = layout.getHeight() - 10;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 30, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 300, 0));
    }

    /** Taps the map view at a point, the map showing the first community (30.27, 120.15) at zoom 16.5, north up. */
    private void tap(MapView view, LatLng at) {
        LatLng centre = new LatLng(30.27, 120.15);
        // East-west distance along the centre's latitude, divided by SCALE. For example, 120.1480
        // is 0.002° west, about 192 m, so about 68 px left of centre.
        float x = view.getWidth() / 2f + (float) (Math.signum(at.longitude - centre.longitude)
                * DistanceUtil.getDistance(centre, new LatLng(centre.latitude, at.longitude)) / SCALE);
        // Screen y grows downward, so north subtracts. For example, 30.2675 is 0.0025° south,
        // about 278 m, so about 98 px below centre.
        float y = view.getHeight() / 2f - (float) (Math.signum(at.latitude - centre.latitude)
                * DistanceUtil.getDistance(centre, new LatLng(at.latitude, centre.longitude)) / SCALE);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, form a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Ids of the map's markers with the given icon. */
    private List<Integer> markers(MapView view, int icon) {
        List<Integer> ids = new ArrayList<>();
        for (Object o : overlays(view)) {
            // Reflection path: the marker's options, then its icon, then its resourceId.
            if (o instanceof Marker && (int) field(field(field(o, "options"), "icon"), "resourceId") == icon) {
                Bundle extra = ((Marker) o).getExtraInfo();
                ids.add(extra == null ? 0 : extra.getInt("id")); // 0: placed, not yet saved
            }
        }
        return ids;
    }

    /** The overlays the map stand-in keeps (nothing is drawn to look at). */
    private List<?> overlays(MapView view) {
        // Returns a copy, so callers iterate over a snapshot rather than the map's own list.
        return new ArrayList<>((List<?>) field(view.getMap(), "overlays"));
    }

    private static Object field(Object o, String name) {
        // getDeclaredField does not see inherited fields, so the loop climbs the superclasses. The
        // first class that declares the name wins, and IllegalArgumentException is thrown when
        // none does.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }
}
