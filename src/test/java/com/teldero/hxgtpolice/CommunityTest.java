/*
 * Exercises the main screen's Community tab against the local police server. It covers picking
 * another community, each phase's building and camera figures, and the task, floating-population
 * and car-record screens the tab opens. Every test starts through communityTab, which signs in
 * only when no user is stored, starts MainActivity, switches to the tab and waits for the expected
 * title and tab titles. Pager pages are found by the tag FragmentPagerAdapter gives them, and most
 * lists are the RecyclerView inside a PullToRefreshLayout. Results from the picker screens are
 * handed back by hand with receiveResult.
 */
package com.teldero.hxgtpolice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.teldero.hxgtpolice.activity.CarRecordActivity;
import com.teldero.hxgtpolice.activity.CommunityListActivity;
import com.teldero.hxgtpolice.activity.FloaterActivity;
import com.teldero.hxgtpolice.activity.FloaterInfoActivity;
import com.teldero.hxgtpolice.activity.MainActivity;
import com.teldero.hxgtpolice.activity.TaskActivity;
import com.teldero.hxgtpolice.activity.WebViewActivity;
import com.teldero.hxgtpolice.f.CommunityStore;
import com.teldero.hxgtpolice.f.UserStore;
import com.teldero.hxgtpolice.pojo.Phase;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Community tab, and the tasks, floating population and car records it opens. */
public class CommunityTest extends AppTestBase {

    /**
     * Figures read buildings/cameras: 10/6 on the first tab and 6/3 on the second. After the
     * second community is picked they become 8/5 and 3/2, and a fourth tab appears.
     */
    @Test
    public void communityTabShowsPhasesWithFiguresAndRemembersThePickedCommunity() {
        MainActivity main = communityTab("翠苑小区", "全部", "一期", "二期");
        assertFigures(main, 0, "10/6");
        ((ViewPager) main.findViewById(R.id.mViewPager)).setCurrentItem(1);
        assertFigures(main, 1, "6/3");

        click(main, R.id.community_class);
        // Captures the picker's for-result intent so that the picker's result can be fed back to
        // main below.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        CommunityListActivity list = start(CommunityListActivity.class, pick.intent);
        RecyclerView communities = list(list);
        waitUntil("the communities", () -> communities.getChildCount() == 2);
        click(list, R.id.community_submit);
        // Submitting before any community is picked only shows this toast.
        assertEquals("请选择小区", toast());
        communities.getChildAt(1).performClick();
        // Gives the row click time to apply, and lets the debounced submit button accept a click
        // again.
        settle(100);
        click(list, R.id.community_submit);
        shadowOf(main).receiveResult(pick.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());

        assertEquals("文鼎苑", ((TextView) main.findViewById(R.id.community_title)).getText().toString());
        assertTabs(main, "全部", "一期", "二期", "三期");
        ((ViewPager) main.findViewById(R.id.mViewPager)).setCurrentItem(0);
        assertFigures(main, 0, "8/5");
        ((ViewPager) main.findViewById(R.id.mViewPager)).setCurrentItem(1);
        assertFigures(main, 1, "3/2");
        assertEquals(12, CommunityStore.getCommunity(app).getIcid());

        // A newly started main screen must open on the saved community with its four tabs, without
        // a new pick.
        communityTab("文鼎苑", "全部", "一期", "二期", "三期");
    }

    @Test
    public void tasksOfTheCommunityOpenTheirFile() {
        // Only the first tab's page has its task button clicked here. Three tasks are expected,
        // with at least two rows laid out.
        MainActivity main = communityTab("翠苑小区", "全部", "一期", "二期");
        page(main, 0).getView().findViewById(R.id.community_task).performClick();
        TaskActivity tasks = next(main, TaskActivity.class);
        RecyclerView rows = list(tasks);
        waitUntil("the tasks", () -> rows.getAdapter().getItemCount() == 3 && rows.getChildCount() > 1);
        // a row bound to the task with a picture and at once to one without keeps the default picture,
        // also after another row got that picture
        ImageLoader.getInstance().clearMemoryCache();
        // The holders are created and bound by hand, outside the RecyclerView's layout, so that
        // both binds of one holder happen before any image load returns.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rows.getAdapter();
        RecyclerView.ViewHolder other = adapter.onCreateViewHolder(rows, 0);
        RecyclerView.ViewHolder recycled = adapter.onCreateViewHolder(rows, 0);
        adapter.onBindViewHolder(other, 0);
        adapter.onBindViewHolder(recycled, 0);
        adapter.onBindViewHolder(recycled, 2);
        ImageView loaded = other.itemView.findViewById(R.id.task_image);
        // before is the drawable just after binding. The wait ends once the asynchronous load
        // replaces it in the holder bound only to item 0.
        Drawable before = loaded.getDrawable();
        ImageView picture = recycled.itemView.findViewById(R.id.task_image);
        // reset is what binding item 2 left. After 300 ms more of looper time the same instance
        // must remain, so the load started for item 0 did not land on this view.
        Drawable reset = picture.getDrawable();
        waitUntil("the picture", () -> loaded.getDrawable() != before);
        settle(300);
        assertSame(reset, picture.getDrawable());
        // Only the row with the task name matching the task that has a file opens a screen. Clicks
        // on every other row must leave the queue empty, and withFile stays null if no row
        // matches.
        View withFile = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if ("物业 王经理".equals(((TextView) row.findViewById(R.id.task_name)).getText().toString())) {
                withFile = row;
            } else {
                row.performClick();
                assertNull(shadowOf(tasks).getNextStartedActivity());
            }
        }
        withFile.performClick();
        WebViewActivity web = next(tasks, WebViewActivity.class);
        assertEquals("任务详情", ((TextView) web.findViewById(R.id.web_view_title)).getText().toString());
        assertEquals("http://m.portal.example/task/3002.html", shadowOf((WebView) web.findViewById(R.id.mWebView)).getLastLoadedUrl());

        // Community 99 has no tasks, so the list's empty hint must become visible.
        TaskActivity none = start(TaskActivity.class, new Intent(app, TaskActivity.class).putExtra("phase", phase(99, 0)));
        waitUntil("the empty hint", () -> none.findViewById(R.id.list_hint).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aListAnsweredAfterTheTabViewIsGoneIsDropped() {
        MainActivity main = communityTab("翠苑小区", "全部", "一期", "二期");
        FragmentManager manager = main.getSupportFragmentManager();
        Fragment community = manager.findFragmentByTag("community");
        // the view made again asks for the list and is destroyed before the answer (a crash on a phone)
        assertNoCrash(() -> {
            // commitNow applies each step synchronously, so the new view is created and destroyed
            // before its answer is delivered. The settle inside assertNoCrash lets that answer
            // arrive while RxJava errors are being collected.
            manager.beginTransaction().detach(community).commitNow();
            manager.beginTransaction().attach(community).commitNow();
            manager.beginTransaction().detach(community).commitNow();
            settle(500);
        });
        // Attached again, the fragment must still load normally and show the community title.
        manager.beginTransaction().attach(community).commitNow();
        waitUntil("the community again", () -> "翠苑小区".equals(
                ((TextView) community.getView().findViewById(R.id.community_title)).getText().toString()));
    }

    @Test
    public void floatingPopulationListsThreeKindsAndOpensAPerson() {
        MainActivity main = communityTab("翠苑小区", "全部", "一期", "二期");
        page(main, 0).getView().findViewById(R.id.community_flow).performClick();
        FloaterActivity floaters = next(main, FloaterActivity.class);
        assertTabs(floaters, "新入住人员", "新搬离人员", "新高危人员");
        // names also sets the pager's current item, so each check first moves to its page.
        assertEquals("陈明 刘洋 吴刚", names(floaters, 0));
        assertEquals("孙磊", names(floaters, 1));
        assertEquals("刘洋 冯强", names(floaters, 2));

        ((ViewPager) floaters.findViewById(R.id.mViewPager)).setCurrentItem(1);
        list(floaterPage(floaters, 1).getView()).getChildAt(0).performClick();
        FloaterInfoActivity info = next(floaters, FloaterInfoActivity.class);
        // The six detail fields are compared as one space-joined string. The entry date is 200
        // days before today and the leave date is 5 days before today.
        assertEquals("孙磊 13912340004 河南省郑州市金水区花园路3号 一期2幢1单元201 " + LocalDate.now().minusDays(200) + " "
                + LocalDate.now().minusDays(5), texts(info, R.id.floater_name, R.id.floater_phone, R.id.floater_home,
                R.id.floater_house, R.id.floater_enter_date, R.id.floater_leave_date));

        // For phase 112 of community 11, page 1 must show the empty-list hint.
        FloaterActivity second = start(FloaterActivity.class, new Intent(app, FloaterActivity.class).putExtra("phase", phase(11, 112)));
        ((ViewPager) second.findViewById(R.id.mViewPager)).setCurrentItem(1);
        waitUntil("the empty hint", () -> floaterPage(second, 1).getView().findViewById(R.id.list_hint).getVisibility() == View.VISIBLE);
    }

    @Test
    public void carRecordsOpenAndClose() {
        MainActivity main = communityTab("翠苑小区", "全部", "一期", "二期");
        page(main, 0).getView().findViewById(R.id.community_car_record).performClick();
        CarRecordActivity cars = next(main, CarRecordActivity.class);
        settle(100); // ButterKnife takes clicks again once the looper has run
        click(cars, R.id.back);
        settle(100);
        assertTrue(cars.isFinishing());
    }

    /** Signs in (the first time), opens the main screen's Community tab and waits for the given title and tabs. */
    private MainActivity communityTab(String title, String... tabs) {
        // Signs in only when no user is stored, so the second call in the first test reuses the
        // session.
        if (UserStore.getUser(app) == null) {
            signIn("13800000001", "police123");
        }
        MainActivity main = start(MainActivity.class);
        click(main, R.id.main_community);
        TextView shown = main.findViewById(R.id.community_title);
        waitUntil("the community " + title, () -> title.equals(shown.getText().toString()));
        assertTabs(main, tabs);
        return main;
    }

    private void assertTabs(Activity activity, String... titles) {
        SmartTabLayout strip = activity.findViewById(R.id.smart_tab);
        ViewPager pager = activity.findViewById(R.id.mViewPager);
        // Waits until the pager has exactly as many pages as titles and the strip has a view at
        // the last index, so that getTabAt below never returns null.
        waitUntil("the tabs", () -> pager.getAdapter().getCount() == titles.length && strip.getTabAt(titles.length - 1) != null);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < titles.length; i++) {
            shown.append(i > 0 ? " " : "").append(((TextView) strip.getTabAt(i)).getText());
        }
        // Tab texts are joined with single spaces and compared with the titles joined the same
        // way, so the assertion message shows both orders.
        assertEquals(String.join(" ", titles), shown.toString());
    }

    /** The page the community tab's pager holds at a position (what the FragmentPagerAdapter attached there). */
    private Fragment page(MainActivity main, int position) {
        Fragment community = main.getSupportFragmentManager().findFragmentByTag("community");
        // The Community fragment's pages live in its child fragment manager, and the pager is
        // looked up in that fragment's own view.
        return pageOf(community.getChildFragmentManager(), community.getView().findViewById(R.id.mViewPager), position);
    }

    private Fragment floaterPage(FloaterActivity floaters, int position) {
        return pageOf(floaters.getSupportFragmentManager(), floaters.findViewById(R.id.mViewPager), position);
    }

    private Fragment pageOf(FragmentManager manager, View pager, int position) {
        // FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>. The wait
        // needs both the fragment and its view, because a page can be added before its view
        // exists.
        waitUntil("page " + position, () -> manager.findFragmentByTag("android:switcher:" + pager.getId() + ":" + position) != null
                && manager.findFragmentByTag("android:switcher:" + pager.getId() + ":" + position).getView() != null);
        return manager.findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
    }

    /** Waits until a page shows the given buildings and cameras. */
    private void assertFigures(MainActivity main, int position, String expected) {
        Fragment page = page(main, position);
        // The building and camera counts are joined as buildings/cameras, for example 10/6. The
        // method polls rather than asserts because the figures arrive later on the looper.
        waitUntil("the figures " + expected + " of page " + position, () -> expected.equals(
                ((TextView) page.getView().findViewById(R.id.community_building)).getText() + "/"
                        + ((TextView) page.getView().findViewById(R.id.community_monitor_num)).getText()));
    }

    private String names(FloaterActivity floaters, int position) {
        ((ViewPager) floaters.findViewById(R.id.mViewPager)).setCurrentItem(position);
        RecyclerView rows = list(floaterPage(floaters, position).getView());
        // At least one attached row is required, so a page that stays empty fails with a timeout
        // here.
        waitUntil("the list of page " + position, () -> rows.getChildCount() > 0);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.append(i > 0 ? " " : "").append(((TextView) rows.getChildAt(i).findViewById(R.id.floater_name)).getText());
        }
        return names.toString();
    }

    private static RecyclerView list(Activity activity) {
        // Searching from the decor view lets one lookup serve activities and fragment views alike.
        return list(activity.getWindow().getDecorView());
    }

    private static RecyclerView list(View root) {
        return (RecyclerView) ((PullToRefreshLayout) root.findViewById(R.id.refresh_list)).getPullableView();
    }

    private static String texts(Activity activity, int... ids) {
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            texts.append(texts.length() > 0 ? " " : "").append(((TextView) activity.findViewById(id)).getText());
        }
        return texts.toString();
    }

    /**
     * Builds a Phase with just the community and phase ids. A phaseid of 0 marks the page that
     * allPhasesPage in the camera tests looks for.
     */
    private static Phase phase(int icid, int phaseid) {
        Phase phase = new Phase();
        phase.setIcid(icid);
        phase.setPhaseid(phaseid);
        return phase;
    }
}
