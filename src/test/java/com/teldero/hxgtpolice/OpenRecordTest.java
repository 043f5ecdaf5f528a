/*
 * Robolectric tests for the door-open record screen. The first reaches it from the phase 111 page
 * under the community tab, checks that it opens on today's date, and opens one row's detail dialog
 * and its picture screen. The second steps the date with the arrows and the calendar pop-up,
 * filters by mobile number and by a door picked on a wheel, and checks that phase 113 reports no
 * doors. Shown rows are compared as a comma-joined list of user names, read top-down by users, so
 * both order and count matter.
 */
package com.teldero.hxgtpolice;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alralor.dialog.SelectDialog;
import com.alralor.wheel.WheelView;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.teldero.hxgtpolice.activity.ImageActivity;
import com.teldero.hxgtpolice.activity.MainActivity;
import com.teldero.hxgtpolice.activity.OpenRecordActivity;
import com.teldero.hxgtpolice.dialog.RecordDialog;
import com.teldero.hxgtpolice.fragment.CommunitySubFragment;
import com.teldero.hxgtpolice.pojo.Phase;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Door-open records of a phase by day, mobile number and door; the detail dialog and the picture. */
@Config(qualifiers = "h1200dp") // tall enough for a day's rows
public class OpenRecordTest extends AppTestBase {

    @Test
    public void recordsOfTodayOpenTheirDetailAndPicture() {
        signIn("13800000001", "police123");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.main_community);
        Fragment community = main.getSupportFragmentManager().findFragmentByTag("community");
        List<View> pages = new ArrayList<>();
        // The community fragment holds one child fragment per phase, and only phase 111's fragment
        // with a created view is taken. The lambda may run more than once and add the same view
        // again, so only the first entry is used.
        waitUntil("the phase pages", () -> {
            for (Fragment f : community.getChildFragmentManager().getFragments()) {
                if (((CommunitySubFragment) f).getPhase().getPhaseid() == 111 && f.getView() != null) {
                    pages.add(f.getView());
                }
            }
            return !pages.isEmpty();
        });
        // performClick returns true only when a click listener is attached, so the assertion also
        // proves the button is wired.
        assertTrue(pages.get(0).findViewById(R.id.community_open_record).performClick());
        OpenRecordActivity records = next(main, OpenRecordActivity.class);
        assertEquals(day(0), text(records, R.id.date_text));
        // users gives null while the list still needs layout, so this comparison fails until the
        // rows are laid out.
        waitUntil("today's records", () -> "刘洋,陈明,陈明,赵丽".equals(users(records)));

        // Child 1 is the second row shown, the first of two rows for the same user. Its detail
        // dialog and its picture are checked next.
        View row = list(records).getChildAt(1);
        assertTrue(row.findViewById(R.id.record_person_info).performClick());
        RecordDialog dialog = (RecordDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("陈明", ((TextView) dialog.findViewById(R.id.record_dialog_name)).getText().toString());
        assertEquals("一期东门", ((TextView) dialog.findViewById(R.id.record_dialog_door)).getText().toString());
        dialog.dismiss();

        assertTrue(row.findViewById(R.id.record_picture).performClick());
        ImageActivity image = next(records, ImageActivity.class);
        // The picture screen gets the large image's URL as its "image" extra.
        assertEquals("http://police-api.example/files/door-big.png", image.getIntent().getStringExtra("image"));
    }

    @Test
    public void daysMobileAndDoorFilterTheRecords() {
        signIn("13800000001", "police123");
        OpenRecordActivity records = open(111);
        waitUntil("today's records", () -> "刘洋,陈明,陈明,赵丽".equals(users(records)));
        // The left arrow moves back one day, so the date text must equal day(1).
        click(records, R.id.date_left);
        assertEquals(day(1), text(records, R.id.date_text));
        waitUntil("yesterday's records", () -> "陈明,周婷".equals(users(records)));

        // the calendar pop-up, starting at the shown day's month
        click(records, R.id.date_text);
        // The calendar opens as a popup window, which is fetched from the application shadow.
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        // The target is two days ago. The pop-up opens on the shown day's month, which is
        // day(1)'s. When that is the 1st, the target falls in the previous month, and month_left
        // has to turn back once.
        Calendar target = Calendar.getInstance();
        target.add(Calendar.DAY_OF_MONTH, -2);
        if (!text(popup, R.id.month_current).equals(new SimpleDateFormat("yyyy年MM月").format(target.getTime()))) {
            assertTrue(popup.findViewById(R.id.month_left).performClick());
        }
        ViewGroup card = popup.findViewById(R.id.calendarCard);
        // The search starts at child 1, so the card's first child is not searched. Each cell whose
        // text equals the target's day-of-month number is clicked.
        for (int i = 1; i < card.getChildCount(); i++) {
            ViewGroup week = (ViewGroup) card.getChildAt(i);
            for (int j = 0; j < week.getChildCount(); j++) {
                TextView cell = (TextView) week.getChildAt(j);
                if (cell.getText().toString().equals(String.valueOf(target.get(Calendar.DAY_OF_MONTH)))) {
                    cell.performClick();
                }
            }
        }
        assertEquals(day(2), text(records, R.id.date_text));
        waitUntil("the picked day's records", () -> "刘洋".equals(users(records)));
        // The right arrow moves forward one day, from day(2) back to day(1).
        click(records, R.id.date_right);
        assertEquals(day(1), text(records, R.id.date_text));
        waitUntil("yesterday's records", () -> "陈明,周婷".equals(users(records)));

        // Seven digits are rejected with a toast.
        type(records, R.id.record_mobile, "1391234");
        click(records, R.id.record_find);
        assertEquals("请输入正确的手机号", toast());
        settle(50); // ButterKnife takes clicks again once the looper has run
        // A full eleven-digit number narrows the list to that one user's row.
        type(records, R.id.record_mobile, "13912340005");
        click(records, R.id.record_find);
        waitUntil("that mobile's records", () -> "周婷".equals(users(records)));
        // An empty number lifts the filter and brings the day's full list back.
        type(records, R.id.record_mobile, "");
        click(records, R.id.record_find);
        waitUntil("all records again", () -> "陈明,周婷".equals(users(records)));

        // the door wheel: turned one door on, from 一期东门 to 1幢1单元
        click(records, R.id.record_guard_container);
        waitUntil("the door wheel", () -> ShadowDialog.getLatestDialog() instanceof SelectDialog);
        SelectDialog<?> doors = (SelectDialog<?>) ShadowDialog.getLatestDialog();
        WheelView wheel = doors.findViewById(R.id.wheel_view);
        // The drag length is 40 dp in pixels, for example 80 px at density 2. The finger moves up
        // by that much, from y 200 to 200 - step.
        float step = 40 * app.getResources().getDisplayMetrics().density;
        // All three events share the down time t, and their event times are one second apart.
        long t = SystemClock.uptimeMillis();
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, 200 - step, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 200 - step, 0));
        assertTrue(doors.findViewById(R.id.dialog_select_confirm).performClick());
        // After confirming, the door field shows the name chosen on the wheel, and the list
        // narrows to that door.
        assertEquals("1幢1单元", text(records, R.id.record_guard));
        waitUntil("that door's records", () -> "陈明".equals(users(records)));

        // a phase without doors
        OpenRecordActivity empty = open(113);
        // For phase 113, tapping the door field ends in a toast rather than the wheel dialog.
        click(empty, R.id.record_guard_container);
        waitUntil("the no-door toast", () -> "暂无门禁".equals(toast()));
    }

    /**
     * Builds a Phase for community 11 with the given phase id and starts the record screen with it
     * as the "phase" extra.
     */
    private OpenRecordActivity open(int phaseid) {
        Phase phase = new Phase();
        phase.setIcid(11);
        phase.setIcname("翠苑小区");
        phase.setPhaseid(phaseid);
        return start(OpenRecordActivity.class, new Intent(app, OpenRecordActivity.class).putExtra("phase", phase));
    }

    private static RecyclerView list(OpenRecordActivity records) {
        // The pull-to-refresh layout wraps the RecyclerView, and getPullableView hands it back.
        return (RecyclerView) ((PullToRefreshLayout) records.findViewById(R.id.refresh_list)).getPullableView();
    }

    /** The names on the rows shown, top down. */
    private static String users(OpenRecordActivity records) {
        RecyclerView list = list(records);
        // Returning null while layout is pending keeps callers from matching rows that are not yet
        // laid out.
        if (list.isLayoutRequested()) {
            return null;
        }
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(i > 0 ? "," : "").append(text(list.getChildAt(i), R.id.record_user));
        }
        return names.toString();
    }

    private static String text(Object in, int id) {
        // Accepts a View or the record activity; any other type fails the cast.
        View view = in instanceof View ? ((View) in).findViewById(id) : ((OpenRecordActivity) in).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /**
     * Calendar.add rolls over months and years. For example, daysAgo 1 on March 1 gives the last
     * day of February in yyyy-MM-dd form.
     */
    private static String day(int daysAgo) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }
}
