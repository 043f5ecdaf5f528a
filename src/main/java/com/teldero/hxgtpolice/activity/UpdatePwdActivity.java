/*
 * Lets the signed-in user change their password. onCreate loads the stored user. The submit click
 * checks the three fields in order and stops with a toast at the first failure; otherwise it sends
 * the user id with the old and new passwords. The observer shows a wait dialog during the request.
 * It closes the screen on success and leaves it open on failure.
 */
package com.teldero.hxgtpolice.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldero.hxgtpolice.R;
import com.teldero.hxgtpolice.api.LoadingObserver;
import com.teldero.hxgtpolice.api.PoliceApi;
import com.teldero.hxgtpolice.pojo.User;
import com.teldero.hxgtpolice.f.ToastUtils;
import com.teldero.hxgtpolice.f.UserStore;
import com.alralor.dialog.WaitDialog;

import io.reactivex.Observer;

import java.util.HashMap;
import java.util.Map;

public class UpdatePwdActivity extends BaseActivity {

    @BindView(R.id.update_old_pwd)
    EditText updateOldPwd;
    @BindView(R.id.update_new_pwd)
    EditText updateNewPwd;
    @BindView(R.id.update_confirm_pwd)
    EditText updateConfirmPwd;

    private User user;

    /**
     * onStart opens the dialog and both result callbacks close it; the null checks cover a result
     * that arrives without onStart having run.
     */
    private Observer<Boolean> updateObserver = new LoadingObserver<Boolean>() {
        private WaitDialog waitDialog;

        @Override
        public void onStart() {
            waitDialog = new WaitDialog(activity);
            waitDialog.show();
        }

        @Override
        public void onSuccess(Boolean result) {
            if (waitDialog != null) {
                waitDialog.dismiss();
            }
            ToastUtils.showToast(context, R.string.update_success);
            finish();
        }

        @Override
        public void onFailure(Throwable e) {
            if (waitDialog != null) {
                waitDialog.dismiss();
            }
            ToastUtils.showToast(context, R.string.update_fail);
        }

        @Override
        public void onFinish() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pwd);
        ButterKnife.bind(this);

        // Read once here, so submitPassword does not see a user stored after this screen opened.
        user = UserStore.getUser(context);
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @OnClick({R.id.back, R.id.update_submit})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.update_submit:
                String password = updateOldPwd.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.showToast(context, R.string.update_old_null);
                    return;
                }

                String newPassword = updateNewPwd.getText().toString();
                // The new password must be 6 to 30 characters long, inclusive. For example, "abc"
                // fails, six characters pass, and 31 characters fail, all with the same toast
                // shown for an empty field.
                if (TextUtils.isEmpty(newPassword) ||
                        newPassword.length() < 6 ||
                        newPassword.length() > 30) {
                    ToastUtils.showToast(context, R.string.update_new_null);
                    return;
                }

                String confirmPassword = updateConfirmPwd.getText().toString();
                if (TextUtils.isEmpty(confirmPassword)) {
                    ToastUtils.showToast(context, R.string.update_confirm_null);
                    return;
                }

                // Compared only after both fields are non-empty, so this toast means a real
                // mismatch. The old password is never compared with the new one.
                if (!newPassword.equals(confirmPassword)) {
                    ToastUtils.showToast(context, R.string.update_pwd_error);
                    return;
                }

                submitPassword(user, password, newPassword);
                break;
        }
    }

    private void submitPassword(User user, String oldPwd, String pwd) {
        Map<String, Object> params = new HashMap<>();
        // The old password is checked here only for being non-empty; any other check happens in
        // the remote call.
        params.put("userid", user.getUserid());
        params.put("oldpwd", oldPwd);
        params.put("pwd", pwd);
        PoliceApi.getInstance().editPassword(params, updateObserver);
    }

}
