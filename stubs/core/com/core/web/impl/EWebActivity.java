/* Stand-in for the private base library com.core: the base of the web page activities. */
package com.core.web.impl;

import android.webkit.WebView;

import com.core.base.activity.BaseActivity;
import com.core.web.client.IWebClient;

/**
 * init() runs initView, initTitleBar and initData, then makes the WebView with the subclass's
 * clients and hands it to initWeb, which places it and loads the page.
 */
public abstract class EWebActivity extends BaseActivity implements IWebClient {

    private EWebHelper webHelper;

    protected abstract void initWeb(WebView webView);

    @Override
    public void init() {
        super.init();
        webHelper = new EWebHelper(this);
        webHelper.setWebClient(this);
        initWeb(webHelper.getWebView());
    }

    public EWebHelper getWebHelper() {
        return webHelper;
    }

    public void load(String url) {
        webHelper.getWebView().loadUrl(url);
    }

    /** The page before, or closes the activity at the first page. */
    public void back() {
        WebView webView = webHelper.getWebView();
        if (webView.canGoBack())
            webView.goBack();
        else
            finish();
    }
}
