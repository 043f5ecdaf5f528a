/*
 * Shows a progress dialog that cannot be cancelled while a background thread downloads the apk at
 * url into the app's download directory. The thread posts each new percentage to the views, then
 * posts the install step, which dismisses the dialog and opens the system installer through a
 * FileProvider content URI. Any exception ends the thread by posting its message and letting the
 * user cancel. Every view change goes through post, because the download thread must not touch
 * views itself.
 */
package com.teldero.hxgtpolice.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teldero.hxgtpolice.R;
import com.teldero.hxgtpolice.f.AppInfoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包并显示进度, 下载完成后请求系统安装
 */
public class AppUpdateDialog extends Dialog {

    /**
     * Used for the download directory, the FileProvider URI and starting the installer;
     * FLAG_ACTIVITY_NEW_TASK lets this be a non-activity context.
     */
    private Context context;
    private String url;
    private ProgressBar progressBar;
    private TextView progressText;

    public AppUpdateDialog(Context context, String url) {
        super(context, R.style.dialog_default_theme);
        this.context = context;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        progressBar = findViewById(R.id.update_progress);
        progressText = findViewById(R.id.update_text);
        // 下载中不可关闭, 失败后才可关闭
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Network access on the main thread would throw NetworkOnMainThreadException.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    install(download());
                } catch (final Exception e) {
                    progressText.post(new Runnable() {
                        @Override
                        public void run() {
                            progressText.setText("下载失败：" + e.getMessage());
                            setCancelable(true);
                            setCanceledOnTouchOutside(true);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 在子线程中下载到download目录, 返回下载的文件
     */
    private File download() throws IOException {
        // E.g. .../files/app-release.apk is saved as app-release.apk; a URL with no path falls
        // back to update.apk.
        String name = Uri.parse(url).getLastPathSegment();
        File file = new File(AppInfoUtils.getAppDirectory(context, "download"),
                name == null ? "update.apk" : name);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any status other than 200 becomes an IOException whose message the dialog then
            // shows.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // -1 when the server sends no length.
            long total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    // 长度未知时到完成才显示100%
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    // E.g. 2,000,000 bytes total with 1,000,000 done gives 50, computed in long so
                    // done*100 cannot overflow; posting only on change limits it to 101 posts.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        showProgress(percent);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // Covers the unknown-length case, where the loop showed only 0.
            showProgress(100);
            return file;
        } finally {
            connection.disconnect();
        }
    }

    private void showProgress(final int percent) {
        progressBar.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(percent);
                progressText.setText(percent + "%");
            }
        });
    }

    private void install(final File file) {
        progressBar.post(new Runnable() {
            @Override
            public void run() {
                // The authority must match the FileProvider declared in the manifest, and the file
                // must lie in a path it exposes.
                Uri uri = FileProvider.getUriForFile(context, "com.teldero.hxgtpolice.provider", file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                // The read grant lets the installer open the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                dismiss();
                context.startActivity(intent);
            }
        });
    }
}
