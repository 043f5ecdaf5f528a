/*
 * Handles sign-in and password reset on two card panels that flip between each other. Sign-in
 * checks the phone and password, calls login, keeps only the first station on the returned User,
 * saves it and opens MainActivity. Reset first requests a code, which starts a 60-second countdown
 * on the code button and stores the server's Code, together with the phone, as JSON under the
 * preference key code. Submitting then checks the typed code against that record and its
 * five-minute age before calling savePassword. The countdown's Disposable is shared through a
 * field so onDestroy can stop it.
 */
package com.teldero.hxgtpolice.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldero.hxgtpolice.R;
import com.teldero.hxgtpolice.animation.CardFlipAnimator;
import com.teldero.hxgtpolice.api.LoadingObserver;
import com.teldero.hxgtpolice.api.PoliceApi;
import com.teldero.hxgtpolice.pojo.Code;
import com.teldero.hxgtpolice.pojo.PoliceRoom;
import com.teldero.hxgtpolice.pojo.User;
import com.teldero.hxgtpolice.f.AppInfoUtils;
import com.teldero.hxgtpolice.f.GsonProvider;
import com.teldero.hxgtpolice.f.PreferenceUtils;
import com.teldero.hxgtpolice.f.ToastUtils;
import com.teldero.hxgtpolice.f.UserStore;

import dmax.dialog.SpotsDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.login_phone)
    EditText loginPhone;

    @BindView(R.id.login_pwd)
    EditText loginPwd;

    @BindView(R.id.login_protocol)
    TextView loginProtocol;

    @BindView(R.id.login_forget_pwd)
    TextView loginForgetPwd;

    @BindView(R.id.login_reset_phone)
    EditText loginResetPhone;

    @BindView(R.id.login_reset_code)
    EditText loginResetCode;

    @BindView(R.id.login_reset_pwd)
    EditText loginResetPwd;

    @BindView(R.id.login_reset_get_code)
    TextView loginResetGetCode;

    @BindView(R.id.cardViewFront)
    CardView cardViewFront;

    @BindView(R.id.cardViewBack)
    CardView cardViewBack;

    // the running countdown of the code button, stopped when the screen goes
    private Disposable countdown = null;

    @Override
    protected void handleMessage(Message message) {
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        // Both text links are underlined through their paint flags; setFlags replaces the paint's
        // existing flags, so anti-aliasing is switched back on afterwards.
        Paint protocolPaint = loginProtocol.getPaint();
        protocolPaint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        protocolPaint.setAntiAlias(true);

        Paint forgetPwdPaint = loginForgetPwd.getPaint();
        forgetPwdPaint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        forgetPwdPaint.setAntiAlias(true);
    }

    @Override
    protected void onDestroy() {
        // Disposing stops further ticks that would otherwise keep writing to loginResetGetCode
        // after the screen is destroyed.
        if (countdown != null) {
            countdown.dispose();
        }
        super.onDestroy();
    }

    @OnClick({R.id.login_close, R.id.login_forget_pwd, R.id.login_submit, R.id.login_reset_submit,
            R.id.login_protocol, R.id.login_reset_get_code})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.login_submit:
                String phone = loginPhone.getText().toString();
                if (!AppInfoUtils.isPhone(phone)) {
                    ToastUtils.showToast(context, R.string.login_phone_error);
                    return;
                }

                String pwd = loginPwd.getText().toString();
                // The password must be non-blank and at least 6 characters, so "12345" is rejected
                // before any request is made.
                if (AppInfoUtils.isBlank(pwd) || pwd.length() < 6) {
                    ToastUtils.showToast(context, R.string.login_pwd_null);
                    return;
                }

                Map<String, Object> params = new HashMap<>();
                params.put("phone", phone);
                params.put("pwd", pwd);

                PoliceApi.getInstance().login(params, loginObserver);
                break;
            case R.id.login_reset_submit:
                phone = loginResetPhone.getText().toString();
                if (!AppInfoUtils.isPhone(phone)) {
                    ToastUtils.showToast(context, R.string.login_phone_error);
                    return;
                }

                pwd = loginResetPwd.getText().toString();
                if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
                    ToastUtils.showToast(context, R.string.login_pwd_null);
                    return;
                }

                String code = loginResetCode.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showToast(context, R.string.login_code_null);
                    return;
                }

                // This record is written by SendCodeCallback.onSuccess; it is empty when no code
                // has been received yet or after it was used or expired.
                String json = PreferenceUtils.getString(context, "code");
                if (TextUtils.isEmpty(json)) {
                    ToastUtils.showToast(context, R.string.login_code_error);
                    return;
                }

                Code savedCode = GsonProvider.gson.fromJson(json, Code.class);
                // The typed code must match the stored code and the phone it was sent to, so a
                // code requested for one number cannot reset another.
                if (savedCode != null && code.equals(savedCode.getCode()) && phone.equals(savedCode.getPhone())) {
                    // the received code is valid for five minutes
                    long secs = System.currentTimeMillis() / 1000;
                    // For example, a code created at 1000 seconds and checked at 1301 is 301
                    // seconds old, more than 300, so it is rejected.
                    if (secs - savedCode.getCreatetime() > 5 * 60) {
                        // Removing the expired record means the next attempt fails until a new
                        // code is requested.
                        PreferenceUtils.remove(context, "code");
                        ToastUtils.showToast(context, R.string.login_code_expire);
                        return;
                    }

                    params = new HashMap<>();
                    params.put("phone", phone);
                    params.put("pwd", pwd);
                    params.put("code", code);

                    PoliceApi.getInstance().savePassword(params, resetObserver);
                } else {
                    ToastUtils.showToast(context, R.string.login_code_error);
                    return;
                }
                break;
            case R.id.login_forget_pwd:
                showResetPanel();
                break;
            case R.id.login_close:
                showLoginPanel();
                break;
            case R.id.login_protocol:
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("index", 3);
                startActivity(intent);
                break;
            case R.id.login_reset_get_code:
                phone = loginResetPhone.getText().toString();
                if (!AppInfoUtils.isPhone(phone)) {
                    ToastUtils.showToast(context, R.string.login_phone_error);
                    return;
                }

                params = new HashMap<>();
                params.put("phone", phone);

                // A new callback per request keeps the phone the code was sent to, so the stored
                // record names that number even if the field is edited later.
                PoliceApi.getInstance().sendVerifyCode(params, new SendCodeCallback(phone));
                break;
        }
    }

    /**
     * Shows a spinner while signing in and, on success, replaces this screen with MainActivity.
     */
    private Observer<User> loginObserver = new LoadingObserver<User>() {
        private SpotsDialog dialog;

        @Override
        public void onStart() {
            dialog = new SpotsDialog(activity);
            dialog.show();
        }

        @Override
        public void onSuccess(User user) {
            if (dialog != null) {
                dialog.dismiss();
            }

            // keep only the first station of the user
            List<PoliceRoom> rooms = user.getStationArr();
            // With a null or empty station list the user is saved unchanged; otherwise clearing
            // stationArr leaves only the chosen station id and name in the stored user.
            if (rooms != null && rooms.size() > 0) {
                PoliceRoom room = rooms.get(0);
                user.setStationid(room.getStationid());
                user.setStationname(room.getStationname());

                user.setStationArr(null);
            }

            // The user is saved before MainActivity starts, and finish removes the login screen
            // from the back stack.
            UserStore.saveUser(context, user);
            Intent intent = new Intent(context, MainActivity.class);
            startActivity(intent);
            finish();
        }

        @Override
        public void onFailure(Throwable e) {
            if (dialog != null) {
                dialog.dismiss();
            }
            ToastUtils.showToast(context, e.getMessage());
        }

        @Override
        public void onFinish() {

        }
    };

    /**
     * Shows a spinner while the new password is saved, then returns to the sign-in panel.
     */
    private Observer<Boolean> resetObserver = new LoadingObserver<Boolean>() {
        private SpotsDialog dialog;

        @Override
        public void onStart() {
            dialog = new SpotsDialog(activity);
            dialog.show();
        }

        @Override
        public void onSuccess(Boolean aBoolean) {
            if (dialog != null) {
                dialog.dismiss();
            }

            // Removing the stored code stops it being used for a second reset.
            PreferenceUtils.remove(context, "code");
            loginResetPhone.setText("");
            loginResetPwd.setText("");
            loginResetCode.setText("");

            showLoginPanel();

            ToastUtils.showToast(context, R.string.login_reset_success);
        }

        @Override
        public void onFailure(Throwable e) {
            if (dialog != null) {
                dialog.dismiss();
            }

            ToastUtils.showToast(context, e.getMessage());
        }

        @Override
        public void onFinish() {

        }
    };

    public void showResetPanel() {
        CardFlipAnimator.flipCards(context, cardViewFront, cardViewBack);
    }

    public void showLoginPanel() {
        CardFlipAnimator.flipCardsReverse(context, cardViewFront, cardViewBack);
    }

    /**
     * Callback for one code request; it drives the button countdown and stores the received code
     * for the reset check.
     */
    private class SendCodeCallback extends LoadingObserver<Code> {

        // counts down 60 seconds before another code may be requested
        private Observer<Long> timerObserver = new Observer<Long>() {
            // This timer's own handle, used to stop it from onTick, onError and onComplete.
            private Disposable disposable = null;

            @Override
            public void onSubscribe(Disposable d) {
                this.disposable = d;
                // Also published to the outer countdown field so onDestroy can stop a timer that
                // is still running.
                countdown = d;
            }

            @Override
            public void onNext(Long aLong) {
                onTick(aLong);
            }

            @Override
            public void onError(Throwable e) {
                if (disposable != null) {
                    disposable.dispose();
                }
            }

            @Override
            public void onComplete() {
                if (disposable != null) {
                    disposable.dispose();
                }
            }

            public void onTick(Long aLong) {
                // The interval emits 0 at once, so the button shows 60s, then 59s and so on; at
                // tick 60 the result is 0, the timer is stopped and the button is reset and
                // enabled again.
                if (60 - aLong > 0) {
                    loginResetGetCode.setText((60 - aLong) + "s");
                } else {
                    disposable.dispose();
                    loginResetGetCode.setText(R.string.login_get_code);
                    loginResetGetCode.setEnabled(true);
                }
            }
        };

        private String phone;

        public SendCodeCallback(String phone) {
            this.phone = phone;
        }

        @Override
        public void onStart() {
            // The button is disabled and the countdown starts as soon as the request begins,
            // whatever its outcome; onFailure only shows a message and leaves the timer running.
            loginResetGetCode.setEnabled(false);
            // Ticks are produced on the io scheduler but delivered on the main thread, where the
            // button text can be changed.
            Observable.interval(0, 1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(timerObserver);
        }

        @Override
        public void onSuccess(Code code) {
            // The server's Code carries the code and its creation time; the phone is added here so
            // the reset submit can check both.
            code.setPhone(phone);
            String json = GsonProvider.gson.toJson(code);
            PreferenceUtils.putString(context, "code", json);
        }

        @Override
        public void onFailure(Throwable e) {
            ToastUtils.showToast(context, e.getMessage());
        }

        @Override
        public void onFinish() {

        }
    }
}
