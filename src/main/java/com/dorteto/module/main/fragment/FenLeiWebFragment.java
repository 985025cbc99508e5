/*
 * Hosts a web page in a WebView built by EWebHelper. The page URL carries the user's token, and
 * page scripts can call back through a bridge registered as "Android". Bridge messages are either
 * fixed strings, which become EventBus events or a jump to SignActivity, or JSON with action
 * "push", which opens YunWebActivity2 on a derived URL. File picking runs in two steps.
 * onShowFileChooser stores the page's callback and starts a picker from the activity with request
 * code 101. The activity then has to pass its result to receivedActivityResult, which hands the
 * chosen URIs back to the page.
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.utils.DisplayUtil;
import com.core.utils.StatusBarUtil;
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

public class FenLeiWebFragment extends YunFragment implements IWebClient {
    public static final String TAG = FriendsFragment.class.getName();

    private MTitleBar titleBar;
    private WebView webViewfenlei;
    private EWebHelper webHelperfen;
    private WebProgressBar progressBar;
    private TextView space;
    private TextView tv_statusbarheight;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_webfenlei, null, false);
        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.cA2A3A2),0);
        tv_statusbarheight = view.findViewById(R.id.tv_statusbarheight);
        ViewGroup.LayoutParams linearParams =tv_statusbarheight.getLayoutParams(); //取控件textView当前的布局参数
        linearParams.height = DisplayUtil.getStatusBarHeight(getActivity());// 控件的高设成状态栏高度
        tv_statusbarheight.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
        LinearLayout llWebViewfen = view.findViewById(R.id.llWebViewfen);
        progressBar = view.findViewById(R.id.progressBar);
        titleBar = view.findViewById(R.id.titleBar);
        space = view.findViewById(R.id.space);
        // Both the title bar and the spacer view are hidden, so only the status-bar-height strip
        // sits above the web content.
        space.setVisibility(View.GONE);
        titleBar.setVisibility(View.GONE);

        webHelperfen = new EWebHelper(getContext());
        webHelperfen.setWebClient(this);
        // The WebView is created in code by the helper rather than inflated, and it is added to
        // the container below.
        webViewfenlei = webHelperfen.getWebView();
        // DOM storage lets the page use localStorage and sessionStorage.
        webViewfenlei.getSettings().setDomStorageEnabled(true);
        // Page scripts can reach only the @JavascriptInterface methods of WebAppInterface, through
        // window.Android.
        webViewfenlei.addJavascriptInterface(new WebAppInterface(), "Android");
        // The token is read once, when the view is built, so a later token change does not reach
        // the page until the view is rebuilt.
        webViewfenlei.loadUrl("https://h5.example/yyp_h5_person/#/classList?token="+getUserDB().getUserInfo().getToken());
        llWebViewfen.addView(webViewfenlei);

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

    /**
     * Pending page callbacks. Each one is cleared after use, so any later result with nothing
     * pending is ignored.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    /**
     * Since the picker is started from the activity, its result arrives there and must be
     * forwarded here. When the array callback is pending, the call delegates to
     * onActivityResultAboveL. Otherwise the single-URI callback receives the data URI, or null
     * when the result is cancelled or has no intent.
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
        // 101 matches the request code used in onShowFileChooser; results for other requests leave
        // the callback pending.
        if (requestCode != 101 || mUploadCallbackAboveL == null) {
            return;
        }
        Uri[] results = null;
        // A cancelled or intent-less result passes null, which tells the page that nothing was
        // chosen.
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
                // A non-null data string takes precedence. For example, three clip items plus a
                // data string end up as a one-element array.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
                Log.e(TAG, "onActivityResultAboveL: " + (results == null ? 0 : results.length));
            }
        }
        // The callback is always answered and then dropped, so the next chooser starts without a
        // stale callback.
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
    }

    public class YunWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            Log.d(TAG, "shouldOverrideUrlLoading: url = " + url);

            // When YunOverrideUrl handles the URL it returns true, and the WebView does not
            // navigate; otherwise the default behaviour applies.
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
            // The helper's error handling takes over after any load error.
            webHelperfen.loadError();
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            Log.e(TAG, "onReceivedSslError");
            // Cancelling stops the load on a certificate error instead of proceeding.
            sslErrorHandler.cancel();
        }
    }

    public class YunWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            Log.i(TAG, "onProgressChanged: newProgress = " + newProgress);

            // The progress value runs from 0 to 100 and is forwarded unchanged.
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
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
            // A newer chooser request replaces any callback that is still pending.
            mUploadCallbackAboveL = uploadMsg;

            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            // Returning true tells the WebView that the callback will be answered later, through
            // receivedActivityResult. The picker is limited to image types.
            getActivity().startActivityForResult(Intent.createChooser(intent, "File Browser"), 101);
            return true;
        }

    }
    public class WebAppInterface {

        @JavascriptInterface
        public void callFunction(String contents) {
            Log.i(TAG,"callFunction: --"+contents);
            if (contents.equals("hideTabbar")) {
                EventBus.getDefault().post(new EventBean("YINCANGTARR"));
            }else if(contents.equals("showTabbar")){
                EventBus.getDefault().post(new EventBean("XIANSHITARR"));
            }else if(contents.equals("goPintuan")){
                EventBus.getDefault().post(new EventBean("GO_TO_FRIENDS"));
            }else if(contents.equals("qiandao")){
                getUtils().jump(SignActivity.class);
            }
            try {
                // Every message is also parsed as JSON. Plain strings such as "hideTabbar" are not
                // JSON, so they end here with a printed JSONException after their event has been
                // posted.
                JSONObject json = new JSONObject(contents);
                if(json.getString("action").equals("push")){
                    String path = json.getString("path");
                    // The path is placed after "#" and followed by "&token=", so a path that
                    // already carries a query string joins cleanly.
                    getUtils().jump(new Intent(getActivity(), YunWebActivity2.class)
                            .putExtra("h5url","https://h5.example/yyp_h5_person/#"+path+"&token="+getUserDB().getUserInfo().getToken())
                            .putExtra("newtoken",getUserDB().getUserInfo().getToken()));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
