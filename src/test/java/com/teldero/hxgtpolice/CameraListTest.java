/*
 * Drives the station and phase camera lists against the local police server. Each test signs in,
 * opens a list, waits for its rows, then clicks live view or playback and checks whether the next
 * screen starts at once or only after a camera token is fetched. The helpers names and row read
 * the RecyclerView's attached children, so they see only rows that are laid out. forgetStarted
 * empties Robolectric's started-activity queue so later checks see only the click under test.
 * cacheToken writes a token into preferences to control whether a click may open the next screen
 * at once.
 */
package com.teldero.hxgtpolice;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.teldero.hxgtpolice.activity.MainActivity;
import com.teldero.hxgtpolice.activity.MonitorListActivity;
import com.teldero.hxgtpolice.activity.MonitorPlaybackListActivity;
import com.teldero.hxgtpolice.activity.MonitorRealTimeActivity;
import com.teldero.hxgtpolice.activity.PhaseListActivity;
import com.teldero.hxgtpolice.activity.PoliceMonitorListActivity;
import com.teldero.hxgtpolice.f.GsonProvider;
import com.teldero.hxgtpolice.f.PreferenceUtils;
import com.teldero.hxgtpolice.fragment.CommunitySubFragment;
import com.teldero.hxgtpolice.pojo.MonitorToken;
import com.teldero.hxgtpolice.pojo.Phase;
import com.teldero.yingshiyun.CameraPlayer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The station's and a phase's cameras, opening live view or playback with the camera token. */
public class CameraListTest extends AppTestBase {

    /**
     * With no stored token, the first live-view click must fetch one before opening the screen.
     * The second click, made after the SDK is initialised again, must open playback at once from
     * the stored token.
     */
    @Test
    public void stationCamerasFetchATokenOnceThenOpenAtOnceEvenAfterARestart() {
        signIn("13800000001", "police123");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.home_camera);
        PoliceMonitorListActivity list = next(main, PoliceMonitorListActivity.class);
        RecyclerView rows = (RecyclerView) ((PullToRefreshLayout) list.findViewById(R.id.refresh_list)).getPullableView();
        // names compares the full ordered list, so the wait ends only when exactly these three
        // rows are attached in this order.
        waitUntil("the station's cameras", () -> names(rows).equals(Arrays.asList("派出所大门", "接警大厅", "停车场")));
        assertTrue(row(rows, 0, R.id.monitor_realtime).isEnabled());
        assertFalse(row(rows, 2, R.id.monitor_realtime).isEnabled());
        assertFalse(row(rows, 2, R.id.monitor_playback).isEnabled());

        // Screens started earlier are still queued app-wide. Draining them makes the null check
        // below reflect only this click.
        forgetStarted(list);
        row(rows, 0, R.id.monitor_realtime).performClick();
        // This is checked before the looper has run again. A null here shows that the screen waits
        // for the token request rather than opening synchronously.
        assertNull(shadowOf(list).peekNextStartedActivity());
        waitUntil("live view after the token", () -> shadowOf(list).peekNextStartedActivity() != null);
        Intent live = shadowOf(list).getNextStartedActivity();
        assertEquals(MonitorRealTimeActivity.class.getName(), live.getComponent().getClassName());
        // The live-view intent carries the clicked row's adapter position under the extra
        // position, 0 for the first row.
        assertEquals(0, live.getIntExtra("position", -1));
        assertNotNull(PreferenceUtils.getString(app, "token"));

        // After the SDK is initialised again, the token stored under the key token must still be
        // used. That is why next() can take the playback screen without any wait.
        CameraPlayer.initSdk(app); // as the next start of the app does
        row(rows, 1, R.id.monitor_playback).performClick();
        MonitorPlaybackListActivity playback = next(list, MonitorPlaybackListActivity.class);
        assertEquals("接警大厅", ((TextView) playback.findViewById(R.id.monitor_title)).getText().toString());
        RecyclerView records = playback.findViewById(R.id.mRecyclerView);
        // Only a non-zero item count is required, not particular recordings.
        waitUntil("the recordings", () -> records.getAdapter().getItemCount() > 0);
    }

    /**
     * The filter buttons narrow the same list: six cameras in all, then the doorway, other and
     * building subsets, each compared by exact ordered names.
     */
    @Test
    public void phaseCamerasFilterByKindAndFollowThePhaseSwitch() {
        signIn("13800000001", "police123");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.main_community);
        waitUntil("the community's pages", () -> allPhasesPage(main) != null);
        allPhasesPage(main).getView().findViewById(R.id.community_monitor).performClick();
        MonitorListActivity cameras = next(main, MonitorListActivity.class);
        TextView title = cameras.findViewById(R.id.phase_title);
        assertEquals("翠苑小区", title.getText().toString());
        RecyclerView rows = cameras.findViewById(R.id.mRecyclerView);
        waitUntil("all cameras", () -> names(rows).size() == 6);
        cameras.findViewById(R.id.monitor_doorway).performClick();
        waitUntil("doorway cameras", () -> names(rows).equals(Arrays.asList("一期东门", "二期南门")));
        cameras.findViewById(R.id.monitor_other).performClick();
        waitUntil("other cameras", () -> names(rows).equals(Arrays.asList("一期停车场")));
        cameras.findViewById(R.id.monitor_build).performClick();
        waitUntil("building cameras", () -> names(rows).equals(Arrays.asList("1幢1单元", "5幢2单元", "6幢1单元")));
        assertFalse(row(rows, 2, R.id.monitor_realtime).isEnabled());

        // The phase picker is started for a result. The test builds it from the captured intent
        // and hands its result back itself through receiveResult.
        click(cameras, R.id.phase_class);
        Intent pick = shadowOf(cameras).getNextStartedActivityForResult().intent;
        PhaseListActivity phases = start(PhaseListActivity.class, pick);
        RecyclerView phaseRows = phases.findViewById(R.id.mRecyclerView);
        waitUntil("the saved community's phases", () -> names(phaseRows, R.id.community_name).equals(Arrays.asList("全部", "一期", "二期")));
        click(phases, R.id.phase_submit);
        // Submitting with no phase picked shows the hint toast and leaves the picker open.
        assertEquals(app.getString(R.string.phase_select_hint), toast());
        assertFalse(phases.isFinishing());
        settle(50); // the debounced button takes clicks again
        // Row 2 is the third label in the list awaited above. Picking it switches the title and
        // the building cameras to that phase.
        row(phaseRows, 2, R.id.community_name).performClick();
        click(phases, R.id.phase_submit);
        assertTrue(phases.isFinishing());
        shadowOf(cameras).receiveResult(pick, shadowOf(phases).getResultCode(), shadowOf(phases).getResultIntent());
        assertEquals("二期", title.getText().toString());
        waitUntil("the phase's building cameras", () -> names(rows).equals(Arrays.asList("5幢2单元", "6幢1单元")));

        forgetStarted(cameras);
        row(rows, 0, R.id.monitor_realtime).performClick();
        waitUntil("live view after the token", () -> shadowOf(cameras).peekNextStartedActivity() != null);
        next(cameras, MonitorRealTimeActivity.class);
    }

    /**
     * Both list screens get the same checks. A cached token with 11 minutes left is used at once,
     * while one with 9 minutes left is replaced by a fetched token whose expiry lies more than a
     * day ahead.
     */
    @Test
    public void aCachedTokenServesUntilTenMinutesBeforeItRunsOut() {
        signIn("13800000001", "police123");
        Phase phase = new Phase();
        phase.setIcid(11);
        phase.setIcname("翠苑小区");
        // The phase camera list is started directly with a Phase extra that carries only the
        // community id and name.
        Activity[] lists = {start(PoliceMonitorListActivity.class),
                start(MonitorListActivity.class, new Intent(app, MonitorListActivity.class).putExtra("phase", phase))};
        for (Activity list : lists) {
            // The phase list holds a plain RecyclerView, while the station list wraps its
            // RecyclerView in a PullToRefreshLayout.
            RecyclerView rows = list instanceof MonitorListActivity ? list.findViewById(R.id.mRecyclerView)
                    : (RecyclerView) ((PullToRefreshLayout) list.findViewById(R.id.refresh_list)).getPullableView();
            // The rows must be attached first, because row() dereferences the view holder that
            // findViewHolderForAdapterPosition returns.
            waitUntil("the cameras", () -> names(rows).size() > 1);
            forgetStarted(list);

            // Eleven minutes is outside the ten-minute margin, so each click queues its screen
            // before the looper runs again.
            cacheToken(11);
            row(rows, 0, R.id.monitor_realtime).performClick();
            assertNotNull("eleven minutes left: at once", shadowOf(list).getNextStartedActivity());
            row(rows, 0, R.id.monitor_playback).performClick();
            assertNotNull("eleven minutes left: at once", shadowOf(list).getNextStartedActivity());

            // Nine minutes is inside the margin. The click fetches a token first and queues
            // nothing until the answer arrives on the looper.
            cacheToken(9);
            row(rows, 0, R.id.monitor_playback).performClick();
            assertNull("nine minutes left: a new token first", shadowOf(list).peekNextStartedActivity());
            waitUntil("playback after the token", () -> shadowOf(list).peekNextStartedActivity() != null);
            assertEquals(MonitorPlaybackListActivity.class.getName(),
                    shadowOf(list).getNextStartedActivity().getComponent().getClassName());
            MonitorToken token = GsonProvider.gson.fromJson(PreferenceUtils.getString(app, "token"), MonitorToken.class);
            // 24 * 3600 * 1000L is 86 400 000 ms. The long literal keeps the product and the sum
            // in long arithmetic.
            assertTrue(token.getExpireTime() > System.currentTimeMillis() + 24 * 3600 * 1000L);
        }
    }

    /** Drops the screens started so far (the login's main screen among them). */
    static void forgetStarted(Activity activity) {
        // Each getNextStartedActivity call removes one intent, so the empty loop pops until the
        // queue yields null.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
    }

    private void cacheToken(int minutesLeft) {
        // expireTime is an epoch-millisecond value. For 11 minutes it is now plus 660 000 ms, and
        // the L suffix makes that product a long before the sum.
        PreferenceUtils.putString(app, "token", "{\"accessToken\":\"at.cached\",\"expireTime\":"
                + (System.currentTimeMillis() + minutesLeft * 60 * 1000L) + "}");
    }

    private static CommunitySubFragment allPhasesPage(MainActivity main) {
        // Returns null until a child page with a view and phaseid 0 exists. Callers poll it
        // through waitUntil, and every page found is cast to CommunitySubFragment.
        Fragment community = main.getSupportFragmentManager().findFragmentByTag("community");
        for (Fragment page : community.getChildFragmentManager().getFragments()) {
            if (page.getView() != null && ((CommunitySubFragment) page).getPhase().getPhaseid() == 0) {
                return (CommunitySubFragment) page;
            }
        }
        return null;
    }

    static List<String> names(RecyclerView rows) {
        return names(rows, R.id.monitor_name);
    }

    static List<String> names(RecyclerView rows, int id) {
        List<String> names = new ArrayList<>();
        // Reads the attached children in layout order, not the adapter's items, so rows that are
        // not laid out are left out.
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(id)).getText().toString());
        }
        return names;
    }

    static android.view.View row(RecyclerView rows, int position, int id) {
        // position is an adapter position. A position without a view holder in the current layout
        // ends in a NullPointerException on itemView.
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }
}
