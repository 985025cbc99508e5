/* Stand-in for the private base library com.core: makes and sets up a WebView. */
package com.core.web.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.core.web.client.IWebClient;

/**
 * Makes a WebView filling its parent, with JavaScript and DOM storage on, and hands it the
 * clients of an IWebClient.
 */
public class EWebHelper {

    private static final String ERROR_PAGE = "<html><body style=\"text-align:center;padding-top:40%\">"
            + "<p>网页加载失败，请检查网络后重试</p></body></html>";

    private final WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    public EWebHelper(Context context) {
        webView = new WebView(context);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    public void setWebClient(IWebClient client) {
        webView.setWebViewClient(client.getWebViewClient());
        webView.setWebChromeClient(client.getWebChromeClient());
    }

    public WebView getWebView() {
        return webView;
    }

    /** Replaces the page with an error page. */
    public void loadError() {
        webView.loadDataWithBaseURL(null, ERROR_PAGE, "text/html", "utf-8", null);
    }
}
