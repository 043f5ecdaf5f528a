/*
 * Checks where WelcomeActivity leads. With no stored versionCode, it shows a two-page guide, and
 * reaching the second page stores "1" and opens login. With the code stored, it opens the main
 * screen for a signed-in user, or opens login after clearing a stored user that holds only userid
 * and phone.
 */
package com.teldero.hxgtpolice;

import android.support.v4.view.ViewPager;

import com.teldero.hxgtpolice.activity.LoginActivity;
import com.teldero.hxgtpolice.activity.MainActivity;
import com.teldero.hxgtpolice.activity.WelcomeActivity;
import com.teldero.hxgtpolice.f.GsonProvider;
import com.teldero.hxgtpolice.f.PreferenceUtils;
import com.teldero.hxgtpolice.f.UserStore;
import com.teldero.hxgtpolice.pojo.User;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The first start's guide, and later starts with and without a stored user. */
public class WelcomeTest extends AppTestBase {

    @Test
    public void firstStartShowsTheGuideThenLogin() {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        assertEquals(PoliceApplication.class, app.getClass());
        ViewPager pager = welcome.findViewById(R.id.guide_pager);
        assertEquals(2, pager.getAdapter().getCount());

        // Moving to the second page stores versionCode "1" at once; login opens only later, hence
        // the wait.
        pager.setCurrentItem(1);
        assertEquals("1", PreferenceUtils.getString(app, "versionCode"));
        waitUntil("the login screen", () -> shadowOf(welcome).peekNextStartedActivity() != null);
        next(welcome, LoginActivity.class);
    }

    @Test
    public void laterStartGoesToMainWithAStoredUserAndToLoginWithout() {
        // Storing the code first makes this start skip the guide.
        PreferenceUtils.putString(app, "versionCode", "1");
        signIn("13800000001", "police123");
        WelcomeActivity welcome = start(WelcomeActivity.class);
        waitUntil("the main screen", () -> shadowOf(welcome).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

        UserStore.saveUser(app, GsonProvider.gson.fromJson("{\"userid\":101,\"phone\":\"13800000001\"}", User.class));
        WelcomeActivity again = start(WelcomeActivity.class);
        waitUntil("the login screen", () -> shadowOf(again).peekNextStartedActivity() != null);
        next(again, LoginActivity.class);
        // Besides going to login, the start clears the stored user.
        assertNull(UserStore.getUser(app));
    }
}
