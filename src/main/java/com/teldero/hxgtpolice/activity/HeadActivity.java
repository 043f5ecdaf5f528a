/*
 * Lets the signed-in user view and replace their avatar. onCreate loads the stored User and shows
 * its icon; choosing a source opens CameraActivity or AlbumActivity with cropping, and the
 * returned path is shown at once and uploaded with saveIcon. A successful upload writes the new
 * icon into the shared user field and UserStore. Leaving by the back view or the back key compares
 * that icon with the one held at start to decide whether to return RESULT_OK.
 */
package com.teldero.hxgtpolice.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldero.hxgtpolice.R;
import com.teldero.hxgtpolice.api.LoadingObserver;
import com.teldero.hxgtpolice.api.PoliceApi;
import com.teldero.hxgtpolice.pojo.Head;
import com.teldero.hxgtpolice.pojo.User;
import com.teldero.hxgtpolice.f.ToastUtils;
import com.teldero.hxgtpolice.f.UserStore;
import com.alralor.dialog.MediaDialog;
import com.alralor.dialog.WaitDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.reactivex.Observer;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class HeadActivity extends BaseActivity {

    @BindView(R.id.head_image)
    ImageView headImage;

    /**
     * Shared with uploadObserver and finishWithUser; its icon changes only after a successful
     * upload.
     */
    private User user;
    /**
     * The icon at opening, the baseline that finishWithUser compares against.
     */
    private String icon;

    @Override
    protected void handleMessage(Message message) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_head);
        ButterKnife.bind(this);

        user = UserStore.getUser(context);
        icon = user.getIcon();
        if (!TextUtils.isEmpty(icon)) {
            ImageLoader.getInstance().displayImage(icon, headImage);
        }
    }

    @OnClick({R.id.back, R.id.head_select})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                finishWithUser(user);
                break;
            case R.id.head_select:
                MediaDialog dialog = new MediaDialog(this, selectCallback);
                dialog.show();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finishWithUser(user);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The camera and album choices both use request code 2000, so this one branch
                // handles either source.
                case 2000:
                    Bundle bundle = data.getExtras();
                    String path = bundle.getString("path");
                    // The path is URL-decoded before it serves both as the displayed URI and as
                    // the uploaded file, so an escaped space such as %20 becomes a real space.
                    path = URLDecoder.decode(path);

                    Uri uri = Uri.parse(path);
                    // The picked image is shown right away, before the upload finishes or even if
                    // it fails.
                    headImage.setImageURI(uri);
                    uploadAvatar(user, path);
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private MediaDialog.SelectCallback selectCallback = new MediaDialog.SelectCallback() {
        @Override
        public void onCamera() {
            Intent intent = new Intent(context, CameraActivity.class);
            intent.putExtra("crop", true);
            startActivityForResult(intent, 2000);
        }

        @Override
        public void onAlbum() {
            Intent intent = new Intent(context, AlbumActivity.class);
            intent.putExtra("crop", true);
            startActivityForResult(intent, 2000);
        }
    };

    // Reports a changed avatar to the caller before closing
    private void finishWithUser(User user) {
        String icon = user.getIcon();
        // For example, an icon of a.jpg at opening and b.jpg after upload returns RESULT_OK; if no
        // upload succeeded the icons still match, no result is set and the caller sees the default
        // canceled result.
        if (!TextUtils.isEmpty(icon) && !icon.equals(this.icon)) {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    private void uploadAvatar(User user, String path) {
        Map<String, Object> params = new HashMap<>();
        // The user id goes as a form field and the image as the file part named filename.
        params.put("userid", user.getUserid());

        Map<String, File> fileParams = new HashMap<>();
        fileParams.put("filename", new File(path));

        PoliceApi.getInstance().saveIcon(params, fileParams, uploadObserver);
    }

    private Observer<Head> uploadObserver = new LoadingObserver<Head>() {
        // Created in onStart and dismissed on either outcome.
        private WaitDialog dialog;

        @Override
        public void onStart() {
            dialog = new WaitDialog(HeadActivity.this);
            dialog.show();
        }

        @Override
        public void onSuccess(Head head) {
            if (dialog != null) {
                dialog.dismiss();
            }

            // Updating the shared user here is what lets finishWithUser detect the change, and
            // saving it keeps the new icon for later screens.
            user.setIcon(head.getIcon());
            UserStore.saveUser(context, user);
        }

        @Override
        public void onFailure(Throwable e) {
            if (dialog != null) {
                dialog.dismiss();
            }

            // On failure the stored user is untouched and only the error's message is shown.
            ToastUtils.showToast(context, e.getMessage());
        }

        @Override
        public void onFinish() {

        }
    };
}
