/* Stand-in for the private base library com.core: the clients EWebHelper gives its WebView. */
package com.core.web.client;

import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

public interface IWebClient {

    WebViewClient getWebViewClient();

    WebChromeClient getWebChromeClient();
}
