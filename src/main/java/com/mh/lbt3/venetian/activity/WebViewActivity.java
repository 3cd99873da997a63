/*
 * WebView page with JavaScript enabled that keeps link navigation inside the view. The address
 * comes from extras chosen by "typeurl", with the other key as a fallback. Back, from the key or
 * the toolbar arrow, steps through the page history before closing.
 */
package com.mh.lbt3.venetian.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mh.lbt3.venetian.R;
import com.mh.lbt3.venetian.base.BaseActivity;

/**
 * 网页。地址在 "kspath"（typeurl 0：wap 页、首页广告）或 "url"（typeurl 1：更新页）。
 */
public class WebViewActivity extends BaseActivity {
    private WebView webview;

    @Override
    protected void initView() throws Exception {
        setContentView(R.layout.activity_web_view);
        webview = findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading in the same WebView and returning true keeps tapped links inside this
                // activity instead of an external browser.
                view.loadUrl(url);
                return true;
            }
        });
        // The arrow goes through onBackPressed so it also steps back through history.
        findViewById(R.id.camera_back_toolBar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initData() throws Exception {
        // typeurl 1 prefers "url", any other value prefers "kspath". Example: typeurl 0 with only
        // "url" set loads "url" through the fallback.
        boolean update = getIntent().getIntExtra("typeurl", 0) == 1;
        String url = getIntent().getStringExtra(update ? "url" : "kspath");
        if (TextUtils.isEmpty(url)) url = getIntent().getStringExtra(update ? "kspath" : "url");
        // If both keys are empty, a toast is shown and the activity stays open with a blank page.
        if (TextUtils.isEmpty(url)) {
            showToast("链接地址无效！");
            return;
        }
        webview.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webview != null && webview.canGoBack()) {
            webview.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroying the WebView releases its resources along with the activity.
        if (webview != null) webview.destroy();
        super.onDestroy();
    }
}
