/*
 * Checks that the bottom bar shows one tab's page at a time and that the patrol tab shows its
 * figures, with the setting entry only for a patrol user. TAGS, TABS and TEXTS are matched by
 * index: fragment tag, bar button and label. main, tab and text are static so other tests in the
 * package can sign in, start the main screen and read a tab's views.
 */
package com.teldero.hxgtpolice;

import android.view.View;
import android.widget.TextView;

import com.teldero.hxgtpolice.activity.MainActivity;

import org.junit.Test;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.stream.IntStream;

import static org.junit.Assert.assertEquals;

/** The bottom bar's four tabs, and the Patrol tab's figures and its setting entry. */
public class MainTabsTest extends AppTestBase {
    private static final String[] TAGS = {"home", "patrol", "community", "mine"};
    private static final int[] TABS = {R.id.main_home, R.id.main_patrol, R.id.main_community, R.id.main_mine};
    private static final int[] TEXTS = {R.id.main_home_text, R.id.main_patrol_text, R.id.main_community_text, R.id.main_mine_text};

    static MainActivity main(AppTestBase test, String phone, String password) {
        // Signs in on the given test and starts the main screen for that user.
        test.signIn(phone, password);
        return test.start(MainActivity.class);
    }

    static View tab(MainActivity main, String tag) {
        // Tabs are found by their fragment tag.
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits until only the given tab's page shows and only its label is marked (disabled). */
    private void assertShown(MainActivity main, int shown) {
        // Waits for the wanted page first, then checks all four pages and labels.
        waitUntil(TAGS[shown] + " shown", () -> tab(main, TAGS[shown]).getVisibility() == View.VISIBLE);
        for (int i = 0; i < TAGS.length; i++) {
            assertEquals(TAGS[i], i == shown, tab(main, TAGS[i]).getVisibility() == View.VISIBLE);
            // The label of the shown tab is the only one disabled.
            assertEquals(TAGS[i], i != shown, main.findViewById(TEXTS[i]).isEnabled());
        }
    }

    @Test
    public void bottomBarShowsOneTabAtATimeHomeFirst() {
        MainActivity main = main(this, "13800000001", "police123");
        assertShown(main, 0);
        // Ending back on home also checks the return to the first tab.
        for (int i : new int[]{1, 2, 3, 0}) {
            click(main, TABS[i]);
            assertShown(main, i);
        }
    }

    @Test
    public void patrolTabShowsFiguresAndSettingOnlyToPatrolUsers() {
        MainActivity main = main(this, "13800000001", "police123");
        click(main, R.id.main_patrol);
        View patrol = tab(main, "patrol");
        waitUntil("patrol figures", () -> "14".equals(text(patrol, R.id.patrol_record_total)));
        // station 1: seven points; fourteen records, those of this month among them
        long month = IntStream.of(0, 0, 1, 1, 2, 2, 3, 4, 5, 8, 12, 20, 35, 45)
                .filter(d -> YearMonth.from(LocalDate.now().minusDays(d)).equals(YearMonth.now())).count();
        assertEquals("7", text(patrol, R.id.patrol_address_num));
        assertEquals("14", text(patrol, R.id.patrol_record_total));
        assertEquals(String.valueOf(month), text(patrol, R.id.patrol_record_month));
        // This user is shown the patrol setting entry.
        assertEquals(View.VISIBLE, patrol.findViewById(R.id.patrol_setting).getVisibility());

        MainActivity other = main(this, "13800000002", "police456");
        click(other, R.id.main_patrol);
        View notPatrol = tab(other, "patrol");
        // The second user also sees seven points, but no setting entry.
        waitUntil("patrol figures", () -> "7".equals(text(notPatrol, R.id.patrol_address_num)));
        assertEquals(View.GONE, notPatrol.findViewById(R.id.patrol_setting).getVisibility());
    }
}
