/*
 * Wires PatrolMapActivity's map view, two location text views and two click targets from a source
 * view, then clears them again on unbind. The constructor looks up each view by id, failing if it
 * is missing or of the wrong type, and sends clicks on the back and submit views to the activity's
 * click method. unbind may run only once, because a second call finds the target already cleared
 * and throws.
 */
package com.teldero.hxgtpolice.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.teldero.hxgtpolice.R;

public class PatrolMapActivity_ViewBinding implements Unbinder {
    private PatrolMapActivity target;

    /**
     * Kept so that unbind can remove the listeners installed on these views.
     */
    private View backView;
    private View submitView;

    @UiThread
    public PatrolMapActivity_ViewBinding(final PatrolMapActivity target, View source) {
        this.target = target;

        View view;
        target.mMapView  = Utils.findRequiredViewAsType(source, R.id.mMapView, "field 'mMapView'", MapView.class);
        target.patrolLocation =  Utils.findRequiredViewAsType(source, R.id.patrol_location, "field 'patrolLocation'", TextView.class);
        target.patrolLocationStatus =  Utils.findRequiredViewAsType(source, R.id.patrol_location_status, "field 'patrolLocationStatus'", TextView.class);
        view = Utils.findRequiredView(source, R.id.back, "method 'click'");
        backView = view;
        // Both click targets call the same target.click, so the activity has to tell them apart by
        // view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.patrol_report_submit, "method 'click'");
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PatrolMapActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so any later unbind call hits the exception
        // above.
        this.target = null;

        target.mMapView = null;
        target.patrolLocation = null;
        target.patrolLocationStatus = null;

        // The listeners are removed because each one captures the activity, and leaving them would
        // keep it reachable from the views.
        backView.setOnClickListener(null);
        backView = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
