package com.dorteto.module.web;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.core.view.titlebar.MTitleBar;
import com.dorteto.R;
import com.dorteto.base.YunActivity;
import com.dorteto.common.view.titlebar.YunTitleBarAdapter;

/**
 * 打开 h5url：一个网址，或收银台传来的支付表单（HTML）
 */
public class WebActivity extends YunActivity {

    private MTitleBar titleBar;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        init();
    }

    @Override
    public void initView() throws Exception {
        titleBar = findViewById(R.id.titleBar);
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the link; YunOverrideUrl returns
                // false for null, http and https, which then load in place.
                return YunOverrideUrl.loading(getContext(), view, url);
            }
        });
    }

    @Override
    public void initTitleBar() throws Exception {
        titleBar.load(new YunTitleBarAdapter.Builder(getContext()).build());
    }

    @Override
    public void initData() throws Exception {
        String h5url = getIntent().getStringExtra("h5url");
        // A missing extra leaves h5url null, and this call then throws.
        if (h5url.startsWith("http://") || h5url.startsWith("https://")) {
            webView.loadUrl(h5url);
        } else {
            webView.loadDataWithBaseURL(null, h5url, "text/html", "utf-8", null);
        }
    }
}
