/*
 * Connects a MainActivity to its layout. The constructor stores four tab label TextViews into the
 * activity's fields and attaches a debouncing click listener to four tab container views, each
 * calling the activity's click(View); unbind clears the fields and listeners. Labels and clickable
 * containers are separate views: a tab is chosen by its container's id, while MainActivity toggles
 * the enabled state of the label.
 */
package com.teldero.hxgtpolice.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldero.hxgtpolice.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    private View homeView;
    private View mineView;
    private View communityView;
    private View patrolView;

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        // MainActivity puts these fields into its tab list right after binding. Each lookup throws
        // IllegalStateException with the quoted description on a missing id or wrong type, so none
        // of them can reach that list as null.
        target.mainHomeText = Utils.findRequiredViewAsType(source, R.id.main_home_text, "field 'mainHomeText'", TextView.class);
        target.mainPatrolText = Utils.findRequiredViewAsType(source, R.id.main_patrol_text, "field 'mainPatrolText'", TextView.class);
        target.mainCommunityText = Utils.findRequiredViewAsType(source, R.id.main_community_text, "field 'mainCommunityText'", TextView.class);
        target.mainMineText = Utils.findRequiredViewAsType(source, R.id.main_mine_text, "field 'mainMineText'", TextView.class);
        homeView = Utils.findRequiredView(source, R.id.main_home, "method 'click'");
        // All four tabs go through the same click method, which picks the tab by v.getId().
        homeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        mineView = Utils.findRequiredView(source, R.id.main_mine, "method 'click'");
        mineView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        communityView = Utils.findRequiredView(source, R.id.main_community, "method 'click'");
        communityView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        patrolView = Utils.findRequiredView(source, R.id.main_patrol, "method 'click'");
        patrolView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        MainActivity target = this.target;
        // Only the first unbind succeeds; the target field doubles as the bound flag.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainHomeText = null;
        target.mainPatrolText = null;
        target.mainCommunityText = null;
        target.mainMineText = null;

        // Detaching the listeners releases the references the anonymous listeners hold on the
        // activity.
        homeView.setOnClickListener(null);
        homeView = null;
        mineView.setOnClickListener(null);
        mineView = null;
        communityView.setOnClickListener(null);
        communityView = null;
        patrolView.setOnClickListener(null);
        patrolView = null;
    }
}
