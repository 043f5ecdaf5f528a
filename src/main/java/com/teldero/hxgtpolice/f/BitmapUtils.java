/*
 * Loads images from a file path or content Uri at reduced resolution and writes JPEGs kept near
 * 100 KB. Each loader decodes twice. A bounds-only pass reads the size, calculateInSampleSize
 * picks a whole-number downscale against a 480 by 800 frame, and a second pass decodes the pixels
 * at that scale.
 */
package com.teldero.hxgtpolice.f;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
    public static Bitmap decodeSampledBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds no pixels are allocated and decodeFile returns null; only
        // outWidth and outHeight are filled.
        options.inJustDecodeBounds = true;
        options.inDither = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeFile(filePath, options);
        int originalWidth = options.outWidth;
        int originalHeight = options.outHeight;
        // Both dimensions stay -1 when the file cannot be decoded, so a missing or unreadable file
        // yields null.
        if (originalWidth != -1 && originalHeight != -1) {
            int size = calculateInSampleSize(originalWidth, originalHeight);
            BitmapFactory.Options options1 = new BitmapFactory.Options();
            options1.inSampleSize = size;
            options1.inDither = true;
            options1.inPreferredConfig = Bitmap.Config.ARGB_8888;
            return BitmapFactory.decodeFile(filePath, options1);
        }
        return null;
    }

    public static Bitmap decodeSampledBitmapFromUri(Activity activity, Uri uri) throws IOException {
        InputStream is = activity.getContentResolver().openInputStream(uri);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inDither = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // The bounds-only decode consumes the stream, so a fresh stream is opened below for the
        // real decode.
        BitmapFactory.decodeStream(is, null, options);
        is.close();

        int originalWidth = options.outWidth;
        int originalHeight = options.outHeight;
        if (originalWidth != -1 && originalHeight != -1) {
            int size = calculateInSampleSize(originalWidth, originalHeight);
            BitmapFactory.Options options1 = new BitmapFactory.Options();
            options1.inSampleSize = size;
            options1.inDither = true;
            options1.inPreferredConfig = Bitmap.Config.ARGB_8888;
            is = activity.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(is, null, options1);
            is.close();
            return bitmap;
        }
        return null;
    }

    public static void compressAndSave(Bitmap bitmap, String toFile) throws IOException {
        // The target file is created or truncated before any compression happens.
        FileOutputStream fos = new FileOutputStream(toFile);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // Quality drops by 20 while the buffer is over 100 KB by integer division, trying 100, 80,
        // 60, 40, 20 and 0. For example, 350 KB at 100, then 180 KB at 80, then 95 KB at 60 stops
        // at 60. At 0 the loop ends however large the output is.
        while (baos.toByteArray().length / 1024 > 100 && options > 0) {
            baos.reset();
            options -= 20;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        // Compresses again at the chosen quality straight into the file, rather than writing the
        // buffered bytes.
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, fos);
        fos.close();
    }

    private static int calculateInSampleSize(int originalWidth, int originalHeight) {
        int ratio = 1;
        final int width = 480;
        final int height = 800;
        // Landscape or square images scale by width against 480, and portrait images by height
        // against 800, with the ratio truncated. So 1920x1080 gives 4, 1080x1920 gives 2 (from
        // 2.4), 600x600 gives 1 (from 1.25), and images within bounds keep 1.
        if (originalWidth >= originalHeight && originalWidth > width) {
            ratio = (int) (originalWidth / (float) width);
        } else if (originalWidth < originalHeight && originalHeight > height) {
            ratio = (int) (originalHeight / (float) height);
        }
        if (ratio <= 0)
            ratio = 1;
        return ratio;
    }
}
