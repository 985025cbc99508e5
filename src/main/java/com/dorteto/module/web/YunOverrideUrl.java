/*
 * Decides for a WebView whether a link stays in the page: null and web links load there, and any
 * other scheme becomes a view intent for the system.
 */
package com.dorteto.module.web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

/**
 * 网页内链接的处理：http、https 交给网页自己加载，其他协议（支付、拨号等）交给系统打开
 */
public class YunOverrideUrl {

    /**
     * @return true 已处理，网页不再加载该地址
     */
    public static boolean loading(Context context, WebView webView, String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets the start succeed when the context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app handles the scheme the error is only logged, and true is still returned
            // so the page does not try to load it.
            e.printStackTrace();
        }
        return true;
    }
}
