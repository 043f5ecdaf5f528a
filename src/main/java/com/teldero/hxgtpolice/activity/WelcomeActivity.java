/*
 * Decides where the app goes at launch. If the stored version code matches the running app, it
 * waits one second and then opens the main screen for a user with a platform app key, or the login
 * screen otherwise. On a first run or after an update, it shows a two-page guide instead. It
 * records the new version when the second page is reached and then takes the same delayed route.
 * onDestroy disposes any wait still pending.
 */
package com.teldero.hxgtpolice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teldero.hxgtpolice.R;
import com.teldero.hxgtpolice.adapter.GuideAdapter;
import com.teldero.hxgtpolice.pojo.User;
import com.teldero.hxgtpolice.f.AppInfoUtils;
import com.teldero.hxgtpolice.f.PreferenceUtils;
import com.teldero.hxgtpolice.f.UserStore;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class WelcomeActivity extends BaseActivity {

    @BindView(R.id.guide_pager)
    ViewPager guidePager;

    // the one-second wait before the next screen; started once, stopped when the screen goes
    private Disposable enterDisposable = null;

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Position 1 is the second and last guide page. Saving the version here means the
            // guide is skipped on later launches only once the user has reached its end.
            if (position == 1) {
                if (!hasSameVersion()) {
                    String versionCode = String.valueOf(AppInfoUtils.getVersionCode(context));
                    PreferenceUtils.putString(context, "versionCode", versionCode);
                }
                enterApp();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);

        if (!hasSameVersion()) {
            // Runs only when the stored version differs from the installed one and the installed
            // version code is 5. The saved user is dropped, so that launch ends on the login
            // screen.
            if (AppInfoUtils.getVersionCode(context) == 5) {
                UserStore.clearUser(context);
            }
            List<View> pages = new ArrayList<>();
            View page1 = View.inflate(this, R.layout.item_guide_one, null);
            pages.add(page1);
            View page2 = View.inflate(this, R.layout.item_guide_two, null);
            pages.add(page2);
            GuideAdapter guideAdapter = new GuideAdapter(pages);
            guidePager.setAdapter(guideAdapter);
            guidePager.addOnPageChangeListener(pageChangeListener);
        } else {
            enterApp();
        }
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void onDestroy() {
        if (enterDisposable != null) {
            enterDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * 跳转
     */
    private void enterApp() {
        // Waits one second before choosing the next screen; a second call while it waits starts no
        // other wait, and closing the activity sooner cancels it.
        if (enterDisposable != null) {
            return;
        }
        enterDisposable = Observable.timer(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        User user = UserStore.getUser(context);
                        if (user != null) {
                            Intent intent;
                            // A stored user without a platform app key is wiped and sent to login,
                            // so the next launch finds no user.
                            if (!TextUtils.isEmpty(user.getPlatappkey())) {
                                intent = new Intent(context, MainActivity.class);
                            } else {
                                UserStore.clearUser(context);
                                intent = new Intent(context, LoginActivity.class);
                            }
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivity(intent);
                        }
                        // Closes the welcome screen in every branch, so pressing back does not
                        // return to it.
                        finish();
                    }
                });
    }

    /**
     * 比较版本号
     */
    private boolean hasSameVersion() {
        String oldVersion = PreferenceUtils.getString(context, "versionCode");
        // When AppInfoUtils.isEmpty reports the stored value as empty, the versions count as
        // different and the guide shows. Otherwise the stored string is parsed as an int; for
        // example, a stored "4" with version code 5 returns false.
        if (!AppInfoUtils.isEmpty(oldVersion) && AppInfoUtils.getVersionCode(context) == Integer.parseInt(oldVersion)) {
            return true;
        }
        return false;
    }

}
