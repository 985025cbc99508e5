/*
 * Shows an H5 page in a WebView and links that page to native navigation and payment. onCreate
 * reads the "h5url" and "newtoken" extras. initWeb keeps the WebView in webView1, exposes
 * WebAppInterface to page scripts as "Android" and loads h5url. Page scripts send either the bare
 * string "chongzhi" or a JSON command to callFunction; "push" actions open YunWebActivity3 with
 * the same token. Payment results go back into the page through its payResult function: Alipay
 * results arrive through mHandler, and WeChat results are read from the "payResult" preference in
 * onResume while the "infowxPay" flag says "已调用".
 */
package com.dorteto.module.web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.alipay.sdk.app.PayTask;
import com.core.utils.SPUtils;
import com.core.utils.StatusBarUtil;
import com.core.view.titlebar.MTitleBar;
import com.core.web.impl.EWebActivity;
import com.core.web.view.WebProgressBar;
import com.dorteto.R;
import com.dorteto.common.view.titlebar.WebTitleBarAdapter;
import com.dorteto.module.bianDongmx.ChongzhiActivity;
import com.dorteto.module.upgrade.PayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YunWebActivity2 extends EWebActivity {
    /**
     * Set only in initWeb. onResume, onResumeFragments and mHandler all call loadUrl on it, so
     * they depend on initWeb having already run.
     */
    WebView webView1;
    /**
     * The message code the Alipay worker thread puts on its Message and that mHandler switches on.
     * Both sides must use the same value.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final String TAG = YunWebActivity2.class.getSimpleName();
    private WebProgressBar progressBar;
    private MTitleBar titleBar;
    private WebTitleBarAdapter titleBarAdapter;
    private LinearLayout llWebView;
    String h5url;
    /**
     * The token from the launching Intent. It is added to every pushed page URL and passed on as
     * an extra, so a chain of pushed pages shares one token.
     */
    String newtoken;

    @Override
    protected void onResume() {
        super.onResume();
        // initData resets this shared preference flag to "未调用", so a new instance does not replay
        // an old result. Nothing here clears it after delivery, so each later resume sends the
        // stored result again while the flag stays "已调用".
        String infoStr = SPUtils.init(getApplicationContext()).getString("infowxPay");
        if ("已调用".equals(infoStr)) {
            String str = SPUtils.init(getApplicationContext()).getString("payResult");
            // The stored string is wrapped in single quotes and passed as the argument of the
            // page's payResult function.
            webView1.loadUrl("javascript:payResult('" + str + "')");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        h5url = getIntent().getStringExtra("h5url");
        newtoken = getIntent().getStringExtra("newtoken");
        System.out.println("url===" + h5url);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        init();
    }

    @Override
    public void initView() {
        llWebView = findViewById(R.id.llWebView);
        progressBar = findViewById(R.id.progressBar);
        titleBar = findViewById(R.id.titleBar);
        // The title bar is hidden, but initTitleBar still builds its adapter and onReceivedTitle
        // keeps updating it.
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public void initTitleBar() {
        titleBarAdapter = new WebTitleBarAdapter.Builder(getContext())
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        back();
                    }
                })
                .setBackgroundColor(getResources().getColor(R.color.white))
                .build();
        titleBar.load(titleBarAdapter);
    }

    @Override
    public void initData() {
        // Marks that no WeChat result is waiting, which keeps onResume from sending payResult
        // until the flag is changed to "已调用".
        SPUtils.init(getApplicationContext()).putString("infowxPay", "未调用");
    }

    @Override
    protected void initWeb(WebView webView) {
        webView1 = webView;
        // "Android" is the global name page scripts use, as in Android.callFunction(...). Only
        // methods marked @JavascriptInterface can be reached through it.
        webView.addJavascriptInterface(new WebAppInterface(), "Android");
        // The WebView is added to the llWebView container in code rather than declared in the
        // layout.
        llWebView.addView(webView);
        load(h5url);
        Log.i(TAG, "h5url: --" + h5url);
    }

    /**
     * A no-argument Handler binds to the looper of the thread that creates it. That is the main
     * thread while the activity is being constructed, so handleMessage can show toasts and call
     * loadUrl.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        getUtils().toast("支付成功");
                        // The page gets one of three codes: "1" for success, "0" for cancel
                        // (6001), and "2" for anything else. For example, a status of "4000" ends
                        // in the last branch and sends "2".
                        webView1.loadUrl("javascript:payResult('" + "1" + "')");
                    } else {
                        // 6001 表示用户取消支付，其他值按支付失败处理
                        if (TextUtils.equals(resultStatus, "6001")) {
                            getUtils().toast("您已取消支付！");
                            webView1.loadUrl("javascript:payResult('" + "0" + "')");
                        } else {
                            getUtils().toast("支付失败");
                            webView1.loadUrl("javascript:payResult('" + "2" + "')");
                        }
                    }
                    break;
                }
            }
        }
    };

    /**
     * Creates an IWXAPI without an app id, registers it and asks the SDK whether the WeChat app is
     * on the device. It is static and does not touch activity state.
     */
    public static boolean isWxAppInstalled(Context ctx) {
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(ctx, null); // 初始化一个WXAPI实例
        iwxapi.registerApp("WX_APP_ID_PLACEHOLDER"); // 将该app注册到微信
        return iwxapi.isWXAppInstalled(); // 判断是否安装微信
    }

    /**
     * Bridge methods are called from the WebView's background bridge thread, not from the UI
     * thread.
     */
    public class WebAppInterface {

        @JavascriptInterface
        public void callFunction(String message) {
            Log.i(TAG, "callFunction: --" + message);
            // The bare "chongzhi" command is checked before parsing because it is not JSON. It
            // opens ChongzhiActivity and skips everything else.
            if (message.equals("chongzhi")) {
                getUtils().jump(ChongzhiActivity.class);
                return;
            }

            // Any other message must be a JSON object with an "action" key. Bad JSON, or a missing
            // "action" or "path", throws JSONException, which the outer catch only prints. An
            // unknown action does nothing.
            try {
                final JSONObject jsonObject = new JSONObject(message);
                final String action = jsonObject.getString("action");
                if (action.equals("push")) {
                    final String h5url = jsonObject.getString("path");
                    // Builds the URL as base + "#" + path + "&token=" + newtoken. For example,
                    // path "/order?id=5" with token "abc" gives "...#/order?id=5&token=abc".
                    // Because the token is joined with "&", the path is expected to carry its own
                    // query already.
                    final String url = "https://h5.example/yyp_h5_person/#" + h5url + "&token=" + newtoken;
                    getUtils().jump(new Intent(getActivity(), YunWebActivity3.class)
                            .putExtra("h5url", url)
                            .putExtra("newtoken", newtoken));
                } else if (action.equals("back")) {
                    getActivity().finish();
                } else if (action.equals("backAndPush")) {
                    final String h5url = jsonObject.getString("path");
                    final String url = "https://h5.example/yyp_h5_person/#" + h5url + "&token=" + newtoken;
                    getUtils().jump(new Intent(getActivity(), YunWebActivity3.class)
                            .putExtra("h5url", url)
                            .putExtra("newtoken", newtoken));
                    // Finishing after the jump means the new page replaces this one in the back
                    // stack instead of stacking on top of it.
                    getActivity().finish();
                } else if (action.equals("openOtherWeb")) {
                    final String h5url = jsonObject.getString("path");
                    // Here "path" is a complete URL. The phone preference is added with "?", so
                    // the path must not already contain a query.
                    String phone = SPUtils.init(getActivity()).getString("phone");
                    getUtils().jump(new Intent(getActivity(), WebActivity.class)
                            .putExtra("h5url", h5url + "?phone=" + phone));
                } else if (action.equals("aliPay")) {
                    final String path = jsonObject.getString("path");
                    // payV2 blocks until the Alipay flow ends, so it runs on its own thread rather
                    // than the bridge or UI thread.
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(getActivity());
                            // path carries the order string from the page. The true argument asks
                            // the SDK to show its own loading UI.
                            Map<String, String> result = alipay.payV2(path, true);
                            com.tencent.mm.opensdk.utils.Log.i("msp", result.toString());
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            // Posting the result map to mHandler moves handling back to the main
                            // thread.
                            mHandler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else if (action.equals("wxPay")) {
                    try {
                        // The install check happens before "path" is parsed, so a device without
                        // WeChat gets the toast even if the payload is malformed.
                        if (!isWxAppInstalled(getActivity())) {
                            getUtils().toast("检测到你还未安装微信，请先安装最新版本！");
                        } else {
                            String path = jsonObject.getString("path");
                            // "path" is itself a JSON string nested inside the message and is
                            // parsed a second time.
                            JSONObject json = new JSONObject(path);
                            IWXAPI wxApi = WXAPIFactory.createWXAPI(getActivity(), "WX_APP_ID_PLACEHOLDER");
                            wxApi.registerApp("WX_APP_ID_PLACEHOLDER");
                            PayReq request = new PayReq();
                            // Key names mix case ("appId", "partnerid", "prepayid", "nonceStr",
                            // "timeStamp") and must match the page's payload exactly. packageValue
                            // and sign are fixed values.
                            request.appId = json.getString("appId");
                            request.partnerId = json.getString("partnerid");
                            request.prepayId = json.getString("prepayid");
                            request.packageValue = "Sign=WXPay";
                            request.nonceStr = json.getString("nonceStr");
                            request.timeStamp = json.getString("timeStamp");
                            request.sign = "MD5";
                            // sendReq only hands the request to WeChat and returns no result here.
                            // The outcome reaches the page later through the
                            // "infowxPay"/"payResult" preferences in onResume.
                            wxApi.sendReq(request);
                        }

                    } catch (ActivityNotFoundException e) {
                        // Only ActivityNotFoundException is caught here. JSON errors inside this
                        // branch go to the outer JSONException catch.
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public WebViewClient getWebViewClient() {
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
            // A URL starting with "cashieramount" makes the page run reloadjs('1'). The URL still
            // goes on to YunOverrideUrl afterwards.
            if (url.startsWith("cashieramount")) {
                webView1.loadUrl("javascript:reloadjs('1')");
            }
            // When YunOverrideUrl reports that it handled the URL, returning true stops the
            // WebView from loading it. Otherwise the default behaviour applies.
            if (YunOverrideUrl.loading(getContext(), view, url)) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Progress is switched on here and off in both onPageFinished and onReceivedError, so
            // a failed load does not leave it showing.
            getUtils().progress(true);
            Log.d(TAG, "onPageStarted url = " + url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            Log.d(TAG, "onLoadResource url = " + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            getUtils().progress(false);
            Log.d(TAG, "onPageFinished url = " + url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            getUtils().progress(false);
            Log.e(TAG, "onReceivedError: errorCode = " + errorCode);
            Log.e(TAG, "onReceivedError: description = " + description);
            // Passes the failure to the base web helper's loadError after logging the code and
            // description.
            getWebHelper().loadError();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Log.e(TAG, "onReceivedSslError");
            // Any SSL error cancels the request, so a page with a certificate problem does not
            // load.
            handler.cancel();
        }
    }

    public class YunWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Log.i(TAG, "onProgressChanged: newProgress = " + newProgress);
            // Sends each 0–100 progress value straight to the progress bar.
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
            // Null or empty titles are skipped, so the adapter keeps the last non-empty title.
            if (!TextUtils.isEmpty(title)) {
                titleBarAdapter.setTitle(title);
            }
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Each time fragments resume, including the first start and every return to this screen,
        // the page's reloadjs is called with '1'.
        webView1.loadUrl("javascript:reloadjs('1')");
    }
}
