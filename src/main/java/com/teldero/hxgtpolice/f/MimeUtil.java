/*
 * Maps the text after the last dot, lower-cased under Locale.US, to one of five image types.
 */
package com.teldero.hxgtpolice.f;

import java.util.Locale;

public class MimeUtil {

    /**
     * 按文件扩展名取MIME类型, 未知的为application/octet-stream
     */
    public static String getMimeType(String path) {
        int dot = path.lastIndexOf('.');
        // No dot gives an empty extension and so the default type; "A.JPG" gives "jpg" and
        // image/jpeg.
        String ext = dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.US);
        switch (ext) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "gif":
                return "image/gif";
            case "bmp":
                return "image/bmp";
            case "webp":
                return "image/webp";
            default:
                return "application/octet-stream";
        }
    }
}
