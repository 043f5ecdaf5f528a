/*
 * Shows one web page chosen by the intent's index extra. Indices 0 to 4 append a fixed path to a
 * base address and set a matching title, while 5 and 6 take the whole address from a url extra.
 * The web view runs scripts, hides the loading panel when a page finishes and ignores long
 * presses. Its cache and history are cleared when the activity is destroyed.
 */
package com.teldero.hxgtpolice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldero.hxgtpolice.R;

public class WebViewActivity extends BaseActivity {

    private final static String TAG = WebViewActivity.class.getSimpleName();

    @BindView(R.id.web_view_loading)
    LinearLayout webViewLoading;
    @BindView(R.id.mWebView)
    WebView mWebView;
    @BindView(R.id.web_view_title)
    TextView webViewTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // Defaults to 0, so an intent without an index opens the first fixed page. A value outside
        // 0 to 6 matches no case, so the bare base address loads under the layout's default title.
        int index = intent.getIntExtra("index", 0);

        String url = "http://m.portal.example/";
        switch (index) {
            case 0:
                webViewTitle.setText(R.string.mine_problem);
                url += "home/question/3";
                break;
            case 1:
                webViewTitle.setText(R.string.mine_law);
                url += "page/epolice/clause.html";
                break;
            case 2:
                webViewTitle.setText(R.string.mine_about);
                url += "page/epolice/about.html";
                break;
            case 3:
                webViewTitle.setText(R.string.login_protocol);
                url += "page/agreement.html";
                break;
            case 4:
                webViewTitle.setText(R.string.mine_directory);
                url += "page/epolice/instructions/index.html";
                break;
            case 5:
                webViewTitle.setText(R.string.task_info);
                // Replaces the address instead of appending to it; TaskActivity sends its task
                // file path here with index 5.
                url = intent.getStringExtra("url");
                break;
            case 6:
                webViewTitle.setText(R.string.notice_info);
                url = intent.getStringExtra("url");
                break;
        }

        WebSettings settings = mWebView.getSettings();
        settings.setAllowFileAccess(false);
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(false);
        settings.setBlockNetworkImage(false);

        mWebView.setWebChromeClient(new WebChromeClient());

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Hidden after the first finished page and never shown again for later
                // navigations.
                webViewLoading.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
        });

        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the web view's own selection and
                // context menu never start.
                return true;
            }
        });

        Log.e(TAG, url);
        mWebView.loadUrl(url);
    }


    @Override
    protected void handleMessage(Message msg) {

    }

    @OnClick(R.id.back)
    public void click(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Passing true also removes the cached files on disk.
            mWebView.clearCache(true);
            mWebView.clearHistory();
        }
        super.onDestroy();
    }

}
