/*
 * Drives the real activities under Robolectric: fields are typed into, views are clicked, and
 * waitUntil holds until a condition such as a toast text or a stored user is true. Screens opened
 * by a click are taken with next, and logIn chains the login screen into the MainActivity it
 * opens. Several accounts log in across the tests, and a changed password is proven by logging in
 * again.
 */
package com.teldero.hxgtpolice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.teldero.hxgtpolice.activity.LoginActivity;
import com.teldero.hxgtpolice.activity.MainActivity;
import com.teldero.hxgtpolice.activity.PersonActivity;
import com.teldero.hxgtpolice.activity.UpdatePwdActivity;
import com.teldero.hxgtpolice.activity.WebViewActivity;
import com.teldero.hxgtpolice.f.UserStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The agreement and the Mine tab's help pages, changing the password, logging out. */
public class AccountTest extends AppTestBase {

    @Test
    public void agreementAndMineHelpPagesOpenInTheWebPageScreen() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.login_protocol);
        // assertPage checks the title and the exact URL the WebView last loaded for each entry.
        assertPage(login, R.string.login_protocol, "page/agreement.html");

        MainActivity main = logIn("13800000001", "police123");
        click(main, R.id.main_mine);
        click(main, R.id.mine_directory);
        assertPage(main, R.string.mine_directory, "page/epolice/instructions/index.html");
        click(main, R.id.mine_problem);
        assertPage(main, R.string.mine_problem, "home/question/3");
        click(main, R.id.mine_law);
        assertPage(main, R.string.mine_law, "page/epolice/clause.html");
        click(main, R.id.mine_about);
        assertPage(main, R.string.mine_about, "page/epolice/about.html");
    }

    @Test
    public void wrongOldPasswordFailsAndTheRightOneChangesItOnTheServer() {
        MainActivity main = logIn("13800000002", "police456");
        click(main, R.id.main_mine);
        click(main, R.id.mine_person);
        PersonActivity person = next(main, PersonActivity.class);
        click(person, R.id.person_update_pwd);
        UpdatePwdActivity update = next(person, UpdatePwdActivity.class);

        // This old password has two digits swapped, so only the old-password check can fail, and
        // the screen must stay open.
        submit(update, "police465", "abc123", "abc123");
        waitUntil("the failure", () -> app.getString(R.string.update_fail).equals(toast()));
        assertFalse(update.isFinishing());
        submit(update, "police456", "abc123", "abc123");
        waitUntil("the change", () -> app.getString(R.string.update_success).equals(toast()));
        assertTrue(update.isFinishing());

        // Clearing the stored user forces a real login, so the new password must be accepted and
        // the old one refused, which holds only if the server made the change.
        UserStore.clearUser(app);
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_phone, "13800000002");
        type(login, R.id.login_pwd, "police456");
        click(login, R.id.login_submit);
        // The old password must now be refused with a wrong-password toast.
        waitUntil("the old password refused", () -> "密码错误".equals(toast()));
        signIn("13800000002", "abc123");
    }

    @Test
    public void formChecksStopEachBadEntryBeforeTheServer() {
        signIn("13800000002", "police456");
        UpdatePwdActivity update = start(UpdatePwdActivity.class);
        String newNull = app.getString(R.string.update_new_null);
        // Thirty characters. Since 5 and 31 are refused while 6 and 30 are accepted, these cases
        // pin the new-password length to 6 through 30.
        String thirty = "abcdefghij0123456789abcdefghij";
        assertEquals(app.getString(R.string.update_old_null), submit(update, "", "abc123", "abc123"));
        assertEquals(newNull, submit(update, "police456", "", ""));
        assertEquals(newNull, submit(update, "police456", "abc12", "abc12"));
        assertEquals(newNull, submit(update, "police456", thirty + "x", thirty + "x"));
        assertEquals(app.getString(R.string.update_confirm_null), submit(update, "police456", "abc123", ""));
        assertEquals(app.getString(R.string.update_pwd_error), submit(update, "police456", "abc123", "abc124"));
        // A trailing space makes the confirmation differ, so the two passwords are compared
        // without trimming.
        assertEquals(app.getString(R.string.update_pwd_error), submit(update, "police456", "abc123", "abc123 "));
        // None of the entries above reached the server or closed the screen.
        assertFalse(update.isFinishing());

        submit(update, "police456", thirty, thirty);
        waitUntil("30 characters taken", () -> app.getString(R.string.update_success).equals(toast()));
    }

    @Test
    public void logoutAsksClearsTheUserAndAnotherOfficerLogsIn() {
        MainActivity main = logIn("13800000001", "police123");
        click(main, R.id.main_mine);
        TextView upgrade = main.findViewById(R.id.mine_upgrade_text);
        // the version check's own dialog comes first
        waitUntil("the version check", () -> upgrade.getText().toString().contains("1.1.0"));

        // getLatestDialog returns the newest dialog, so the logout prompt has to open after the
        // version-check dialog for the lookup below to find the prompt.
        click(main, R.id.mine_logout);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.mine_logout_hint),
                ((TextView) ask.findViewById(R.id.confirm_title)).getText().toString());
        // The right button leaves the user stored and starts no activity.
        ask.findViewById(R.id.confirm_right).performClick();
        assertNotNull(UserStore.getUser(app));
        assertNull(shadowOf(main).peekNextStartedActivity());

        click(main, R.id.mine_logout);
        // The left button confirms: the user is cleared and LoginActivity is started with the task
        // cleared.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_left).performClick();
        assertNull(UserStore.getUser(app));
        Intent intent = shadowOf(main).peekNextStartedActivity();
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // A different officer logs in from the LoginActivity that the logout started.
        MainActivity second = logIn(next(main, LoginActivity.class), "13800000003", "police789");
        assertEquals("北山派出所", ((TextView) second.findViewById(R.id.home_police_room)).getText().toString());
        // the station's figures come back only for the new officer's credentials
        waitUntil("station 2's figures", () -> "1".equals(((TextView) second.findViewById(R.id.home_community_num)).getText().toString()));
        click(second, R.id.main_mine);
        assertEquals("王芳", ((TextView) second.findViewById(R.id.mine_name)).getText().toString());
        assertEquals("13800000003", ((TextView) second.findViewById(R.id.mine_phone)).getText().toString());
    }

    private MainActivity logIn(String phone, String password) {
        return logIn(start(LoginActivity.class), phone, password);
    }

    /**
     * Types the phone and password, submits, waits until UserStore holds a user, then returns the
     * MainActivity the login screen started.
     */
    private MainActivity logIn(LoginActivity login, String phone, String password) {
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_pwd, password);
        click(login, R.id.login_submit);
        waitUntil("login", () -> UserStore.getUser(app) != null);
        return next(login, MainActivity.class);
    }

    /**
     * Takes the WebViewActivity started from the given screen and checks its title string and the
     * full URL its WebView last loaded.
     */
    private void assertPage(Activity from, int title, String path) {
        WebViewActivity page = next(from, WebViewActivity.class);
        assertEquals(app.getString(title), ((TextView) page.findViewById(R.id.web_view_title)).getText().toString());
        WebView web = page.findViewById(R.id.mWebView);
        assertEquals("http://m.portal.example/" + path, shadowOf(web).getLastLoadedUrl());
    }

    private String submit(UpdatePwdActivity update, String old, String pwd, String confirm) {
        // Reset first so that toast() cannot return a message left over from an earlier
        // submission.
        ShadowToast.reset();
        type(update, R.id.update_old_pwd, old);
        type(update, R.id.update_new_pwd, pwd);
        type(update, R.id.update_confirm_pwd, confirm);
        click(update, R.id.update_submit);
        return toast();
    }
}
