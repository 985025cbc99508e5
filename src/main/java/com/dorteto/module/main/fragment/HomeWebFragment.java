/*
 * Hosts an H5 page in a tab fragment, loads it with the signed-in user's token, and connects the
 * page to native screens. EWebHelper creates the WebView, and this fragment supplies the page
 * clients through IWebClient. The view client sends payment, phone and app-specific links out of
 * the WebView and toggles a loading indicator. The chrome client drives the progress bar and opens
 * an image picker on the host activity, whose result must be passed back through
 * receivedActivityResult. Page scripts call the object exposed as "Android" to post EventBus
 * events or open native activities.
 */
package com.dorteto.module.main.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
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
import com.core.view.titlebar.MTitleBar;
import com.core.web.client.IWebClient;
import com.core.web.impl.EWebHelper;
import com.core.web.view.WebProgressBar;
import com.dorteto.R;
import com.dorteto.base.YunFragment;
import com.dorteto.module.bianDongmx.SignActivity;
import com.dorteto.module.common.EventBean;
import com.dorteto.module.share.ShareActivity;
import com.dorteto.module.web.YunOverrideUrl;
import com.dorteto.module.web.YunWebActivity2;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeWebFragment extends YunFragment implements IWebClient {

    /**
     * The tag is built from FriendsFragment's class name, so log lines from this class appear
     * under that tag.
     */
    public static final String TAG = FriendsFragment.class.getName();

    private MTitleBar titleBar;

    private WebProgressBar progressBar;
    private WebView webView;
    private EWebHelper webHelper;

    /**
     * Pending file-chooser callbacks from the page. Each one is set back to null after it is
     * answered, so a later picker result is never delivered to an old callback.
     */
    private ValueCallback<Uri> mUploadMessage;// 表单的数据信息
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private long startTime = 0, createTime = 0, endTime = 0;
    private TextView space;
    private TextView tv_statusbarheight;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_web, null, false);

        // Gives the spacer view the status bar's height so the web content starts below the status
        // bar.
        tv_statusbarheight = view.findViewById(R.id.tv_statusbarheight);
        ViewGroup.LayoutParams layoutParams = tv_statusbarheight.getLayoutParams();
        layoutParams.height = DisplayUtil.getStatusBarHeight(getActivity());
        tv_statusbarheight.setLayoutParams(layoutParams);

        LinearLayout llWebView = view.findViewById(R.id.llWebView);

        progressBar = view.findViewById(R.id.progressBar);
        titleBar = view.findViewById(R.id.titleBar);
        space = view.findViewById(R.id.space);

        // The shared fragment_web layout's title bar and spacer are hidden on this screen.
        space.setVisibility(View.GONE);
        titleBar.setVisibility(View.GONE);

        // This fragment is registered as the helper's IWebClient, the interface that exposes
        // getWebViewClient and getWebChromeClient.
        webHelper = new EWebHelper(getContext());
        webHelper.setWebClient(this);

        webView = webHelper.getWebView();
        // Turns on DOM storage (localStorage/sessionStorage), which the H5 page needs.
        webView.getSettings().setDomStorageEnabled(true); // 设置适应Html5 重点是这个设置


        // Page scripts reach WebAppInterface as window.Android, for example
        // Android.callFunction("qiandao").
        webView.addJavascriptInterface(new WebAppInterface(), "Android");

        // The token is placed after '#', in the URL fragment, so it is not part of the HTTP
        // request for the page.
        webView.loadUrl("https://h5.example/yyp_h5_person/#?token=" + getUserDB().getUserInfo().getToken());

        llWebView.addView(webView);

        return view;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void updateData() {

    }


    /**
     * A new client object is created on every call.
     */
    @Override
    public WebViewClient getWebViewClient() {
        return new YunWebViewClient();
    }

    @Override
    public WebChromeClient getWebChromeClient() {
        return new YunWebChromeClient();
    }

    public class YunWebViewClient extends WebViewClient {

        /**
         * The checks run in order: WeChat pay links, then tel: links, then YunOverrideUrl. Only a
         * URL that none of them claims reaches the default handling. Returning true keeps the
         * WebView on the current page.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            Log.d(TAG, "shouldOverrideUrlLoading: url = " + url);

            // 处理与微信的交互
            if (url.startsWith("weixin://wap/pay?")) {
                // The payment link goes to whichever app handles the weixin scheme. If no app
                // does, the exception is logged and the URL is still consumed.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }

            // 处理打电话的交互
            if (url.startsWith("tel:")) {
                // ACTION_VIEW on a tel: URI opens the dialer with the number filled in; it does
                // not place the call directly.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }

            if (YunOverrideUrl.loading(getContext(), webView, url)) {
                return true;
            }

            return super.shouldOverrideUrlLoading(webView, url);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {

            // Shows the loading indicator. It is hidden again in onPageFinished or
            // onReceivedError.
            getUtils().progress(true);


            Log.d(TAG, "onPageStarted url = " + url);
        }

        @Override
        public void onLoadResource(WebView webView, String url) {
            Log.d(TAG, "onLoadResource url = " + url);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {

            getUtils().progress(false);

            Log.d(TAG, "onPageFinished url = " + url);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            // Hides the indicator before webHelper swaps in its load-error page.
            getUtils().progress(false);

            Log.e(TAG, "onReceivedError: errorCode = " + errorCode);
            Log.e(TAG, "onReceivedError: description = " + description);

            // 有错误发生的时候，设置页面为加载错误页面
            webHelper.loadError();
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            Log.e(TAG, "onReceivedSslError");

            // Every SSL error cancels the request, so a page with a certificate problem does not
            // load.
            sslErrorHandler.cancel();
        }
    }

    public class YunWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            Log.i(TAG, "onProgressChanged: newProgress = " + newProgress);

            // newProgress runs from 0 to 100 as WebView reports loading.
            progressBar.setCurrentProgress(newProgress);
        }


        @Override
        public boolean onJsAlert(WebView view, String url, final String message, JsResult result) {
            Log.e(TAG, "onJsAlert: url = " + url);
            Log.e(TAG, "onJsAlert: message = " + message);

            // After logging, the default handling shows the standard alert.
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            Log.i(TAG, "onReceivedTitle title = " + title);
        }

        // Android >= 5.0
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Returning true tells WebView the chooser is handled, so this callback must be
            // answered later with a result or null. Opening a second chooser before that
            // overwrites the stored callback.
            mUploadCallbackAboveL = filePathCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            // The chooser is started on the host activity, so the result arrives in that
            // activity's onActivityResult. The activity must forward it to receivedActivityResult,
            // where request code 101 is checked.
            getActivity().startActivityForResult(Intent.createChooser(i, "File Browser"), 101);
            return true;
        }

    }


    /**
     * 文件处理回调
     */
    public void receivedActivityResult(int requestCode, int resultCode, Intent data) {
        // Does nothing when no callback is pending. result is null when the picker was cancelled
        // or returned no intent, and it is used only by the single-URI branch.
        if (mUploadMessage == null && mUploadCallbackAboveL == null) return;
        Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
        // The Uri[] callback takes precedence over the single-URI one.
        if (mUploadCallbackAboveL != null) {
            onActivityResultAboveL(requestCode, resultCode, data);
        } else if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;

        }
    }

    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        // A result with any other request code leaves the callback pending.
        if (requestCode != 101 || mUploadCallbackAboveL == null) {
            return;
        }
        // If results stays null (cancelled, or no intent), WebView treats the pick as cancelled.
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                //上传多张图片
                ClipData clipData = intent.getClipData();
                // Fills the array from ClipData first, which holds a multi-image selection.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();

                        Log.e(TAG, "onActivityResultAboveL: " + results[i].getPath());
                    }
                }

                // A data URI overrides the ClipData array. For example, 3 clip items plus a data
                // string give a one-element array.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};


                Log.e(TAG, "onActivityResultAboveL: " + (results == null ? 0 : results.length));
            }
        }
        // The callback is answered exactly once, then cleared.
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
    }

    public class WebAppInterface {
        @JavascriptInterface
        public void callFunction(String key) {
            Log.i(TAG, "callFunction: --" + key);

            // Plain keywords are checked first. After hideTabbar, showTabbar or goPintuan posts
            // its event, the key falls through to JSON parsing, which throws and is logged.
            // qiandao and yaoqing return right after the jump.
            if (key.equals("hideTabbar")) {
                //隐藏底部按钮
                EventBus.getDefault().post(new EventBean("YINCANGTARR"));
            } else if (key.equals("showTabbar")) {
                EventBus.getDefault().post(new EventBean("XIANSHITARR"));
                //显示底部按钮
            } else if (key.equals("goPintuan")) {
                EventBus.getDefault().post(new EventBean("GO_TO_FRIENDS"));
                //到拼团页面
            } else if (key.equals("qiandao")) {
                getUtils().jump(SignActivity.class);
                return;
                //到签到页面
            } else if (key.equals("yaoqing")) {
                getUtils().jump(ShareActivity.class);
                //到邀请页面
                return;
            }

            try {
                // Any other key is read as JSON, for example
                // {"action":"push","path":"/order?id=5"}. That example opens the page at
                // "#/order?id=5&token=…". A missing "action" or "path" throws a JSONException,
                // which is caught and logged.
                JSONObject jsonObject = new JSONObject(key);
                if (jsonObject.getString("action").equals("push")) {
                    String path = jsonObject.getString("path");

                    // The token is also passed separately in the "newtoken" extra.
                    getUtils().jump(new Intent(getActivity(), YunWebActivity2.class)
                            .putExtra("h5url", "https://h5.example/yyp_h5_person/#" + path + "&token=" + getUserDB().getUserInfo().getToken()).putExtra("newtoken", getUserDB().getUserInfo().getToken()));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
