/*
 * Hosts a web page in a WebView and connects it to the native app. initView builds the WebView
 * through EWebHelper and registers this fragment as its IWebClient, so getWebViewClient and
 * getWebChromeClient supply the two client classes below. It then loads a page URL that carries
 * the stored token and userid. The page calls back through WebAppInterface to post EventBus
 * actions or open native screens. Image upload works in two halves: onShowFileChooser keeps the
 * page's callback and starts a chooser with request code 101, and receivedActivityResult must
 * later be given that result to hand the chosen URIs back.
 */
package com.dorteto.module.main.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.utils.DisplayUtil;
import com.core.utils.SPUtils;
import com.core.view.titlebar.MTitleBar;
import com.core.web.client.IWebClient;
import com.core.web.impl.EWebHelper;
import com.core.web.view.WebProgressBar;
import com.dorteto.R;
import com.dorteto.base.YunFragment;
import com.dorteto.module.bianDongmx.SignActivity;
import com.dorteto.module.common.EventBean;
import com.dorteto.module.web.YunOverrideUrl;
import com.dorteto.module.web.YunWebActivity2;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PinWebFragment extends YunFragment implements IWebClient {
    public static final String TAG = FriendsFragment.class.getName();
    private EWebHelper webHelper;
    private MTitleBar titleBar;
    private WebView webViewpin;
    private WebProgressBar progressBar;

    private TextView tv_statusbarheight;
    private TextView space;
    String id;

    /**
     * Pending multi-file callback from the page. It is set in onShowFileChooser and cleared right
     * after it is answered, so one result is never delivered twice.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Single-Uri callback checked by receivedActivityResult. It is answered with one URI or null,
     * then cleared.
     */
    private ValueCallback<Uri> mUploadMessage;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webpin, null, false);
        tv_statusbarheight = view.findViewById(R.id.tv_statusbarheight);
        //透明占位view，高度设为状态栏高度
        ViewGroup.LayoutParams layoutParams = tv_statusbarheight.getLayoutParams();
        layoutParams.height = DisplayUtil.getStatusBarHeight(getActivity());
        tv_statusbarheight.setLayoutParams(layoutParams);
        LinearLayout llRoot = view.findViewById(R.id.llWebViewpin);
        progressBar = view.findViewById(R.id.progressBar);
        titleBar = view.findViewById(R.id.titleBar);
        titleBar.setVisibility(View.GONE);
        space = view.findViewById(R.id.space);
        space.setVisibility(View.GONE);
        // The helper creates the WebView. The WebView is configured and given its URL before it is
        // added to llRoot.
        webHelper = new EWebHelper(getContext());
        webHelper.setWebClient(this);
        webViewpin = webHelper.getWebView();
        WebSettings settings = webViewpin.getSettings();
        // Turns on DOM storage, so the page can use localStorage and sessionStorage.
        settings.setDomStorageEnabled(true);


        // Exposes WebAppInterface to page JavaScript as window.Android. Only its
        // @JavascriptInterface method callFunction can be called from the page.
        webViewpin.addJavascriptInterface(new WebAppInterface(), "Android");
        SPUtils spUtils = SPUtils.init(getActivity());
        String userid = spUtils.getString("userid");
        // The session token from getUserDB and the userid stored in SPUtils are appended as query
        // parameters after the hash route.
        String path = "https://h5.example/yyp_h5_person/#/tuanList?token=" + getUserDB().getUserInfo().getToken() + "&userid=" + userid;
        webViewpin.loadUrl(path);
        llRoot.addView(webViewpin);
        return view;
    }

    /**
     * Its method is invoked from page JavaScript on a WebView background thread, not the UI
     * thread, so the EventBus posts and jumps below start from that thread.
     */
    public class WebAppInterface {
        @JavascriptInterface
        public void callFunction(String json) {
            Log.i(TAG, "callFunction: --" + json);
            if (json.equals("hideTabbar")) {
                EventBus.getDefault().post(new EventBean("YINCANGTARR"));
            }
            if (json.equals("showTabbar")) {
                EventBus.getDefault().post(new EventBean("XIANSHITARR"));
            }
            if (json.equals("goPintuan")) {
                EventBus.getDefault().post(new EventBean("GO_TO_FRIENDS"));
            }
            if (json.equals("qiandao")) {
                getUtils().jump(SignActivity.class);
            }
            try {
                JSONObject jsonObject = new JSONObject(json);
                String action = jsonObject.getString("action");
                if (action.equals("push")) {
                    String path = jsonObject.getString("path");
                    // The token is passed twice: inside the h5url and again as the newtoken extra.
                    getUtils().jump(new Intent(getActivity(), YunWebActivity2.class)
                            .putExtra("h5url", "https://h5.example/yyp_h5_person/#" + path + "&token=" + getUserDB().getUserInfo().getToken())
                            .putExtra("newtoken", getUserDB().getUserInfo().getToken()));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void updateData() {

    }

    @Override
    public WebViewClient getWebViewClient() {
        // Each call returns a new client instance.
        return new YunWebViewClient();
    }

    @Override
    public WebChromeClient getWebChromeClient() {
        return new YunWebChromeClient();
    }


    public class YunWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(TAG, "shouldOverrideUrlLoading: url = " + url);
            // YunOverrideUrl is asked first. When it reports the URL as handled, returning true
            // stops the WebView from loading it; otherwise the default behaviour applies.
            if (YunOverrideUrl.loading(getContext(), view, url)) return true;
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d(TAG, "onPageStarted url = " + url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            Log.d(TAG, "onLoadResource url = " + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d(TAG, "onPageFinished url = " + url);
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.e(TAG, "onReceivedError: errorCode = " + errorCode);
            Log.e(TAG, "onReceivedError: description = " + description);
            // This four-argument overload logs the error, then hands control to
            // EWebHelper.loadError.
            webHelper.loadError();
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            Log.e(TAG, "onReceivedSslError");
            // Cancelling stops the load on any certificate error instead of proceeding.
            sslErrorHandler.cancel();
        }
    }

    public class YunWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Log.i(TAG, "onProgressChanged: newProgress = " + newProgress);
            // Forwards the 0 to 100 progress value to the custom progress bar.
            progressBar.setCurrentProgress(newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Log.e(TAG, "onJsAlert: url = " + url);
            Log.e(TAG, "onJsAlert: message = " + message);
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            Log.i(TAG, "onReceivedTitle title = " + title);
        }

        // 此处处理网页里的上传图片
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // A new chooser replaces any callback that is still waiting. Returning true tells
            // WebView the app owns this request, so the callback must later be answered, with null
            // if the user cancels.
            mUploadCallbackAboveL = filePathCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            // The chooser is started on the host activity, so its result reaches the activity's
            // onActivityResult, not this fragment's. The value 101 must match the check in
            // onActivityResultAboveL. fileChooserParams is not consulted; the intent always asks
            // for images.
            getActivity().startActivityForResult(Intent.createChooser(intent, "File Browser"), 101);
            return true;
        }

    }

    /**
     * Returns early when nothing is waiting. result is null when there is no data or the user
     * cancelled. The array callback, when set, takes precedence and gets its own parsing;
     * otherwise the single-Uri callback receives result and is cleared.
     */
    public void receivedActivityResult(int requestCode, int resultCode, Intent data) {
        if (null == mUploadMessage && null == mUploadCallbackAboveL) {
            return;
        }
        Uri result = data == null || resultCode != Activity.RESULT_OK ? null
                : data.getData();
        if (mUploadCallbackAboveL != null) {
            onActivityResultAboveL(requestCode, resultCode, data);
        } else if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
    }

    /**
     * Builds the Uri[] for the page. A wrong request code or no pending callback leaves everything
     * untouched. A cancel or a null intent answers null. With ClipData, each item's URI fills the
     * array. A non-null getDataString then replaces that array with a single parsed URI, so three
     * clip items plus a data string yield a length of 1.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != 101
                || mUploadCallbackAboveL == null) {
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
                        ClipData.Item item = clipData.getItemAt(i);
                        Uri uri = item.getUri();
                        results[i] = uri;
                        String path = uri.getPath();
                        Log.e(TAG, "onActivityResultAboveL: " + path);
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
                Log.e(TAG, "onActivityResultAboveL: " + (results == null ? 0 : results.length));
            }
        }
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
    }
}
