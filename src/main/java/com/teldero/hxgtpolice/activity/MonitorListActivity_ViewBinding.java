/*
 * Connects a MonitorListActivity to its layout. The constructor fills the filter RadioGroup,
 * RecyclerView and title TextView fields and routes clicks on the back and phase-class views to
 * the activity's click(View); unbind reverses this. The activity uses these fields in onCreate
 * right after binding, so these lookups must succeed before then.
 */
package com.teldero.hxgtpolice.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldero.hxgtpolice.R;

public class MonitorListActivity_ViewBinding implements Unbinder {
    private MonitorListActivity target;

    private View backView;
    private View phaseClassView;

    @UiThread
    public MonitorListActivity_ViewBinding(final MonitorListActivity target, View source) {
        this.target = target;

        // A missing id or mismatched type throws IllegalStateException with the quoted field
        // description.
        target.monitorMenu = Utils.findRequiredViewAsType(source, R.id.monitor_menu, "field 'monitorMenu'", RadioGroup.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.phaseTitle = Utils.findRequiredViewAsType(source, R.id.phase_title, "field 'phaseTitle'", TextView.class);
        backView = Utils.findRequiredView(source, R.id.back, "method 'click'");
        // Each listener ignores a click that arrives before the debouncer re-enables itself on the
        // next main-loop pass, then forwards the view so click can switch on its id.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        phaseClassView = Utils.findRequiredView(source, R.id.phase_class, "method 'click'");
        phaseClassView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        MonitorListActivity target = this.target;
        // The target field is the bound flag: a second unbind throws before touching any view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.monitorMenu = null;
        target.mRecyclerView = null;
        target.phaseTitle = null;

        // Clearing the listeners drops their references to the activity.
        backView.setOnClickListener(null);
        backView = null;
        phaseClassView.setOnClickListener(null);
        phaseClassView = null;
    }
}
