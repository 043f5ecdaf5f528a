/*
 * Connects PatrolFragment's layout to its fields and its click handler. The constructor assigns
 * four typed fields plus the setting row and attaches a debouncing listener to each of the
 * setting, report and record views, which forwards the click to target.click. It keeps those three
 * views so unbind can detach their listeners. unbind nulls target first, so a second call throws
 * IllegalStateException.
 */
package com.teldero.hxgtpolice.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldero.hxgtpolice.R;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

public class PatrolFragment_ViewBinding implements Unbinder {
    private PatrolFragment target;

    private View recordView;
    private View reportView;
    private View settingView;

    @UiThread
    public PatrolFragment_ViewBinding(final PatrolFragment target, View source) {
        this.target = target;

        View view;
        target.patrolAddressNum = Utils.findRequiredViewAsType(source, R.id.patrol_address_num, "field 'patrolAddressNum'", TextView.class);
        target.patrolRecordTotal = Utils.findRequiredViewAsType(source, R.id.patrol_record_total, "field 'patrolRecordTotal'", TextView.class);
        target.patrolRecordMonth = Utils.findRequiredViewAsType(source, R.id.patrol_record_month, "field 'patrolRecordMonth'", TextView.class);
        target.refreshList = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshList'", PullToRefreshLayout.class);
        // patrol_setting is both a field and a click target, so it is looked up once, then cast
        // and reused for the listener.
        view = Utils.findRequiredView(source, R.id.patrol_setting, "field 'patrolSetting' and method 'click'");
        target.patrolSetting = Utils.castView(view, R.id.patrol_setting, "field 'patrolSetting'", RelativeLayout.class);
        settingView = view;
        // The debouncing listener drops a click that comes right after another one, so a double
        // tap runs click only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.patrol_report, "method 'click'");
        reportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.patrol_record, "method 'click'");
        recordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying target to a local lets this.target be cleared at once while the fields are still
        // reset through the copy.
        PatrolFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.patrolAddressNum = null;
        target.patrolRecordTotal = null;
        target.patrolRecordMonth = null;
        target.refreshList = null;
        target.patrolSetting = null;

        // Removing the listeners ends each view's reference to the fragment through the anonymous
        // listener.
        settingView.setOnClickListener(null);
        settingView = null;
        reportView.setOnClickListener(null);
        reportView = null;
        recordView.setOnClickListener(null);
        recordView = null;
    }
}
