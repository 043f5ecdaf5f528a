/*
 * Connects MineFragment's layout to its fields and its click handler. The constructor looks up
 * each required view by id, assigns the five typed fields plus the upgrade row, and attaches a
 * debouncing listener to each of the seven clickable views, which forwards the click to
 * target.click. It keeps references to those views so unbind can detach their listeners. unbind
 * may run only once: it nulls target, and a second call finds target null and throws.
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
import com.itheima.roundedimageview.RoundedImageView;

public class MineFragment_ViewBinding implements Unbinder {
    /**
     * This is the fragment being bound. It becomes null after unbind, which is how a repeated
     * unbind is detected.
     */
    private MineFragment target;

    /**
     * These clickable views are kept only so unbind can remove their listeners.
     */
    private View logoutView;
    private View personView;
    private View lawView;
    private View problemView;
    private View aboutView;
    private View directoryView;
    private View upgradeView;

    @UiThread
    public MineFragment_ViewBinding(final MineFragment target, View source) {
        this.target = target;

        View view;
        target.mineHead = Utils.findRequiredViewAsType(source, R.id.mine_head, "field 'mineHead'", RoundedImageView.class);
        target.mineName = Utils.findRequiredViewAsType(source, R.id.mine_name, "field 'mineName'", TextView.class);
        target.minePhone = Utils.findRequiredViewAsType(source, R.id.mine_phone, "field 'minePhone'", TextView.class);
        target.mineVersion = Utils.findRequiredViewAsType(source, R.id.mine_version, "field 'mineVersion'", TextView.class);
        target.mineUpgradeText = Utils.findRequiredViewAsType(source, R.id.mine_upgrade_text, "field 'mineUpgradeText'", TextView.class);
        // mine_upgrade is both a field and a click target, so it is looked up once as a View, then
        // cast for the field and reused for the listener.
        view = Utils.findRequiredView(source, R.id.mine_upgrade, "field 'mineUpgrade' and method 'click'");
        target.mineUpgrade = Utils.castView(view, R.id.mine_upgrade, "field 'mineUpgrade'", RelativeLayout.class);
        upgradeView = view;
        // The debouncing listener drops a click that comes right after another one, so a double
        // tap runs click only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        // The remaining ids are click targets only, so no fragment field is set for them.
        view = Utils.findRequiredView(source, R.id.mine_logout, "method 'click'");
        logoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_person, "method 'click'");
        personView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_directory, "method 'click'");
        directoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_problem, "method 'click'");
        problemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_law, "method 'click'");
        lawView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_about, "method 'click'");
        aboutView = view;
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
        // Copying target to a local first lets this.target be cleared at once while the fragment's
        // fields are still reset through the copy.
        MineFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments, any fragment code that uses these fields once onDestroyView has
        // run would meet null.
        target.mineHead = null;
        target.mineName = null;
        target.minePhone = null;
        target.mineVersion = null;
        target.mineUpgradeText = null;
        target.mineUpgrade = null;

        // Removing each listener ends the view's reference to the fragment through the anonymous
        // listener.
        upgradeView.setOnClickListener(null);
        upgradeView = null;
        logoutView.setOnClickListener(null);
        logoutView = null;
        personView.setOnClickListener(null);
        personView = null;
        directoryView.setOnClickListener(null);
        directoryView = null;
        problemView.setOnClickListener(null);
        problemView = null;
        lawView.setOnClickListener(null);
        lawView = null;
        aboutView.setOnClickListener(null);
        aboutView = null;
    }
}
