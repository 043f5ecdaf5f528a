/*
 * Connects a LoginActivity to the views in its layout. The constructor looks up ten widgets by id
 * into the activity's fields and wires six clickable views so that every click ends in the
 * activity's single click(View) method; unbind undoes both. The six clickable views are kept in
 * fields here so unbind can detach their listeners: three are also activity fields and three are
 * not. The constructor needs the inflated layout as source, and unbind may succeed only once per
 * binding.
 */
package com.teldero.hxgtpolice.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldero.hxgtpolice.R;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which sets it to null and then uses that null as
     * its already-unbound marker.
     */
    private LoginActivity target;

    private View submitView;
    private View forgetPwdView;
    private View resetGetCodeView;
    private View closeView;
    private View protocolView;
    private View resetSubmitView;

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws IllegalStateException naming the quoted field if the id is missing
        // from source or the view has another type, so a layout change fails here at bind time
        // rather than later as a null field.
        target.cardViewBack = Utils.findRequiredViewAsType(source, R.id.cardViewBack, "field 'cardViewBack'", CardView.class);
        target.loginPhone = Utils.findRequiredViewAsType(source, R.id.login_phone, "field 'loginPhone'", EditText.class);
        target.loginPwd = Utils.findRequiredViewAsType(source, R.id.login_pwd, "field 'loginPwd'", EditText.class);
        // Views that are both a field and a click target are found once untyped, then cast, and
        // that same View is kept so unbind can clear its listener.
        view = Utils.findRequiredView(source, R.id.login_forget_pwd, "field 'loginForgetPwd' and method 'click'");
        target.loginForgetPwd = Utils.castView(view, R.id.login_forget_pwd, "field 'loginForgetPwd'", TextView.class);
        forgetPwdView = view;
        // The debouncing listener ignores a click that arrives before it re-enables itself on a
        // later main-loop pass, so clicks landing in the same pass reach click only once; the
        // activity tells the six views apart by v.getId().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.cardViewFront = Utils.findRequiredViewAsType(source, R.id.cardViewFront, "field 'cardViewFront'", CardView.class);
        view = Utils.findRequiredView(source, R.id.login_protocol, "field 'loginProtocol' and method 'click'");
        target.loginProtocol = Utils.castView(view, R.id.login_protocol, "field 'loginProtocol'", TextView.class);
        protocolView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.loginResetPhone = Utils.findRequiredViewAsType(source, R.id.login_reset_phone, "field 'loginResetPhone'", EditText.class);
        target.loginResetPwd = Utils.findRequiredViewAsType(source, R.id.login_reset_pwd, "field 'loginResetPwd'", EditText.class);
        view = Utils.findRequiredView(source, R.id.login_reset_get_code, "field 'loginResetGetCode' and method 'click'");
        target.loginResetGetCode = Utils.castView(view, R.id.login_reset_get_code, "field 'loginResetGetCode'", TextView.class);
        resetGetCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.loginResetCode = Utils.findRequiredViewAsType(source, R.id.login_reset_code, "field 'loginResetCode'", EditText.class);
        // Submit, close and reset-submit have no activity field, so only this binding holds them,
        // and unbind must release them here.
        submitView = Utils.findRequiredView(source, R.id.login_submit, "method 'click'");
        submitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        closeView = Utils.findRequiredView(source, R.id.login_close, "method 'click'");
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        resetSubmitView = Utils.findRequiredView(source, R.id.login_reset_submit, "method 'click'");
        resetSubmitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A second unbind fails here, before any field or listener is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cardViewBack = null;
        target.loginPhone = null;
        target.loginPwd = null;
        target.loginForgetPwd = null;
        target.cardViewFront = null;
        target.loginProtocol = null;
        target.loginResetPhone = null;
        target.loginResetPwd = null;
        target.loginResetGetCode = null;
        target.loginResetCode = null;

        // Removing the listeners drops the anonymous listeners' references to the activity, which
        // the views would otherwise keep alive.
        forgetPwdView.setOnClickListener(null);
        forgetPwdView = null;
        protocolView.setOnClickListener(null);
        protocolView = null;
        resetGetCodeView.setOnClickListener(null);
        resetGetCodeView = null;
        submitView.setOnClickListener(null);
        submitView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        resetSubmitView.setOnClickListener(null);
        resetSubmitView = null;
    }
}
