package com.teldero.hxgtpolice.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;

import com.teldero.hxgtpolice.R;
import com.teldero.hxgtpolice.f.AppInfoUtils;
import com.teldero.hxgtpolice.f.BitmapUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;

/**
 * 图片选择类
 */

public class AlbumActivity extends BaseActivity {

  /**
   * Created in onCreate before picking, so both the crop output and the compressed copy go to this
   * file; kept across a recreation of the page.
   */
  private File imageFile = null;
  private boolean cropMode = false;

  @Override
  protected void handleMessage(Message message) {
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_null);

    // Only the presence of the "crop" extra matters; its value is ignored.
    if (getIntent().hasExtra("crop")) {
      cropMode = true;
    }

    // A page recreated while the picker or cropper is open waits for its result with the same file.
    if (savedInstanceState == null) {
      imageFile = createImageFile();
      pickImage(cropMode);
    } else {
      imageFile = new File(savedInstanceState.getString("imageFile"));
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("imageFile", imageFile.getAbsolutePath());
  }

  //创建文件，如果父文件夹不存在则创建父文件夹
  private File createImageFile() {
    // Named from the millisecond clock, e.g. "<millis>.jpg"; calls in the same millisecond get the
    // same name.
    String fileName = System.currentTimeMillis() + ".jpg";
    File file = new File(AppInfoUtils.getAppDirectory(context, "data"), fileName);
    if (!file.getParentFile().exists()) {
      file.getParentFile().mkdirs();
    }
    return file;
  }

  //进入选择图片界面
  private void pickImage(boolean crop) {
    // Request codes: 1001 means pick then crop, 1002 means pick only, and 1000 is the crop result.
    Intent pick = new Intent(Intent.ACTION_PICK);
    pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
    if (crop) {
      startActivityForResult(pick, 1001);
    } else {
      startActivityForResult(pick, 1002);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Any result other than OK, cancel included, closes the page without a path.
    if (resultCode != RESULT_OK) {
      finish();
    } else {
      switch (requestCode) {
        case 1000:
          //裁剪完成
          finishWithPath(imageFile.getAbsolutePath());
          break;
        case 1001:
          //选择完成需要执行裁剪功能
          if (data != null) {
            // 300x300 output with a 3:3 aspect ratio, so the result is square.
            cropImage(data.getData(), 300, 300);
          }
          break;
        case 1002:
          //选择完成无需裁剪
          if (data != null) {
            // On IOException the page closes without a path.
            try {
              Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromUri(this, data.getData());
              String imagePath = imageFile.getAbsolutePath();
              BitmapUtils.compressAndSave(bitmap, imagePath);
              finishWithPath(imagePath);
            } catch (IOException e) {
              e.printStackTrace();
              finish();
            }
            break;
          }
          // Reached only when no data came back: the method returns without finishing and without
          // calling super.
          return;
        default:
          break;
      }
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  //关闭页面
  private void finishWithPath(String imagePath) {
    Intent resultIntent = new Intent();
    // Returns the caller's own extras, if any, with "path" added. The path is URL-encoded and needs
    // decoding by the reader.
    resultIntent.putExtras(getIntent());
    resultIntent.putExtra("path", URLEncoder.encode(imagePath));
    setResult(RESULT_OK, resultIntent);
    finish();
  }

  //裁剪图片
  private void cropImage(Uri uri, int width, int height) {
    // return-data is false, so the cropped image is written only to imageFile through
    // EXTRA_OUTPUT; case 1000 reads that file.
    Intent intent = new Intent("com.android.camera.action.CROP");
    intent.setDataAndType(uri, "image/*");
    intent.putExtra("crop", "true");
    intent.putExtra("aspectX", 3);
    intent.putExtra("aspectY", 3);
    intent.putExtra("outputX", width);
    intent.putExtra("outputY", height);
    intent.putExtra("scale", true);
    intent.putExtra("return-data", false);
    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
    startActivityForResult(intent, 1000);
  }
}
