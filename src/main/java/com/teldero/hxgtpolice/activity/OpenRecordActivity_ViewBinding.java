/*
 * Connects OpenRecordActivity's annotated fields and click method to the inflated layout. The
 * constructor looks up each required view by id, casts it to the field's type and stores it in the
 * activity. Six clickable views (date_text, back, date_left, date_right, record_guard_container,
 * record_find) get debouncing listeners that all forward to activity.click, which switches on the
 * view id. unbind undoes this exactly once: it clears the fields, detaches every listener and
 * throws if called again.
 */
package com.teldero.hxgtpolice.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldero.hxgtpolice.R;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

public class OpenRecordActivity_ViewBinding implements Unbinder {
    private OpenRecordActivity activity;
    /**
     * These references are kept only so unbind can detach their listeners.
     */
    private View dateTextView;
    private View backView;
    private View dateLeftView;
    private View dateRightView;
    private View guardContainerView;
    private View findView;

    @UiThread
    public OpenRecordActivity_ViewBinding(OpenRecordActivity activity, View view) {
        this.activity = activity;
        // date_text is both a bound field and a click target, so it is looked up once and used for
        // both roles.
        View dateText = Utils.findRequiredView(view, R.id.date_text, "field 'dateText' and method 'click'");
        activity.dateText = Utils.castView(dateText, R.id.date_text, "field 'dateText'", TextView.class);
        dateTextView = dateText;
        // A debouncing listener drops a second click that arrives before the first has been
        // handled, so a double tap does not run click twice.
        dateText.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                activity.click(clicked);
            }
        });
        // Each lookup throws if the id is missing from the layout or the view has the wrong type,
        // so a layout change fails at bind time rather than later.
        activity.refreshList = Utils.findRequiredViewAsType(view, R.id.refresh_list, "field 'refreshList'", PullToRefreshLayout.class);
        activity.listHint = Utils.findRequiredViewAsType(view, R.id.list_hint, "field 'listHint'", TextView.class);
        activity.recordTitle = Utils.findRequiredViewAsType(view, R.id.record_title, "field 'recordTitle'", TextView.class);
        activity.recordGuard = Utils.findRequiredViewAsType(view, R.id.record_guard, "field 'recordGuard'", TextView.class);
        activity.recordMobile = Utils.findRequiredViewAsType(view, R.id.record_mobile, "field 'recordMobile'", EditText.class);

        // These views are bound only for clicks; the activity has no field for them.
        backView = Utils.findRequiredView(view, R.id.back, "method 'click'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                activity.click(clicked);
            }
        });

        dateLeftView = Utils.findRequiredView(view, R.id.date_left, "method 'click'");
        dateLeftView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                activity.click(clicked);
            }
        });
        dateRightView = Utils.findRequiredView(view, R.id.date_right, "method 'click'");
        dateRightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                activity.click(clicked);
            }
        });
        guardContainerView = Utils.findRequiredView(view, R.id.record_guard_container, "method 'click'");
        guardContainerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                activity.click(clicked);
            }
        });
        findView = Utils.findRequiredView(view, R.id.record_find, "method 'click'");
        findView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                activity.click(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OpenRecordActivity activity = this.activity;
        // The activity reference is cleared first, so a second call reaches this check and throws.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;
        activity.dateText = null;
        activity.refreshList = null;
        activity.listHint = null;
        activity.recordTitle = null;
        activity.recordGuard = null;
        activity.recordMobile = null;

        // Detaching the listeners stops a late click from calling into an activity whose fields
        // are already null.
        dateTextView.setOnClickListener(null);
        dateTextView = null;
        backView.setOnClickListener(null);
        backView = null;
        dateLeftView.setOnClickListener(null);
        dateLeftView = null;
        dateRightView.setOnClickListener(null);
        dateRightView = null;
        guardContainerView.setOnClickListener(null);
        guardContainerView = null;
        findView.setOnClickListener(null);
        findView = null;
    }
}
