/*
 * Hosts four tab pages in one container and switches between them from a bottom bar. onCreate adds
 * all four fragments in one transaction, hiding every page except home. It records the fragments
 * and their tab labels in two parallel lists whose index is the tab position: 0 mine, 1 patrol, 2
 * community, 3 home. click maps each tab's view id to that position, and switchTab shows the
 * matching fragment, hides the rest, disables the selected label and enables the others.
 */
package com.teldero.hxgtpolice.activity;

import android.os.Bundle;
import android.os.Message;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldero.hxgtpolice.R;
import com.teldero.hxgtpolice.fragment.CommunityFragment;
import com.teldero.hxgtpolice.fragment.HomeFragment;
import com.teldero.hxgtpolice.fragment.MineFragment;
import com.teldero.hxgtpolice.fragment.PatrolFragment;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    @BindView(R.id.main_home_text)
    TextView mainHomeText;
    @BindView(R.id.main_patrol_text)
    TextView mainPatrolText;
    @BindView(R.id.main_community_text)
    TextView mainCommunityText;
    @BindView(R.id.main_mine_text)
    TextView mainMineText;

    /**
     * fragments and tabViews must be filled in the same order, because switchTab pairs them by
     * index.
     */
    private List<Fragment> fragments = null;
    private List<TextView> tabViews = null;
    private FragmentManager fragmentManager = null;
    private FragmentTransaction transaction = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ButterKnife.bind(this);

        // The tab fields are already set here because ButterKnife.bind ran just above; moving this
        // before the bind would fill the list with nulls.
        tabViews = new ArrayList<>();
        tabViews.add(mainMineText);
        tabViews.add(mainPatrolText);
        tabViews.add(mainCommunityText);
        tabViews.add(mainHomeText);

        fragments = new ArrayList<>();
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();

        Fragment fragment = null;
        // Each page is added and then hidden inside the same uncommitted transaction, so none of
        // the hidden pages appears before the commit.
        fragment = MineFragment.newInstance("", "");
        transaction.add(R.id.content, fragment, "mine");
        transaction.hide(fragment);
        fragments.add(fragment);

        fragment = PatrolFragment.newInstance("", "");
        transaction.add(R.id.content, fragment, "patrol");
        transaction.hide(fragment);
        fragments.add(fragment);

        fragment = CommunityFragment.newInstance("", "");
        transaction.add(R.id.content, fragment, "community");
        transaction.hide(fragment);
        fragments.add(fragment);

        fragment = HomeFragment.newInstance("", "");
        transaction.add(R.id.content, fragment, "home");
        // Home is left visible and its tab text disabled, as switchTab would do.
        mainHomeText.setEnabled(false);
        fragments.add(fragment);

        // All four adds apply in one commit. A plain commit is usable here because the activity's
        // state has not been saved yet during onCreate.
        transaction.commit();
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @OnClick({R.id.main_community, R.id.main_home, R.id.main_mine, R.id.main_patrol})
    public void click(View view) {
        // Positions follow the list order built in onCreate, not the bar's visual order; for
        // example the community view id gives 2, which is the third fragment added.
        switch (view.getId()) {
            case R.id.main_community:
                switchTab(2);
                break;
            case R.id.main_home:
                switchTab(3);
                break;
            case R.id.main_mine:
                switchTab(0);
                break;
            case R.id.main_patrol:
                switchTab(1);
                break;
        }
    }

    /**
     * Opens a fresh transaction on each call because a committed one cannot be reused. Example:
     * position 1 shows the patrol fragment and disables its label, while indices 0, 2 and 3 are
     * hidden and re-enabled. A position outside 0 to 3 hides every page.
     */
    private void switchTab(int position) {
        transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < tabViews.size(); i++) {
            Fragment fragment = fragments.get(i);
            TextView textView = tabViews.get(i);
            if (i == position) {
                textView.setEnabled(false);
                transaction.show(fragment);
            } else {
                textView.setEnabled(true);
                transaction.hide(fragment);
            }
        }
        // commitAllowingStateLoss applies a tab change even after state has been saved instead of
        // throwing; that change may then be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //no call
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }
}
