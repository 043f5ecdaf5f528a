/*
 * Drives the playback screens under Robolectric. After sign-in, the first camera's playback button
 * opens a day list whose date moves with arrows and with a calendar popup, and tapping a file
 * opens the full-screen player. The second test calls CameraPlayer.searchRecordGroups directly and
 * writes the groups out as one string, with headers as times and file rows in brackets. The tests
 * and helpers share the DAY format, which turns the date label and each file's start into
 * comparable yyyy-MM-dd text.
 */
package com.teldero.hxgtpolice;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.teldero.hxgtpolice.activity.MonitorPlaybackActivity;
import com.teldero.hxgtpolice.activity.MonitorPlaybackListActivity;
import com.teldero.hxgtpolice.activity.PoliceMonitorListActivity;
import com.teldero.yingshiyun.CameraPlayer;
import com.teldero.yingshiyun.pojo.RecordFile;
import com.teldero.yingshiyun.pojo.RecordGroup;

import org.junit.Test;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A camera's recordings of a day, and the two-hour groups with rows of four they are shown in. */
public class PlaybackTest extends AppTestBase {

    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");

    @Test
    public void dayListStepsByDayAndCalendarAndAFilePlaysFullScreen() {
        signIn("13800000001", "police123");
        PoliceMonitorListActivity list = start(PoliceMonitorListActivity.class);
        RecyclerView rows = (RecyclerView) ((PullToRefreshLayout) list.findViewById(R.id.refresh_list)).getPullableView();
        // Row 0 is clicked only after the list has filled to three rows.
        waitUntil("the station's cameras", () -> rows.getChildCount() == 3);
        CameraListTest.forgetStarted(list);
        CameraListTest.row(rows, 0, R.id.monitor_playback).performClick();
        waitUntil("the playback list", () -> shadowOf(list).peekNextStartedActivity() != null);
        MonitorPlaybackListActivity playback = next(list, MonitorPlaybackListActivity.class);
        // The title shows row 0's camera name.
        assertEquals("派出所大门", ((TextView) playback.findViewById(R.id.monitor_title)).getText().toString());
        TextView date = playback.findViewById(R.id.date_text);
        RecyclerView records = playback.findViewById(R.id.mRecyclerView);
        Calendar day = Calendar.getInstance();
        // The date label is already today before any recordings arrive.
        assertEquals(DAY.format(day.getTime()), date.getText().toString());
        // firstFileDay gives "" until a file row is bound, so this waits for today's files
        // specifically.
        waitUntil("today's recordings", () -> firstFileDay(records).equals(DAY.format(day.getTime())));
        // 00:00 [0:40] 02:00 [2:18] 06:00 [6:05 6:47 7:13 7:20] [7:55] ...
        assertEquals("06:00", ((TextView) bound(records, 4).findViewById(R.id.record_group_time)).getText().toString());
        // The 06:00 group has five files, so its first row fills all four slots and the row at
        // position 6 shows only 07:55.
        assertEquals(4, shownFiles(bound(records, 5)));
        assertEquals(1, shownFiles(bound(records, 6)));

        click(playback, R.id.date_left);
        day.add(Calendar.DAY_OF_MONTH, -1);
        // The label is checked right after the click, before that day's recordings are waited for.
        assertEquals(DAY.format(day.getTime()), date.getText().toString());
        waitUntil("yesterday's recordings", () -> firstFileDay(records).equals(DAY.format(day.getTime())));
        settle(50);
        click(playback, R.id.date_right);
        day.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(DAY.format(day.getTime()), date.getText().toString());
        waitUntil("today's recordings again", () -> firstFileDay(records).equals(DAY.format(day.getTime())));
        // yesterday's search ending after today's newer one is not shown
        List<Runnable> searches = new ArrayList<>();
        // Every task put on Schedulers.io() is queued in searches instead of run, so the two day
        // searches below stay pending and can be finished in any order.
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.from(searches::add));
        try {
            settle(50);
            click(playback, R.id.date_left);
            settle(50);
            click(playback, R.id.date_right);
        } finally {
            // Restored in finally so later work gets the normal io scheduler; the queued tasks are
            // still run by hand below.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        // Index 0 is yesterday's search and 1 today's, one task per click in click order; running
        // today's first makes yesterday's finish last, and the list must still show today.
        searches.get(1).run();
        searches.get(0).run();
        settle(50);
        assertEquals(DAY.format(day.getTime()), firstFileDay(records));

        settle(50);
        click(playback, R.id.date_text);
        // Clicking the date label opens the calendar as a PopupWindow, found through the
        // application's shadow.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.month_left).performClick();
        // dayCell matches the whole text, so "1" picks the first cell reading exactly 1 and never
        // 10 or 21.
        dayCell(popup.getContentView().findViewById(R.id.calendarCard), "1").performClick();
        // The expected day follows the popup: one month back, then day 1. On 31 March 2024, MONTH
        // −1 gives 29 February, and setting day 1 gives 1 February.
        day.add(Calendar.MONTH, -1);
        day.set(Calendar.DAY_OF_MONTH, 1);
        assertEquals(DAY.format(day.getTime()), date.getText().toString());
        waitUntil("the chosen day's recordings", () -> firstFileDay(records).equals(DAY.format(day.getTime())));

        CameraListTest.forgetStarted(playback);
        // Position 1 is the first file row (0 is a header), and file_one is its first file.
        records.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.file_one).performClick();
        MonitorPlaybackActivity player = next(playback, MonitorPlaybackActivity.class);
        // Only the FLAG_FULLSCREEN bit is tested, so other window flags don't matter.
        assertTrue((player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals("派出所大门", ((TextView) player.findViewById(R.id.playback_name)).getText().toString());
        LiveViewTest.surfaceCreated(player, R.id.mSurfaceView);
        // The progress bar turning GONE marks the end of loading; the next assertion looks for the
        // play line for NVR001 channel 1 ending in true.
        waitUntil("the recording to play", () -> player.findViewById(R.id.mProgressBar).getVisibility() == View.GONE);
        assertTrue(LiveViewTest.sdkSaid("play NVR001/1: true"));
    }

    @Test
    public void recordingsGroupUnderTwoHourHeadersInRowsOfFour() {
        CameraPlayer.setAccessToken("at.test");
        // The 15:30 time does not narrow the search: files from 00:40 to 23:10 of 5 March still
        // come back.
        Calendar day = new GregorianCalendar(2024, Calendar.MARCH, 5, 15, 30);
        StringBuilder shown = new StringBuilder();
        for (RecordGroup group : CameraPlayer.searchRecordGroups("NVR001", 1, day)) {
            // A group with a start time is a header and is written as that time; the others are
            // file rows.
            if (group.getStartTime() != null) {
                // %tR gives 24-hour HH:MM, e.g. 06:00.
                shown.append(String.format(" %tR", group.getStartTime()));
                continue;
            }
            shown.append(" [");
            for (RecordFile file : group.getFiles()) {
                Calendar start = file.getDeviceRecordFile().getStartTime();
                assertEquals(5, start.get(Calendar.DAY_OF_MONTH));
                assertEquals("NVR001/1", file.getDeviceSerial() + "/" + file.getChannelNo());
                shown.append(String.format("%tR ", start));
            }
            // Drops the space after the row's last file, so "[02:18 " becomes "[02:18" before the
            // bracket closes.
            shown.setLength(shown.length() - 1);
            shown.append("]");
        }
        // Headers appear only where files follow (there is no 04:00). The 06:00 group splits into
        // a row of four and a row of one with no header between them.
        assertEquals(" 00:00 [00:40] 02:00 [02:18] 06:00 [06:05 06:47 07:13 07:20] [07:55] 08:00 [08:30 09:02 09:40]"
                + " 10:00 [10:15 11:12 11:46] 12:00 [12:20 13:05] 14:00 [14:03 14:35 15:10 15:41] 16:00 [16:20 17:05 17:45]"
                + " 18:00 [18:32 19:12] 20:00 [20:05 21:47] 23:00 [23:10]", shown.toString());
        // A failed search gives null rather than an empty list.
        assertNull("a failed search", CameraPlayer.searchRecordGroups("NVR009", 1, day));
    }

    /** The list's row at the position, made and bound by its adapter. */
    @SuppressWarnings("unchecked")
    private static View bound(RecyclerView records, int position) {
        RecyclerView.Adapter adapter = records.getAdapter();
        // A fresh holder is created and bound, so this works for positions the list has not laid
        // out. The view type comes from the position, so headers and file rows get their own
        // layouts.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(records, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Counts the four file slots that are VISIBLE; INVISIBLE and GONE both count as not shown.
     */
    private static int shownFiles(View row) {
        int shown = 0;
        for (int id : new int[]{R.id.file_one, R.id.file_two, R.id.file_three, R.id.file_four}) {
            shown += row.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return shown;
    }

    /** The day of the first file the list shows ("" before it shows one). */
    private static String firstFileDay(RecyclerView records) {
        // Position 1 is the first file row, since 0 is a header. A position the list has not laid
        // out gives a null holder and so "".
        RecyclerView.ViewHolder holder = records.findViewHolderForAdapterPosition(1);
        // The slot's tag holds the RecordFile bound to it.
        Object file = holder == null ? null : holder.itemView.findViewById(R.id.file_one).getTag();
        return file == null ? "" : DAY.format(((RecordFile) file).getDeviceRecordFile().getStartTime().getTime());
    }

    private static View dayCell(ViewGroup card, String text) {
        // Starts at child 1, skipping the card's first child; each later child is a week row of
        // day cells.
        for (int i = 1; i < card.getChildCount(); i++) {
            ViewGroup week = (ViewGroup) card.getChildAt(i);
            for (int j = 0; j < week.getChildCount(); j++) {
                if (((TextView) week.getChildAt(j)).getText().toString().equals(text)) {
                    return week.getChildAt(j);
                }
            }
        }
        // Fails the test when no cell shows the text.
        throw new AssertionError("no day " + text);
    }
}
