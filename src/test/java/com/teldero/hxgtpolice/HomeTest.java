/*
 * Drives the signed-in main screen's home tab under Robolectric. It checks the station name,
 * figures, banners and notices the tab loads, switching station through the picker, and the
 * notices list with its web page. The helpers read state straight from views: figures joins four
 * text counts with five circle widgets' private curCount values, notices joins the two notice
 * lines, and pullDown sends a touch sequence to the refresh layout. The static main, tab and text
 * helpers come from MainTabsTest, and each answer is waited for before its values are asserted.
 */
package com.teldero.hxgtpolice;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.teldero.hxgtpolice.activity.MainActivity;
import com.teldero.hxgtpolice.activity.NoticeActivity;
import com.teldero.hxgtpolice.activity.PoliceRoomListActivity;
import com.teldero.hxgtpolice.activity.WebViewActivity;
import com.teldero.hxgtpolice.f.UserStore;
import com.teldero.hxgtpolice.pojo.User;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import static com.teldero.hxgtpolice.MainTabsTest.main;
import static com.teldero.hxgtpolice.MainTabsTest.tab;
import static com.teldero.hxgtpolice.MainTabsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Home's station, banners, notices and figures; changing the station; the notices list. */
public class HomeTest extends AppTestBase {
    /**
     * Text views holding the four counts, read in this order by figures.
     */
    private static final int[] FIGURES = {R.id.home_community_num, R.id.home_proprietor_num, R.id.home_renter_num,
            R.id.home_danger_num};
    /**
     * Circle widgets that show their count as a drawing, not as text, so figures reads their
     * curCount field instead.
     */
    private static final int[] CIRCLES = {R.id.home_check_in, R.id.home_check_out, R.id.home_danger_in, R.id.home_guard,
            R.id.home_car};

    /**
     * Builds one space-separated string: the four text figures, then the five circle counts. In "2
     * 5 5 2 4 2 1 9 130" the first four values come from FIGURES and the last five from CIRCLES in
     * array order, so check-in is 4 and car is 130.
     */
    private static String figures(View home) {
        StringBuilder text = new StringBuilder();
        for (int id : FIGURES) text.append(text(home, id)).append(' ');
        // The reflective read throws if the widget's field is renamed, and the int cast unboxes
        // the returned value.
        for (int id : CIRCLES) text.append((int) ReflectionHelpers.getField(home.findViewById(id), "curCount")).append(' ');
        // The trim drops the space appended after the last count.
        return text.toString().trim();
    }

    private static String notices(View home) {
        // Joining with " / " lets one equals check cover both notice lines.
        return text(home, R.id.home_notice_gg) + " / " + text(home, R.id.home_notice_xs);
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, x is fixed at 100 and only the action and y vary,
        // with meta state 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
        view.dispatchTouchEvent(event);
        // dispatchTouchEvent has already handled the event, so it can go back to the pool.
        event.recycle();
    }

    /** A finger's downward pull on Home's refresh layout, from its top. */
    private static void pullDown(View home) {
        PullToRefreshLayout refresh = home.findViewById(R.id.refresh_list);
        // Down at y 20, then ten moves of 40 pixels up to 400, then up there: a drag of 380 pixels
        // from the first touch.
        touch(refresh, MotionEvent.ACTION_DOWN, 20);
        for (int y = 40; y <= 400; y += 40) touch(refresh, MotionEvent.ACTION_MOVE, y);
        touch(refresh, MotionEvent.ACTION_UP, 400);
    }

    /** The rows of the list a screen shows once its answer arrived. */
    private RecyclerView rows(Activity activity, int count) {
        // The refresh layout wraps the list, and getPullableView hands back that inner view, cast
        // here to RecyclerView.
        RecyclerView list = (RecyclerView) ((PullToRefreshLayout) activity.findViewById(R.id.refresh_list)).getPullableView();
        // getChildCount counts the rows laid out, so this waits for the adapter's rows to be on
        // screen, not only for the data.
        waitUntil(count + " rows", () -> list.getChildCount() == count);
        return list;
    }

    @Test
    public void homeShowsStationBannersNoticesFiguresAndReloadsOnPull() {
        MainActivity main = main(this, "13800000001", "police123");
        View home = tab(main, "home");
        // The community count turning "2" marks the figures answer as arrived; the other figures
        // are asserted only after it.
        waitUntil("the figures", () -> "2".equals(text(home, R.id.home_community_num)));
        assertEquals("西湖派出所", text(home, R.id.home_police_room));
        // Per figures' order: community 2, proprietor 5, renter 5, danger 2, then the circles 4,
        // 2, 1, 9 and 130.
        assertEquals("2 5 5 2 4 2 1 9 130", figures(home));
        waitUntil("the notices", () -> notices(home).equals("关于开展夏季治安巡逻防控工作的通知 / 翠苑小区流动人口集中登记安排"));

        // three banners, paging by themselves every four seconds (the timer runs from the screen's start)
        ViewPager pager = home.findViewById(R.id.mViewPager);
        RadioGroup dots = home.findViewById(R.id.mRadioGroup);
        // One dot per banner, so three dots means three banners were bound.
        waitUntil("three banner dots", () -> dots.getChildCount() == 3);
        // The current page is recorded so the wait below can only pass on an automatic page
        // change.
        int shown = pager.getCurrentItem();
        waitUntil("the next banner", () -> pager.getCurrentItem() == shown + 1);
        // The modulo maps the pager position onto the three dots: from page 2, page 3 would check
        // the first dot again.
        assertEquals(dots.getChildAt((shown + 1) % 3).getId(), dots.getCheckedRadioButtonId());

        // a real downward pull at the top reloads notices and figures
        for (int id : FIGURES) ((TextView) home.findViewById(id)).setText("");
        ((TextView) home.findViewById(R.id.home_notice_gg)).setText("");
        // The figures and the first notice were blanked just above, so the waits below pass only
        // once the pull has loaded them again.
        pullDown(home);
        waitUntil("the reload", () -> "2".equals(text(home, R.id.home_community_num)));
        assertEquals("2 5 5 2 4 2 1 9 130", figures(home));
        // A prefix is enough here, since the full notice texts were matched earlier in this test.
        waitUntil("the notices", () -> notices(home).startsWith("关于"));
    }

    @Test
    public void homeViewDestroyedStopsItsBannerTimerAndAnswersAndARecreatedViewPagesOnce() {
        MainActivity main = main(this, "13800000001", "police123");
        FragmentManager manager = main.getSupportFragmentManager();
        Fragment home = manager.findFragmentByTag("home");
        ViewPager first = home.getView().findViewById(R.id.mViewPager);
        // Waits for the first automatic page change, the reference point for the timing below.
        waitUntil("the first banner move", () -> first.getCurrentItem() == 1);
        // Two more seconds place the test halfway between two four-second ticks.
        settle(2000);
        // the view is destroyed and made again halfway between two ticks: one timer must page it
        manager.beginTransaction().detach(home).commitNow();
        // commitNow runs detach and attach at once: the old view is destroyed and onCreateView
        // builds a new one.
        manager.beginTransaction().attach(home).commitNow();
        // The pager is looked up again because first belongs to the destroyed view.
        ViewPager pager = home.getView().findViewById(R.id.mViewPager);
        waitUntil("the next banner", () -> pager.getCurrentItem() > 0);
        settle(3000);
        // Three seconds after the new view's first page change no second tick has come, so page 1
        // shows that one timer pages it; a timer left from the old view would have moved it to
        // page 2.
        assertEquals(1, pager.getCurrentItem());

        // a station picked, then the view destroyed before its answers and the next tick (a crash on a phone)
        assertNoCrash(() -> {
            // Hands the fragment the picker's OK result directly, with no data, then destroys its
            // view before the loads it starts can answer.
            home.onActivityResult(2000, Activity.RESULT_OK, null);
            manager.beginTransaction().detach(home).commitNow();
            // 4.5 seconds outlasts one banner tick, so the tick and the answers both arrive while
            // the fragment has no view.
            settle(4500);
        });
        manager.beginTransaction().attach(home).commitNow();
        // With the view attached again, home loads its figures as on a fresh start.
        waitUntil("the figures", () -> "2".equals(text(home.getView(), R.id.home_community_num)));
    }

    @Test
    public void changingStationReloadsHomeAndThePatrolAndCommunityTabsFollow() {
        MainActivity main = main(this, "13800000001", "police123");
        View home = tab(main, "home");
        waitUntil("the figures", () -> "2".equals(text(home, R.id.home_community_num)));
        // Opening the patrol and community tabs first makes them show station 1, so the change
        // later on is visible in them.
        click(main, R.id.main_patrol);
        settle(50);
        waitUntil("station 1's patrol figures", () -> "7".equals(text(tab(main, "patrol"), R.id.patrol_address_num)));
        waitUntil("station 1's community", () -> "翠苑小区".equals(text(tab(main, "community"), R.id.community_title)));
        click(main, R.id.main_home);
        settle(50);
        home.findViewById(R.id.home_police_room).performClick();
        // peek leaves the intent in place; it is kept to hand the picker's result back to the main
        // screen below.
        Intent request = shadowOf(main).peekNextStartedActivity();
        PoliceRoomListActivity rooms = next(main, PoliceRoomListActivity.class);
        // The picker lists two stations.
        RecyclerView list = rows(rooms, 2);
        click(rooms, R.id.police_submit);
        // Submitting with no row chosen is refused with a toast and the picker stays open.
        assertEquals("请选择派出所", toast());
        settle(50);

        // The second row is station 2, as the stored user's station id then shows.
        list.getChildAt(1).performClick();
        click(rooms, R.id.police_submit);
        assertEquals(Activity.RESULT_OK, shadowOf(rooms).getResultCode());
        assertEquals(2, UserStore.getUser(app).getStationid());
        // The main screen receives the picker's OK result, and the asserts below show home
        // following it.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);

        // The station name changes without a wait, while figures and notices need the network
        // answers.
        assertEquals("北山派出所", text(home, R.id.home_police_room));
        waitUntil("station 2's figures", () -> "1".equals(text(home, R.id.home_community_num)));
        assertEquals("1 2 1 1 1 1 1 3 46", figures(home));
        waitUntil("station 2's notices", () -> notices(home).equals("北山景区节假日安保工作部署 / 宝石山社区门禁系统升级通知"));

        click(main, R.id.main_patrol);
        // Both other tabs reload for station 2 once they are shown again.
        waitUntil("station 2's patrol figures", () -> "3".equals(text(tab(main, "patrol"), R.id.patrol_address_num)));
        click(main, R.id.main_community);
        waitUntil("station 2's community", () -> "宝石山社区".equals(text(tab(main, "community"), R.id.community_title)));
    }

    @Test
    public void noticesListOpensALinkedNoticeInTheWebPage() {
        MainActivity main = main(this, "13800000001", "police123");
        tab(main, "home").findViewById(R.id.home_notice_container).performClick();
        NoticeActivity notices = next(main, NoticeActivity.class);
        // Station 1 has four notices; the first and fourth titles are checked to pin the order.
        RecyclerView list = rows(notices, 4);
        assertEquals("关于开展夏季治安巡逻防控工作的通知", text(list.getChildAt(0), R.id.notice_title));
        assertEquals("辖区消防安全检查结果通报", text(list.getChildAt(3), R.id.notice_title));

        list.getChildAt(1).performClick();
        // The second notice has no link, so tapping it starts nothing.
        assertNull(shadowOf(notices).peekNextStartedActivity());
        list.getChildAt(0).performClick();
        WebViewActivity web = next(notices, WebViewActivity.class);
        assertEquals("公告详情", text(web.getWindow().getDecorView(), R.id.web_view_title));
        // The linked notice opens in the web page screen, which loads the notice's address.
        assertEquals("http://m.portal.example/notice/1001.html",
                shadowOf((WebView) web.findViewById(R.id.mWebView)).getLastLoadedUrl());
    }

    @Test
    public void aStationWithoutNoticesShowsTheDefaultTextAndTheEmptyHint() {
        // The stored user is moved to station 3 before the main screen starts, so home loads that
        // station, which has no notices.
        signIn("13800000003", "police789");
        User user = UserStore.getUser(app);
        user.setStationid(3);
        UserStore.saveUser(app, user);
        MainActivity main = start(MainActivity.class);
        View home = tab(main, "home");
        // Three banner dots show the screen has loaded its first answers before the notice lines
        // are blanked.
        waitUntil("the banners", () -> ((RadioGroup) home.findViewById(R.id.mRadioGroup)).getChildCount() == 3);
        ((TextView) home.findViewById(R.id.home_notice_gg)).setText("");
        ((TextView) home.findViewById(R.id.home_notice_xs)).setText("");
        pullDown(home);
        // Waiting on the second notice line, as it is set after the first one.
        waitUntil("the notices", () -> !text(home, R.id.home_notice_xs).isEmpty());
        // Both lines fall back to the same default text when the station has no notices.
        assertEquals("暂无公告 / 暂无公告", notices(home));

        home.findViewById(R.id.home_notice_container).performClick();
        NoticeActivity notices = next(main, NoticeActivity.class);
        // The notices list shows its empty hint instead of rows.
        waitUntil("the empty hint", () -> notices.findViewById(R.id.list_hint).getVisibility() == View.VISIBLE);
    }
}
