/*
 * Reports a patrol at one point: it shows the point's name from the launching intent, collects up
 * to five photos into a horizontal list, and posts a remark with the photo files. onAdd opens the
 * gallery for the remaining slots, onActivityResult appends the chosen files to pics, onDelete
 * confirms a removal by index, and the submit button sends the request. On success it sets
 * RESULT_OK and finishes. The intent is expected to carry "name" and "id".
 */
package com.teldero.hxgtpolice.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldero.hxgtpolice.R;
import com.teldero.hxgtpolice.adapter.UploadPicAdapter;
import com.teldero.hxgtpolice.api.LoadingObserver;
import com.teldero.hxgtpolice.api.PoliceApi;
import com.teldero.hxgtpolice.f.ToastUtils;
import com.teldero.hxgtpolice.f.UserStore;
import com.teldero.hxgtpolice.pojo.UploadPic;
import com.teldero.hxgtpolice.pojo.User;
import com.alralor.dialog.ConfirmDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import dmax.dialog.SpotsDialog;

import io.reactivex.Observer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PatrolSubmitActivity extends BaseActivity {
    @BindView(R.id.patrol_location)
    TextView patrolLocation;
    @BindView(R.id.patrol_remark)
    EditText patrolRemark;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;


    /**
     * Created in initRecyclerView and shared with picAdapter, so every add and remove here is what
     * the adapter shows.
     */
    private List<UploadPic> pics;
    private UploadPicAdapter picAdapter;
    /**
     * May be null when the intent has no extras; submit reads the patrol id from it.
     */
    private Bundle extras;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrol_submit);
        ButterKnife.bind(this);
        user = UserStore.getUser(context);
        extras = getIntent().getExtras();
        if (extras != null) {
            patrolLocation.setText(extras.getString("name"));
        }
        initRecyclerView();
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @OnClick({R.id.back, R.id.patrol_submit})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.patrol_submit:
                String remark = patrolRemark.getText().toString();
                // An empty remark is still sent, as an empty string.
                if (TextUtils.isEmpty(remark)) {
                    remark = "";
                }
                Map<String, Object> map = new HashMap<>();
                map.put("userid", user.getUserid());
                map.put("patrolid", extras.getInt("id"));
                map.put("remark", remark);
                Map<String, File> fileMap = new HashMap<>();
                // Every photo in the list is uploaded, in list order.
                for (int i = 0; i < pics.size(); i++) {
                    File file = pics.get(i).getFile();
                    // The file path is the map key, so two photos with the same name from different
                    // folders are both uploaded.
                    fileMap.put(file.getPath(), file);
                }
                PoliceApi.getInstance().reportPatrolRecord(map,
                        fileMap, uploadObserver);
                break;
        }
    }

    private UploadPicAdapter.OnPicActionListener picActionListener = new UploadPicAdapter.OnPicActionListener() {

        @Override
        public void onAdd(int position) {
            // The limit is the free slots left out of five; with 2 photos already listed, up to 3
            // more can be picked.
            int maxSelect = 5 - pics.size();
            PictureSelector.create(activity)
                    .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .maxSelectNum(maxSelect)
                    .setOutputCameraPath("/HXGTPolice/Camera")// 自定义拍照保存路径
                    .compress(true)// 压缩图片
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }

        @Override
        public void onDelete(int position) {
            // The tapped index goes to the dialog as data, so the confirm removes the photo at
            // that index.
            new ConfirmDialog.Builder<Integer>(activity)
                    .data(position)
                    .title(R.string.patrol_delete_pic)
                    .listener(deleteConfirmListener)
                    .build()
                    .show();
        }
    };

    private ConfirmDialog.OnConfirmListener<Integer> deleteConfirmListener = new ConfirmDialog.OnConfirmListener<Integer>() {
        @Override
        public void onCancel() {

        }

        @Override
        public void onAccept(Integer data) {
            removePic(data);
        }

        // The int parameter makes pics.remove take the index overload; called with the Integer
        // object, List.remove(Object) would look for an equal element instead.
        public void removePic(int position) {
            pics.remove(position);
            picAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick leaves the list unchanged, and super is only called on RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // 已压缩的图片取压缩后路径，否则取原图路径
                    for (LocalMedia media : selectList) {
                        UploadPic pic = new UploadPic();
                        if (media.isCompressed()) {
                            pic.setFile(new File(media.getCompressPath()));
                            pic.setPath("file://" + media.getCompressPath());
                        } else {
                            pic.setFile(new File(media.getPath()));
                            pic.setPath("file://" + media.getPath());
                        }
                        pics.add(pic);
                    }
                    // Sets the same list instance the adapter already holds, then redraws it.
                    picAdapter.setItems(pics);
                    picAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * On success the caller gets RESULT_OK and the screen closes; on failure it stays open with
     * the photos and remark intact, so the user can submit again.
     */
    private Observer<Boolean> uploadObserver = new LoadingObserver<Boolean>() {

        private SpotsDialog spotsDialog;

        @Override
        public void onStart() {
            spotsDialog = new SpotsDialog(activity);
            spotsDialog.show();
        }

        @Override
        public void onSuccess(Boolean aBoolean) {
            if (spotsDialog != null) {
                spotsDialog.dismiss();
            }
            ToastUtils.showToast(context, R.string.patrol_report_success);
            setResult(Activity.RESULT_OK);
            finish();
        }

        @Override
        public void onFailure(Throwable e) {
            if (spotsDialog != null) {
                spotsDialog.dismiss();
            }
            ToastUtils.showToast(context, e.getMessage());
        }

        @Override
        public void onFinish() {

        }
    };

    /**
     * pics and picAdapter are created here and are needed by every later photo action and by
     * submit.
     */
    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        pics = new ArrayList<>();
        picAdapter = new UploadPicAdapter(context, pics);
        picAdapter.setListener(picActionListener);
        mRecyclerView.setAdapter(picAdapter);
    }
}
