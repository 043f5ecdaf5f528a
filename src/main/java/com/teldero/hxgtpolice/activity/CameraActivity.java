/*
 * Takes a photo with the system camera into a new file in the app's data folder and returns its
 * URL-encoded path to the caller. onCreate creates the file and, once the camera permission is
 * granted (either already or in onRequestPermissionsResult), openCamera starts capture with
 * request 1002, or 1001 when the launching intent has a "crop" extra. onActivityResult then either
 * compresses the photo in place (1002) or sends it to the crop app (1001), whose result (1000)
 * replaces the same file. Any non-OK result closes the page without calling setResult.
 */
package com.teldero.hxgtpolice.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;

import com.teldero.hxgtpolice.R;
import com.teldero.hxgtpolice.e.PermissionUtils;
import com.teldero.hxgtpolice.f.AppInfoUtils;
import com.teldero.hxgtpolice.f.BitmapUtils;
import com.teldero.hxgtpolice.f.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;

/**
 * 系统相机使用（支持裁剪图片功能）
 */

public class CameraActivity extends BaseActivity {

  //保存拍摄照片的实体文件
  private File imageFile;
  //保存拍摄照片的Uri
  private Uri imageUri;
  //默认不裁剪，使用extra进行控制
  private boolean cropMode = false;

  @Override
  protected void handleMessage(Message message) {

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_null);

    // Only the presence of the extra counts; its value is ignored.
    if (getIntent().hasExtra("crop")) {
      cropMode = true;
    }

    // A page recreated while the camera or crop app is open waits for its result with the same file.
    if (savedInstanceState != null) {
      imageFile = new File(savedInstanceState.getString("imageFile"));
      // The Uri is restored because the crop step reads it; it is null if the page was recreated
      // before openCamera ran.
      imageUri = savedInstanceState.getParcelable("imageUri");
      return;
    }
    imageFile = createImageFile();

    if (PermissionUtils.hasPermissions(context, Manifest.permission.CAMERA)) {
      openCamera(imageFile, cropMode);
    } else {
      // The camera is then opened from onRequestPermissionsResult with the file created above.
      PermissionUtils.requestPermissions(CameraActivity.this, new String[]{Manifest.permission.CAMERA});
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("imageFile", imageFile.getAbsolutePath());
    outState.putParcelable("imageUri", imageUri);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    if (PermissionUtils.allGranted(permissions, grantResults)) {
      openCamera(imageFile, cropMode);
    } else {
      // No finish() is called on refusal, so the page stays open after the toast.
      ToastUtils.showToast(context, R.string.camera_permission);
    }
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  //创建文件，如果父文件夹不存在则创建父文件夹
  private File createImageFile() {
    // The name is the current time in milliseconds, so two calls within the same millisecond
    // return the same file.
    String fileName = System.currentTimeMillis() + ".jpg";
    File file = new File(AppInfoUtils.getAppDirectory(context, "data"), fileName);
    if (!file.getParentFile().exists()) {
      //noinspection ResultOfMethodCallIgnored
      file.getParentFile().mkdirs();
    }
    return file;
  }

  //打开系统相机
  public void openCamera(File file, boolean crop) {
    // With EXTRA_OUTPUT set, the camera writes the full-size photo to imageUri, so
    // onActivityResult never reads the returned data and works from imageFile.
    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

    //类似extra，用来设置是否可聚焦
    cameraIntent.putExtra("autofocus", true);
    //类似extra，用来设置模式全屏或还是窗口模式
    cameraIntent.putExtra("fullScreen", false);
    //类似extra，是否显示操作按钮
    cameraIntent.putExtra("showActionIcons", false);
    //设置可读写
    cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

    //7.0以上适配
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      imageUri = FileProvider.getUriForFile(context, "com.teldero.hxgtpolice.provider", file);
      cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
    } else {
      //拍摄完成照片保存的路径
      imageUri = Uri.fromFile(file);
      cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
    }

    // The request code chosen here is what tells onActivityResult whether cropping follows.
    if (crop) {
      //执行裁剪功能
      startActivityForResult(cameraIntent, 1001);
    } else {
      //不执行裁剪功能
      startActivityForResult(cameraIntent, 1002);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode != RESULT_OK) {
      finish();
    } else {
      switch (requestCode) {
        case 1000:
          //裁剪完成
          finishWithPath(imageFile.getAbsolutePath());
          break;
        case 1001:
          //拍照完成，执行裁剪功能
          cropImage(imageUri, 300, 300);
          break;
        case 1002:
          //拍照完成，不执行裁剪功能
          try {
            String imagePath = imageFile.getAbsolutePath();
            // Decodes a downscaled bitmap from the saved photo, then overwrites that same file
            // with the compressed result.
            Bitmap tempBitmap = BitmapUtils.decodeSampledBitmap(imagePath);
            BitmapUtils.compressAndSave(tempBitmap, imagePath);
            finishWithPath(imagePath);
          } catch (IOException e) {
            // On IOException the page closes without a path.
            e.printStackTrace();
            finish();
          }
          break;
        default:
          break;
      }
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  //关闭页面
  private void finishWithPath(String imagePath) {
    Intent resultIntent = new Intent();
    // Returns the caller's extras, if any, with a URL-encoded "path" added.
    resultIntent.putExtras(getIntent());
    // URLEncoder.encode(String) uses the platform default charset, so readers must decode; for
    // example "/data/1.jpg" becomes "%2Fdata%2F1.jpg".
    resultIntent.putExtra("path", URLEncoder.encode(imagePath));
    setResult(RESULT_OK, resultIntent);
    finish();
  }

  //裁剪图片
  private void cropImage(Uri uri, int width, int height) {
    Intent intent = new Intent("com.android.camera.action.CROP");
    //设置可读写
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    intent.setDataAndType(uri, "image/*");
    intent.putExtra("crop", "true");
    // Aspect 3:3 is a 1:1 square; with outputX and outputY of 300 the result is 300 by 300 pixels.
    intent.putExtra("aspectX", 3);
    intent.putExtra("aspectY", 3);
    intent.putExtra("outputX", width);
    intent.putExtra("outputY", height);
    intent.putExtra("scale", true);
    intent.putExtra("return-data", false);
    // Output equals input, so the cropped image replaces the photo in imageFile.
    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
    startActivityForResult(intent, 1000);
  }
}
