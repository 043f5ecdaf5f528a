/*
 * Shows the signed-in user's name, phone, avatar and app version, checks the server for a newer
 * app version, and sends taps to logout, the profile screen, web pages or a manual version check.
 * onCreateView binds the views, and onActivityCreated fills them from UserStore and starts a
 * version request. The single upgradeObserver handles both the automatic check and a tapped one. A
 * version it finds is saved to preferences and offered in a ConfirmDialog, whose accept path goes
 * to upgradeListener and opens AppUpdateDialog with the download URL. The profile screen is
 * started with request code 2000 so that onActivityResult can reload the avatar.
 */
package com.teldero.hxgtpolice.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.teldero.hxgtpolice.R;
import com.teldero.hxgtpolice.activity.LoginActivity;
import com.teldero.hxgtpolice.activity.PersonActivity;
import com.teldero.hxgtpolice.activity.WebViewActivity;
import com.teldero.hxgtpolice.api.PoliceApi;
import com.teldero.hxgtpolice.api.ResultObserver;
import com.teldero.hxgtpolice.dialog.AppUpdateDialog;
import com.teldero.hxgtpolice.pojo.User;
import com.teldero.hxgtpolice.pojo.Version;
import com.teldero.hxgtpolice.f.AppInfoUtils;
import com.teldero.hxgtpolice.f.GsonProvider;
import com.teldero.hxgtpolice.f.PreferenceUtils;
import com.teldero.hxgtpolice.f.UserStore;
import com.alralor.dialog.ConfirmDialog;
import com.itheima.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.reactivex.Observer;

import java.util.HashMap;
import java.util.Map;

public class MineFragment extends BaseFragment {
    @BindView(R.id.mine_head)
    RoundedImageView mineHead;
    @BindView(R.id.mine_name)
    TextView mineName;
    @BindView(R.id.mine_phone)
    TextView minePhone;
    @BindView(R.id.mine_version)
    TextView mineVersion;
    @BindView(R.id.mine_upgrade_text)
    TextView mineUpgradeText;
    @BindView(R.id.mine_upgrade)
    RelativeLayout mineUpgrade;
    /**
     * Holds the result of ButterKnife.bind from onCreateView; onDestroyView calls unbind on it,
     * which sets the bound view fields back to null.
     */
    Unbinder binding;

    private String param1;
    private String param2;

    /**
     * On confirm, the stored user is cleared before LoginActivity starts. NEW_TASK together with
     * CLEAR_TASK replaces the whole task, so pressing back cannot return to this signed-in screen.
     */
    private ConfirmDialog.OnConfirmListener logoutListener = new ConfirmDialog.OnConfirmListener() {
        @Override
        public void onAccept(Object o) {
            UserStore.clearUser(context);
            Intent intent = new Intent(context, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * Both outcomes re-enable the upgrade row, undoing the disable done in click for a tapped
     * check; on the automatic check the row was never disabled, so this changes nothing.
     */
    private Observer upgradeObserver = new ResultObserver<Version>() {
        @Override
        public void handleResult(Version version) {
            mineUpgrade.setEnabled(true);
            // TextUtils.isEmpty is true for null or "", so a missing version name is read as
            // "already newest" and nothing is stored or shown.
            if (TextUtils.isEmpty(version.getAppvername())) {
                mineUpgradeText.setText(R.string.mine_version_newest);
                return;
            }
            // The Version is written as JSON under the key "version" before the dialog opens, so
            // it is saved even if the user declines.
            PreferenceUtils.putString(context, "version", GsonProvider.gson.toJson(version));
            // The version name fills the format argument of the mine_version_new string resource.
            String versionText = String.format(getResources().getString(R.string.mine_version_new), version.getAppvername());
            mineUpgradeText.setText(versionText);
            // The Version goes into the dialog as data and comes back to upgradeListener.onAccept
            // as a plain Object.
            new ConfirmDialog.Builder<Version>(activity)
                    .title(R.string.mine_version_hint)
                    .data(version)
                    .listener(upgradeListener)
                    .build().show();
        }

        @Override
        public void handleError(Throwable e) {
            mineUpgrade.setEnabled(true);
            // After a failure the row is enabled again, so the user can retry by tapping it.
            mineUpgradeText.setText(R.string.mine_version_fail);
        }
    };

    private ConfirmDialog.OnConfirmListener upgradeListener = new ConfirmDialog.OnConfirmListener() {
        @Override
        public void onAccept(Object data) {
            // The cast relies on the only dialog that uses this listener carrying a Version as its
            // data.
            showDownloadDialog((Version) data);
        }

        @Override
        public void onCancel() {
        }

        public void showDownloadDialog(Version version) {
            AppUpdateDialog dialog = new AppUpdateDialog(activity, version.getAppdownurl());
            dialog.show();
        }
    };

    private User user;

    /**
     * The arguments go into a Bundle because the framework keeps fragment arguments across
     * re-creation; onCreate reads them back under the same keys.
     */
    public static MineFragment newInstance(String param1, String param2) {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework needs a public no-argument constructor to re-create the fragment, so arguments
     * travel through newInstance.
     */
    public MineFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // This must run before onActivityCreated, which writes to the bound fields;
        // MineFragment_ViewBinding fills them and attaches the click listeners.
        binding = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        user = UserStore.getUser(getContext());
        // An empty or null real name falls back to the mine_name_hint string.
        String realname = user.getRealname();
        if (!TextUtils.isEmpty(realname)) {
            mineName.setText(realname);
        } else {
            mineName.setText(R.string.mine_name_hint);
        }
        minePhone.setText(user.getPhone());
        // Prefixes the version name, so a versionName of "1.2.0" is shown as "v1.2.0".
        mineVersion.setText("v" + AppInfoUtils.getVersionName(getContext()));
        loadHeadImage(user.getIcon());
        // A version check runs each time the view is created, not only on a tap.
        requestVersion();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
        upgradeObserver.onComplete();
    }

    @OnClick({R.id.mine_logout, R.id.mine_person, R.id.mine_directory,
            R.id.mine_problem, R.id.mine_law, R.id.mine_about, R.id.mine_upgrade})
    public void click(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.mine_logout:
                new ConfirmDialog.Builder<String>(activity)
                        .title(R.string.mine_logout_hint)
                        .listener(logoutListener)
                        .build().show();
                break;
            case R.id.mine_person:
                intent = new Intent(context, PersonActivity.class);
                // Request code 2000 is the value that onActivityResult checks to reload the user.
                startActivityForResult(intent, 2000);
                break;
            case R.id.mine_directory:
                intent = new Intent(context, WebViewActivity.class);
                // The "index" extra tells WebViewActivity what to show; each row passes its own
                // value (4, 0, 1 or 2).
                intent.putExtra("index", 4);
                startActivity(intent);
                break;
            case R.id.mine_problem:
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("index", 0);
                startActivity(intent);
                break;
            case R.id.mine_law:
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("index", 1);
                startActivity(intent);
                break;
            case R.id.mine_about:
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("index", 2);
                startActivity(intent);
                break;
            case R.id.mine_upgrade:
                // Disabling the row blocks repeated taps while the request is in flight;
                // upgradeObserver enables it again when the request succeeds or fails.
                mineUpgrade.setEnabled(false);
                mineUpgradeText.setText(R.string.mine_version_loading);
                requestVersion();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is acted on, so a cancelled profile screen leaves the current user and
        // avatar as they are.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2000:
                    // returning from the profile screen: reload the user and the avatar
                    user = UserStore.getUser(context);
                    loadHeadImage(user.getIcon());
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * An empty or null URL leaves whatever image the view already shows.
     */
    private void loadHeadImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, mineHead);
        }
    }

    /**
     * Sends the fixed apptype 7 with the installed version code; the reply goes to the shared
     * upgradeObserver.
     */
    private void requestVersion() {
        Map<String, Object> params = new HashMap<>();
        params.put("apptype", 7);
        params.put("appver", AppInfoUtils.getVersionCode(context));
        PoliceApi.getInstance().getAppVersion(params, upgradeObserver);
    }
}
