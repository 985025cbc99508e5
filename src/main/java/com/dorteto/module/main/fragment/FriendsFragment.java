/*
 * Hosts a WebView built by EWebHelper under a title bar that starts as "发圈" and follows the page
 * title. It uses the same client pair and two-step file-picking path as the classification page.
 * onShowFileChooser stores the page callback and starts an image picker from the activity with
 * request code 101. The activity must then pass the result to receivedActivityResult, which
 * returns the URIs to the page and clears the callback.
 */
package com.dorteto.module.main.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.core.view.titlebar.MTitleBar;
import com.core.web.client.IWebClient;
import com.core.web.impl.EWebHelper;
import com.core.web.view.WebProgressBar;
import com.dorteto.R;
import com.dorteto.base.YunFragment;
import com.dorteto.common.view.titlebar.YunTitleBarAdapter;
import com.dorteto.module.web.YunOverrideUrl;

public class FriendsFragment extends YunFragment implements IWebClient {
    public static final String TAG = FriendsFragment.class.getName();
    private MTitleBar titleBar;
    /**
     * Kept as a field so onReceivedTitle can change the title after the first build.
     */
    private YunTitleBarAdapter.Builder titleBarBuilder;

    private EWebHelper webHelper;

    private WebView webView;

    private WebProgressBar progressBar;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_web, null, false);
        LinearLayout llWebView = view.findViewById(R.id.llWebView);
        progressBar = view.findViewById(R.id.progressBar);
        titleBar = view.findViewById(R.id.titleBar);
        titleBarBuilder = new YunTitleBarAdapter
                .Builder(getContext())
                .setLeftResourceId(0)
                .setBackgroundColor(getResources().getColor(R.color.colorPrimary))
                .setTitleColor(getResources().getColor(R.color.white))
                .setTitle("发圈");
        titleBar.load(titleBarBuilder.build());

        webHelper = new EWebHelper(getContext());
        webHelper.setWebClient(this);
        webView = webHelper.getWebView();
        llWebView.addView(webView);

        return view;
    }

    @Override
    protected void initData(Bundle bundle) {

    }

    @Override
    public void updateData() {

    }

    @Override
    public WebViewClient getWebViewClient() {
        return new YunWebViewClient();
    }

    @Override
    public WebChromeClient getWebChromeClient() {
        return new YunWebChromeClient();
    }

    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    /**
     * Results reach the activity, so it must forward them here. A pending array callback is
     * handled in onActivityResultAboveL. Otherwise the single-URI callback gets the data URI, or
     * null when the result is cancelled or empty.
     */
    public void receivedActivityResult(int requestCode, int resultCode, Intent data) {
        if (mUploadMessage == null && mUploadCallbackAboveL == null)
            return;
        Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
        if (mUploadCallbackAboveL != null) {
            onActivityResultAboveL(requestCode, resultCode, data);
        } else if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
    }

    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        // Only request code 101, the code used by onShowFileChooser, is accepted.
        if (requestCode != 101 || mUploadCallbackAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        results[i] = clipData.getItemAt(i).getUri();
                        Log.e(TAG, "onActivityResultAboveL: " + results[i].getPath());
                    }
                }
                // A non-null data string replaces any array built from clip data, leaving a single
                // URI.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
                Log.e(TAG, "onActivityResultAboveL: " + (results == null ? 0 : results.length));
            }
        }
        // Answers with null on cancel and then clears the field so the next request starts fresh.
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
    }

    public class YunWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            Log.d(TAG, "shouldOverrideUrlLoading: url = " + url);

            // A true result from YunOverrideUrl keeps the WebView from loading the URL.
            if (YunOverrideUrl.loading(getContext(), webView, url))
                return true;

            return super.shouldOverrideUrlLoading(webView, url);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            Log.d(TAG, "onPageStarted url = " + url);
        }

        @Override
        public void onLoadResource(WebView webView, String url) {
            Log.d(TAG, "onLoadResource url = " + url);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            Log.d(TAG, "onPageFinished url = " + url);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            Log.e(TAG, "onReceivedError: errorCode = " + errorCode);
            Log.e(TAG, "onReceivedError: description = " + description);
            webHelper.loadError();
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            Log.e(TAG, "onReceivedSslError");
            // Cancelling aborts the load rather than continuing past the certificate error.
            sslErrorHandler.cancel();
        }
    }

    public class YunWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            Log.i(TAG, "onProgressChanged: newProgress = " + newProgress);

            progressBar.setCurrentProgress(newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Log.e(TAG, "onJsAlert: url = " + url);
            Log.e(TAG, "onJsAlert: message = " + message);
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            Log.i(TAG, "onReceivedTitle title = " + title);
            // Empty titles are ignored, so the builder keeps "发圈" until the page sends a real
            // title.
            if (!TextUtils.isEmpty(title))
                titleBarBuilder.setTitle(title);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
            // Any earlier pending callback is overwritten by this one.
            mUploadCallbackAboveL = uploadMsg;

            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            getActivity().startActivityForResult(Intent.createChooser(intent, "File Browser"), 101);
            // Returning true promises that the callback will be answered later, through
            // receivedActivityResult.
            return true;
        }

    }
}
