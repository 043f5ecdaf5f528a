/*
 * Plays a station's cameras end to end under Robolectric: from the camera list to the full-screen
 * live view, capturing at both qualities, steering while a button is held, paging between cameras
 * and the auto-hiding controls. Playback only begins once surfaceCreated has handed the surface to
 * the view's callbacks. Camera commands are checked through the lines logged under one tag, read
 * by sdkSaid, and captures through the newest file in the app's capture directory. surfaceCreated
 * and sdkSaid are package-visible static helpers.
 */
package com.teldero.hxgtpolice;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.teldero.hxgtpolice.activity.MonitorRealTimeActivity;
import com.teldero.hxgtpolice.activity.PoliceMonitorListActivity;
import com.teldero.hxgtpolice.f.AppInfoUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live view of the station's cameras. */
public class LiveViewTest extends AppTestBase {

    @Test
    public void liveViewPlaysPagesCapturesSwitchesQualitySteersWhilePressedAndHidesItsControls() {
        signIn("13800000001", "police123");
        PoliceMonitorListActivity list = start(PoliceMonitorListActivity.class);
        RecyclerView rows = (RecyclerView) ((PullToRefreshLayout) list.findViewById(R.id.refresh_list)).getPullableView();
        // The station has three cameras; the test pages through all of them below.
        waitUntil("the station's cameras", () -> rows.getChildCount() == 3);
        CameraListTest.forgetStarted(list);
        CameraListTest.row(rows, 0, R.id.monitor_realtime).performClick();
        waitUntil("live view", () -> shadowOf(list).peekNextStartedActivity() != null);
        MonitorRealTimeActivity live = next(list, MonitorRealTimeActivity.class);
        // The live screen sets the full-screen window flag.
        assertTrue((live.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // Robolectric creates no surface by itself, so playback starts only after this call.
        surfaceCreated(live, R.id.mSurfaceView);
        View spinner = live.findViewById(R.id.mProgressBar);
        // The spinner going away marks the end of loading, whether the picture played or failed.
        waitUntil("the picture", () -> spinner.getVisibility() == View.GONE);
        // On the first of three cameras previous is invisible, not gone, so the layout keeps its
        // place, and next is visible.
        assertShows(live, "派出所大门", View.INVISIBLE, View.VISIBLE);
        waitUntil("the direction controls", () -> live.findViewById(R.id.monitor_direct).getVisibility() == View.VISIBLE);

        click(live, R.id.monitor_take);
        assertEquals("success", toast());
        // At the default quality a capture is 640 pixels wide.
        assertEquals(640, lastCaptureWidth());
        live.findViewById(R.id.monitor_definition).performClick();
        assertEquals(app.getString(R.string.monitor_high), text(live, R.id.monitor_definition));
        // Changing quality restarts the stream, so the spinner shows again.
        assertEquals(View.VISIBLE, spinner.getVisibility());
        waitUntil("the high quality picture", () -> spinner.getVisibility() == View.GONE);
        settle(50);
        click(live, R.id.monitor_take);
        // High quality doubles the capture width to 1280.
        assertEquals(1280, lastCaptureWidth());

        // Clearing the log keeps earlier lines from satisfying the waits below.
        ShadowLog.clear();
        press(live, R.id.monitor_up, MotionEvent.ACTION_DOWN);
        waitUntil("up starts", () -> sdkSaid("controlPTZ CAM001 EZPTZCommandUp EZPTZActionSTART"));
        // While the button is held only the start command has been sent.
        assertTrue(!sdkSaid("EZPTZActionSTOP"));
        press(live, R.id.monitor_up, MotionEvent.ACTION_UP);
        waitUntil("up stops", () -> sdkSaid("controlPTZ CAM001 EZPTZCommandUp EZPTZActionSTOP"));
        press(live, R.id.monitor_plus, MotionEvent.ACTION_DOWN);
        waitUntil("zoom in starts", () -> sdkSaid("controlPTZ CAM001 EZPTZCommandZoomIn EZPTZActionSTART"));
        press(live, R.id.monitor_plus, MotionEvent.ACTION_UP);
        waitUntil("zoom in stops", () -> sdkSaid("controlPTZ CAM001 EZPTZCommandZoomIn EZPTZActionSTOP"));
        press(live, R.id.monitor_left, MotionEvent.ACTION_DOWN);
        waitUntil("left starts", () -> sdkSaid("controlPTZ CAM001 EZPTZCommandLeft EZPTZActionSTART"));
        // A cancelled press stops the move like a release does.
        press(live, R.id.monitor_left, MotionEvent.ACTION_CANCEL);
        waitUntil("a cancelled press stops", () -> sdkSaid("controlPTZ CAM001 EZPTZCommandLeft EZPTZActionSTOP"));

        click(live, R.id.monitor_next);
        assertShows(live, "接警大厅", View.VISIBLE, View.VISIBLE);
        waitUntil("the next picture", () -> spinner.getVisibility() == View.GONE);
        settle(50);
        click(live, R.id.monitor_next);
        // On the third and last camera next becomes invisible.
        assertShows(live, "停车场", View.VISIBLE, View.INVISIBLE);
        waitUntil("the offline camera's failure", () -> spinner.getVisibility() == View.GONE);
        // The offline camera ends loading with the play-failure toast.
        assertEquals(app.getString(R.string.monitor_play_fail), toast());
        settle(50);
        click(live, R.id.monitor_previous);
        assertShows(live, "接警大厅", View.VISIBLE, View.VISIBLE);
        // The time of the last use, measured with the wall clock.
        long lastUse = System.currentTimeMillis();

        View controls = live.findViewById(R.id.monitor_control);
        waitUntil("the controls to hide", () -> controls.getVisibility() == View.GONE);
        // The controls hide only after more than 8.5 seconds without use.
        assertTrue(System.currentTimeMillis() - lastUse > 8500);
        click(live, R.id.mSurfaceView);
        // A tap on the picture shows the controls again, without a wait.
        assertEquals(View.VISIBLE, controls.getVisibility());
    }

    /** Android creating the surface of a SurfaceView once it is on screen. */
    static void surfaceCreated(Activity activity, int id) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) activity.findViewById(id)).getFakeSurfaceHolder();
        // Every callback registered on the holder is told, as Android does when the surface
        // appears.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    /** What the EZVIZ stand-in logged. */
    static boolean sdkSaid(String text) {
        // A prefix match ignores whatever follows the command in the log line.
        return ShadowLog.getLogsForTag("EZOpenSDK").stream().anyMatch(log -> log.msg.startsWith(text));
    }

    private static void press(Activity activity, int id, int action) {
        // Times are 0 and the point is fixed at (10, 10); only the action matters to the press
        // handlers.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 10, 10, 0);
        activity.findViewById(id).dispatchTouchEvent(event);
        event.recycle();
    }

    private void assertShows(Activity live, String title, int previous, int next) {
        assertEquals(title, text(live, R.id.monitor_name));
        // Comparing both visibilities as one list reports both in a failure message.
        assertEquals(Arrays.asList(previous, next), Arrays.asList(live.findViewById(R.id.monitor_previous).getVisibility(),
                live.findViewById(R.id.monitor_next).getVisibility()));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int lastCaptureWidth() {
        // Sorting by name and taking the last file relies on the newest capture sorting last; an
        // empty directory makes the index -1 and throws.
        File[] files = AppInfoUtils.getAppDirectory(app, "capture").listFiles();
        Arrays.sort(files);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding only the bounds reads the image header and fills outWidth without building a
        // bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(files[files.length - 1].getPath(), options);
        return options.outWidth;
    }
}
