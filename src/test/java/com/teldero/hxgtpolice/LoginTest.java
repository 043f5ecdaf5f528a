/*
 * Covers logging in and resetting a forgotten password. Login input is checked locally first and
 * then by the server; only a successful login stores the user and opens the main screen. The reset
 * flow keeps the sent code in preferences under "code" as JSON holding code, phone and createtime
 * in seconds, and storeCode writes that shape to test the phone match and the five-minute limit.
 * The countdown test puts an RxJava TestScheduler in as the computation scheduler, and
 * resetSchedulers removes it after each test.
 */
package com.teldero.hxgtpolice;

import android.view.View;
import android.widget.TextView;

import com.teldero.hxgtpolice.activity.LoginActivity;
import com.teldero.hxgtpolice.activity.MainActivity;
import com.teldero.hxgtpolice.f.PreferenceUtils;
import com.teldero.hxgtpolice.f.UserStore;
import com.teldero.hxgtpolice.pojo.User;

import org.junit.After;
import org.junit.Test;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Logging in, and resetting a forgotten password with a code. */
public class LoginTest extends AppTestBase {

    @After
    public void resetSchedulers() {
        // Without this reset, later tests would run computation work on a test clock nobody
        // advances.
        RxJavaPlugins.reset();
    }

    @Test
    public void loginRefusesBadInputThenStoresTheUserWithTheFirstStation() {
        LoginActivity login = start(LoginActivity.class);
        // Ten digits fail the phone check before any request is made, so the toast is already
        // there.
        assertEquals(app.getString(R.string.login_phone_error), submit(login, "1380000000", "police123"));
        // A five-character password is refused locally as well.
        assertEquals(app.getString(R.string.login_pwd_null), submit(login, "13800000001", "12345"));
        submit(login, "13800000001", "police124");
        waitUntil("the server's refusal", () -> "密码错误".equals(toast()));
        // A server refusal stores no user.
        assertNull(UserStore.getUser(app));

        submit(login, "13800000001", "police123");
        waitUntil("the stored user", () -> UserStore.getUser(app) != null);
        User user = UserStore.getUser(app);
        assertEquals("张伟", user.getRealname());
        assertEquals(1, user.getStationid());
        assertEquals("西湖派出所", user.getStationname());
        // The stored user holds station 1 itself, with no station list.
        assertNull(user.getStationArr());
        assertEquals("PK101A7F3C", user.getPlatappkey());
        next(login, MainActivity.class);
    }

    @Test
    public void forgottenPasswordIsResetWithTheCodeAndThenLogsIn() {
        TestScheduler clock = new TestScheduler();
        // Every computation scheduler request gets the test clock, so countdown time moves only
        // when the test advances it.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.login_forget_pwd);
        waitUntil("the reset card", () -> shown(login, R.id.cardViewBack) && !shown(login, R.id.cardViewFront));

        type(login, R.id.login_reset_phone, "13800000002");
        click(login, R.id.login_reset_get_code);
        TextView getCode = login.findViewById(R.id.login_reset_get_code);
        // The code button is disabled as soon as it is tapped.
        assertFalse(getCode.isEnabled());
        waitUntil("the code", () -> PreferenceUtils.getString(app, "code") != null);
        // the countdown is put on the clock from another thread
        waitUntil("60 s", () -> {
            // Triggering on each check runs the countdown's first step once it has been scheduled,
            // which shows "60s" at time zero.
            clock.triggerActions();
            return "60s".equals(getCode.getText().toString());
        });
        // 59 seconds later the label reads "1s" and the button stays disabled; one more second
        // brings back the enabled button and its first label.
        clock.advanceTimeBy(59, TimeUnit.SECONDS);
        waitUntil("1 s", () -> "1s".equals(getCode.getText().toString()));
        assertFalse(getCode.isEnabled());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        waitUntil("the button back", getCode::isEnabled);
        assertEquals(app.getString(R.string.login_get_code), getCode.getText().toString());

        // The regex keeps only the digits of the stored code, relying on the JSON shape storeCode
        // also writes.
        String code = PreferenceUtils.getString(app, "code").replaceAll(".*\"code\":\"(\\d+)\".*", "$1");
        // A wrong code that is sure to differ: 000001 when the real code is 000000, otherwise
        // 000000. The local check refuses it at once.
        assertEquals(app.getString(R.string.login_code_error), reset(login, code.equals("000000") ? "000001" : "000000"));
        reset(login, code);
        waitUntil("the reset", () -> app.getString(R.string.login_reset_success).equals(toast()));
        waitUntil("the login card", () -> shown(login, R.id.cardViewFront) && !shown(login, R.id.cardViewBack));
        // A successful reset removes the stored code.
        assertNull(PreferenceUtils.getString(app, "code"));

        submit(login, "13800000002", "police456");
        waitUntil("the old password refused", () -> "密码错误".equals(toast()));
        // The new password is the one reset types in.
        submit(login, "13800000002", "newpass2");
        waitUntil("the stored user", () -> UserStore.getUser(app) != null);
        next(login, MainActivity.class);
    }

    @Test
    public void resetCodeMustMatchThePhoneAndBeUnderFiveMinutesOld() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.login_forget_pwd);
        String error = app.getString(R.string.login_code_error);
        // With no stored code any code is refused.
        assertEquals("no code asked for", error, reset(login, "123456"));

        type(login, R.id.login_reset_phone, "13800000003");
        click(login, R.id.login_reset_get_code);
        waitUntil("the code", () -> PreferenceUtils.getString(app, "code") != null);
        String code = PreferenceUtils.getString(app, "code").replaceAll(".*\"code\":\"(\\d+)\".*", "$1");
        // Seconds, the unit of createtime.
        long now = System.currentTimeMillis() / 1000;

        storeCode(code, "13800000001", now);
        // The right code stored for another phone is refused.
        assertEquals("another phone's code", error, reset(login, code));
        storeCode(code, "13800000003", now - 301);
        // 301 seconds is past the five-minute limit: the expiry message shows and the stored code
        // is dropped.
        assertEquals(app.getString(R.string.login_code_expire), reset(login, code));
        assertNull(PreferenceUtils.getString(app, "code"));
        // the server checks the code it sent itself
        String other = code.equals("000000") ? "000001" : "000000";
        // A stored code the server never sent passes the local checks, so the refusal below comes
        // from the server.
        storeCode(other, "13800000003", now);
        reset(login, other);
        waitUntil("the server's refusal", () -> error.equals(toast()));

        // 299 seconds is still inside the limit, so the real code resets the password.
        storeCode(code, "13800000003", now - 299);
        reset(login, code);
        waitUntil("the reset", () -> app.getString(R.string.login_reset_success).equals(toast()));
    }

    private String submit(LoginActivity login, String phone, String password) {
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_pwd, password);
        click(login, R.id.login_submit);
        return toast();
    }

    /** Submits the reset card for the phone typed there with the given code and new password "newpass2". */
    private String reset(LoginActivity login, String code) {
        // The phone is filled in only when empty, so a phone typed earlier in the test is kept.
        if (((TextView) login.findViewById(R.id.login_reset_phone)).length() == 0) {
            type(login, R.id.login_reset_phone, "13800000002");
        }
        type(login, R.id.login_reset_code, code);
        type(login, R.id.login_reset_pwd, "newpass2");
        click(login, R.id.login_reset_submit);
        return toast();
    }

    private void storeCode(String code, String phone, long createtime) {
        // Same JSON shape the app stores when it receives a code, with createtime in seconds.
        PreferenceUtils.putString(app, "code",
                "{\"code\":\"" + code + "\",\"phone\":\"" + phone + "\",\"createtime\":" + createtime + "}");
    }

    private static boolean shown(LoginActivity login, int id) {
        return login.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
