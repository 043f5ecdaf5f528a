/*
 * Shows the signed-in user's avatar, name and phone, read from local user storage, and opens the
 * avatar and password screens. The avatar URL held when the screen opens is kept. On return from
 * the avatar screen the stored user is read again and the new image shown. When the screen closes,
 * by the back button or the system back key, RESULT_OK is reported only if the avatar changed.
 */
package com.teldero.hxgtpolice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldero.hxgtpolice.R;
import com.teldero.hxgtpolice.f.UserStore;
import com.teldero.hxgtpolice.pojo.User;
import com.itheima.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 个人信息修改
 */
public class PersonActivity extends BaseActivity {

    @BindView(R.id.person_head)
    RoundedImageView personHead;
    @BindView(R.id.person_name)
    TextView personName;
    @BindView(R.id.person_phone)
    TextView personPhone;

    /**
     * Replaced with a fresh copy from storage after the avatar screen succeeds, so
     * finishWithResult compares against the latest stored icon.
     */
    private User user;
    /**
     * The icon as it was in onCreate. It is not refreshed later, so it stays the baseline for
     * detecting a change.
     */
    private String icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person);
        ButterKnife.bind(this);
        user = UserStore.getUser(context);
        String name = user.getRealname();
        if (TextUtils.isEmpty(name)) {
            // An empty real name falls back to a hint string instead of a blank label.
            personName.setText(R.string.mine_name_hint);
        } else {
            personName.setText(name);
        }
        personPhone.setText(user.getPhone());
        icon = user.getIcon();
        loadHeadImage(icon);
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @OnClick({R.id.back, R.id.person_head_container, R.id.person_update_pwd})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                finishWithResult(user);
                break;
            case R.id.person_head_container:
                // Request code 2000 must match the case in onActivityResult, or the new avatar is
                // never loaded.
                startActivityForResult(new Intent(context, HeadActivity.class), 2000);
                break;
            case R.id.person_update_pwd:
                startActivity(new Intent(context, UpdatePwdActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult(user);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed returns leave the shown avatar and the stored user copy untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2000:
                    user = UserStore.getUser(context);
                    loadHeadImage(user.getIcon());
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * An empty URL is skipped, so the view keeps whatever image the layout gives it.
     */
    private void loadHeadImage(String icon) {
        if (!TextUtils.isEmpty(icon)) {
            ImageLoader.getInstance().displayImage(icon, personHead);
        }
    }

    /**
     * Example: opened with icon "a.jpg" and left with "b.jpg" gives RESULT_OK. Left still at
     * "a.jpg", or with an empty icon, sets no result and the caller sees the default cancelled
     * result.
     */
    private void finishWithResult(User user) {
        String currentIcon = user.getIcon();
        if (!TextUtils.isEmpty(currentIcon)) {
            if (!currentIcon.equals(icon)) {
                setResult(RESULT_OK);
            }
        }
        finish();
    }
}
