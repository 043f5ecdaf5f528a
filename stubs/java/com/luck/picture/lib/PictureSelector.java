package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the PictureSelector library: the builder opens Android's own image picker, and
 * obtainMultipleResult copies the picked pictures into the app's cache dir, compressing large ones.
 * The settings of the last forResult are kept for reading its result.
 */
public class PictureSelector {

    private static Context appContext;
    private static int lastMaxSelectNum = 1;
    private static boolean lastCompress;
    private static int lastMinimumCompressSize;

    private final Activity activity;
    private int maxSelectNum = 1;
    private boolean compress;
    private int minimumCompressSize;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** Only images are offered (PictureMimeType.ofImage()). */
    public PictureSelector openGallery(int mimeType) {
        return this;
    }

    public PictureSelector maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    /** Android's picker takes no photos, so there is nothing to save under this path. */
    public PictureSelector setOutputCameraPath(String path) {
        return this;
    }

    public PictureSelector compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    /** Pictures up to this size in KB are not compressed. */
    public PictureSelector minimumCompressSize(int kb) {
        this.minimumCompressSize = kb;
        return this;
    }

    public void forResult(int requestCode) {
        appContext = activity.getApplicationContext();
        lastMaxSelectNum = maxSelectNum;
        lastCompress = compress;
        lastMinimumCompressSize = minimumCompressSize;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (maxSelectNum > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        // Android's picker has no camera entry and no upper limit once multiple selection is
        // allowed, so more pictures than maxSelectNum can be picked; the library's album enforces
        // the maximum while picking, while here obtainMultipleResult drops the extra ones.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The library reads the selection that the result Intent carries; here the picked URIs are
     * copied into cache files named IMG_<time>_<index>, using the settings of the last forResult,
     * so the list is empty if no forResult ran.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        List<LocalMedia> result = new ArrayList<>();
        if (appContext == null) return result;
        ContentResolver resolver = appContext.getContentResolver();
        long stamp = System.currentTimeMillis();
        for (int i = 0; i < uris.size() && result.size() < lastMaxSelectNum; i++) {
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uris.get(i)));
            File file = new File(appContext.getCacheDir(), "IMG_" + stamp + "_" + i + "." + (ext != null ? ext : "jpg"));
            try (InputStream in = resolver.openInputStream(uris.get(i));
                 OutputStream out = new FileOutputStream(file)) {
                if (in == null) throw new IOException("no content: " + uris.get(i));
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            } catch (IOException e) {
                // A pick that cannot be read is skipped, so fewer items can come back than were
                // chosen.
                continue;
            }
            LocalMedia media = new LocalMedia(file.getAbsolutePath());
            if (lastCompress && file.length() > lastMinimumCompressSize * 1024L) {
                media.setCompressPath(compressCopy(file, "IMG_" + stamp + "_" + i + "_c.jpg"));
            }
            result.add(media);
        }
        return result;
    }

    /** Writes a JPEG copy scaled to at most 1280 px a side; null when the file is no picture. */
    private static String compressCopy(File file, String name) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1280) options.inSampleSize *= 2;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) return null;
        File out = new File(appContext.getCacheDir(), name);
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
        } catch (IOException e) {
            return null;
        } finally {
            bitmap.recycle();
        }
        return out.getAbsolutePath();
    }
}
