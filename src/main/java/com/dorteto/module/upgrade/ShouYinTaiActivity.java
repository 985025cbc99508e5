/*
 * Runs a checkout screen for an order whose code and type were stored in SPUtils by the screen
 * that opened it, such as UpgradeActivity, which stores orderType "2". initData asks choosePayType
 * for the order id, amount and supported pay types, then fills the price text and the spinner, and
 * the spinner selection sets payType. A tap on pay checks that the matching app is installed and
 * posts confirmPay. The reply either opens WebActivity with the returned form, hands the form to
 * the Alipay PayTask on a worker thread, or builds a WeChat PayReq. Alipay results come back
 * through mHandler, and onResume, for orderType "3" only, asks the server whether that order is
 * already paid and locks the pay button if so.
 */
package com.dorteto.module.upgrade;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.AppUtils;
import com.core.utils.SPUtils;
import com.core.view.titlebar.MTitleBar;
import com.dorteto.R;
import com.dorteto.base.YunActivity;
import com.dorteto.common.view.titlebar.YunTitleBarAdapter;
import com.dorteto.module.login.LoginActivity;
import com.dorteto.module.login.RealNameActivity;
import com.dorteto.module.web.WebActivity;
import com.dorteto.net.YunParser;
import com.dorteto.net.YunRequest;
import com.dorteto.net.YunRequestCallback;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShouYinTaiActivity extends YunActivity {
    private static final String TAG = "ShouYinTaiActivity";
    private MTitleBar titleBar;
    private Spinner spinner;
    TextView tv_productPrice;
    /**
     * Replaced by each choosePayType reply; the spinner listener indexes into it by position, so
     * it must be the same list the current adapter was built from.
     */
    List<SupportPayTypeBean> supportPayTypeBeans = new ArrayList<>();
    TextView pay;
    /**
     * orderId stays null until the choosePayType reply sets it, and both confirmPay requests send
     * it; payType is set only by the spinner listener and holds the server's pay-type string.
     */
    String orderId, payType;
    String orderCode;
    String orderType;
    String orderAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shouyintai);
        // Both values come from SPUtils rather than the Intent, so the caller must store them
        // before starting this screen; orderType is later used with equals in onResume and
        // mHandler, so it must be non-null by then.
        orderCode = SPUtils.init(this).getString("orderCode");
        orderType = SPUtils.init(this).getString("orderType");
        init();
    }

    @Override
    public void initView() throws Exception {
        titleBar = findViewById(R.id.titleBar);
        spinner = findViewById(R.id.spinner);
        tv_productPrice = findViewById(R.id.tv_productPrice);
        pay = findViewById(R.id.pay);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // i is an adapter position, which matches the index in supportPayTypeBeans because
                // ChoosePayAdapter is built from that same list.
                SupportPayTypeBean supportPayTypeBean = supportPayTypeBeans.get(i);
                payType = supportPayTypeBean.getPayType();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "2" goes through WeChat, while "1" and "4" both need the Alipay app and share
                // postPay, which branches again on the same value. Any other payType, or none
                // before the spinner has selected one, does nothing on click.
                if (payType == null) return;
                if (payType.equals("2")) {
                    // WeChat is detected through its SDK, while both Alipay branches below check
                    // the Alipay package name with AppUtils.
                    boolean isInstallWeChat = isWxAppInstalled(getActivity());
                    if (!isInstallWeChat) {
                        getUtils().toast("检测到你还未安装微信，请先安装最新版本！");
                        return;
                    }
                    postwechatPay();
                } else if (payType.equals("1")){
                    boolean isInstallAlipay = AppUtils.isAppInstalled("com.eg.android.AlipayGphone");
                    if (!isInstallAlipay) {
                        getUtils().toast("检测到你还未安装支付宝，请先安装最新版本！");
                        return;
                    }
                    postPay();//去支付
                } else if (payType.equals("4")){
                    boolean isInstallAlipay = AppUtils.isAppInstalled("com.eg.android.AlipayGphone");
                    if (!isInstallAlipay) {
                        getUtils().toast("检测到你还未安装支付宝，请先安装最新版本！");
                        return;
                    }
                    postPay();
                }

            }
        });
    }
    /**
     * Creates a new IWXAPI on each call, registers the app id string with it, and returns the
     * SDK's installed check; it keeps no state between calls.
     */
    public static boolean isWxAppInstalled(Context context) {
        IWXAPI mWxApi = WXAPIFactory.createWXAPI(context, null);
        mWxApi.registerApp("YOUR_WECHAT_APP_ID");
        return mWxApi.isWXAppInstalled();
    }

    @Override
    public void initData() throws Exception {
        // The pay types, orderId and order amount reach this screen only through this request.
        requestSupportPayTypeInfo();
    }

    /**
     * Posts orderType, orderCode and a fixed type "2" as form params with the user's token. On
     * success with a non-empty data object, it reads orderId, orderAmount and the supportPayType
     * array, parses that array into beans with fastjson and installs a new ChoosePayAdapter. A key
     * missing from data throws JSONException, which is only printed, so any value read before it
     * stays set and the spinner keeps its old adapter.
     */
    private void requestSupportPayTypeInfo() {
        Map<String,String> params=new HashMap<>();
        params.put("orderType",orderType);
        params.put("orderCode",orderCode);
        params.put("type","2");
        YunRequest request=new YunRequest(getContext());
        request.setUrl("https://pay.example/orderpay/pay/choosePayType");
        request.setParams(params);
        request.addToken(getUserDB().getUserInfo().getToken());
        request.callback(new YunRequestCallback() {
            @Override
            public void onResult(YunParser parser) {
                printLog("选择支付方式：" + parser.getJson());
                getUtils().progress(false);
                if (parser.isSuccess()) {
                    if (!parser.isEmptyJsonObject("data")) {
                        try {
                            JSONObject jsonObject = new JSONObject(parser.getJson());
                            // data is read out as a string and then parsed a second time into its
                            // own JSONObject.
                            String data = jsonObject.getString("data");
                            JSONObject dataObject = new JSONObject(data);
                            orderId = dataObject.getString("orderId");
                            orderAmount = dataObject.getString("orderAmount");
                            tv_productPrice.setText(orderAmount);
                            String supportPayType = dataObject.getString("supportPayType");
                            supportPayTypeBeans = JSON.parseArray(supportPayType, SupportPayTypeBean.class);
                            ChoosePayAdapter myAdapter = new ChoosePayAdapter(ShouYinTaiActivity.this, supportPayTypeBeans);
                            spinner.setAdapter(myAdapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                else{
                    // A failed reply with code 400001 logs the user out through
                    // LoginActivity.outlogin; any other failure shows the server's message.
                    if(parser.getCode().equals("400001")){
                        LoginActivity.outlogin();
                    }else{
                        getUtils().toast(parser.getMsg());
                    }
                }
            }
        });
        request.post();
    }
    /**
     * Shows progress and sends orderId, orderType and payType as a JSON body to confirmPay. The
     * reply's data.form string is then used according to payType: "1" opens it in WebActivity, "4"
     * passes it to the Alipay SDK. On a failed reply the progress is hidden and the server message
     * is shown.
     */
    private void postPay() {
        getUtils().progress(true);
        Map<String,String> params=new HashMap<>();
        params.put("orderId", orderId);
        params.put("orderType", orderType);
        params.put("payType",payType);
        YunRequest request=new YunRequest(getContext());
        request.setUrl("https://pay.example/orderpay/pay/confirmPay");
        request.addToken(getUserDB().getUserInfo().getToken());
        request.addJsonParams(params);
        request.callback(new YunRequestCallback() {
            @Override
            public void onResult(YunParser parser) {
                printLog("去支付：" + parser.getJson());
                if (parser.isSuccess()) {
                    if (!parser.isEmptyJsonObject("data")) {
                        try {
                            JSONObject jsonObject =new JSONObject(parser.getJson());
                            String data =jsonObject.getString("data");
                            JSONObject dataObject=new JSONObject(data);
                            final String form = dataObject.getString("form");
                            // payType is read again when the reply arrives, so the current spinner
                            // selection at that moment decides which branch runs.
                            if (payType.equals("1")){
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // Passes the form to WebActivity under the h5url extra,
                                        // then closes this screen.
                                        getUtils().jump(new Intent(getActivity(), WebActivity.class).putExtra("h5url",form));
                                        finish();
                                    }
                                };

                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                                getUtils().progress(false);
                            }else if (payType.equals("4")){
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // payV2 runs here on the worker thread started below. Its
                                        // result map is sent to mHandler as an SDK_PAY_FLAG
                                        // message, so the status is handled on the handler's
                                        // thread, and the screen is finished right after the
                                        // message is sent.
                                        PayTask alipay = new PayTask(getActivity());
                                        Map<String, String> result = alipay.payV2(form,true);
                                        Log.i("msp", result.toString());
                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        mHandler.sendMessage(msg);
                                        finish();
                                    }
                                };

                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                                getUtils().progress(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                else{
                    getUtils().progress(false);
                    getUtils().toast(parser.getMsg());
                }
            }
        });
        request.postJson();
    }
    /**
     * Sends the same confirmPay body as postPay, but the reply's data becomes a WeChat PayReq.
     * appId, partnerid, prepayid, nonceStr and timeStamp are copied from data, packageValue and
     * sign are fixed strings, and sendReq hands the request to the WeChat app.
     */
    private void postwechatPay() {
        getUtils().progress(true);
        Map<String,String> params=new HashMap<>();
        params.put("orderId", orderId);
        params.put("orderType", orderType);
        params.put("payType",payType);
        YunRequest request=new YunRequest(getContext());
        request.setUrl("https://pay.example/orderpay/pay/confirmPay");
        request.addToken(getUserDB().getUserInfo().getToken());
        request.addJsonParams(params);
        request.callback(new YunRequestCallback() {
            @Override
            public void onResult(YunParser parser) {
                printLog("去支付：" + parser.getJson());
                if (parser.isSuccess()) {
                    if (!parser.isEmptyJsonObject("data")) {
                        try {
                            JSONObject jsonObject =new JSONObject(parser.getJson());
                            String data =jsonObject.getString("data");
                            JSONObject dataObject =new JSONObject(data);
                            // Any missing key above throws JSONException before sendReq, so no
                            // request is sent and only a stack trace is printed.
                            IWXAPI api = WXAPIFactory.createWXAPI(ShouYinTaiActivity.this, "YOUR_WECHAT_APP_ID");
                            api.registerApp("YOUR_WECHAT_APP_ID");
                            PayReq request = new PayReq();
                            request.appId = dataObject.getString("appId");
                            request.partnerId = dataObject.getString("partnerid");
                            request.prepayId= dataObject.getString("prepayid");
                            request.packageValue = "Sign=WXPay";
                            request.nonceStr= dataObject.getString("nonceStr");
                            request.timeStamp= dataObject.getString("timeStamp");
                            request.sign = "MD5";
                            api.sendReq(request);
                            getUtils().progress(false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                else{
                    getUtils().progress(false);
                    getUtils().toast(parser.getMsg());
                }
            }
        });
        request.postJson();
    }
    @Override
    public void initTitleBar() throws Exception {
        titleBar.load(new YunTitleBarAdapter.Builder(getContext())
                .setTitle("收银台").build());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from a payment app, so the check is repeated.
        // Any orderType other than "3" skips the request and leaves the pay button as it is.
        if (orderType.equals("3")){
            YunRequest request=new YunRequest(getContext());
            request.setUrl("https://pay.example/orderpay/order/fingByUserId");
            request.addToken(getUserDB().getUserInfo().getToken());
            request.callback(new YunRequestCallback() {
                @Override
                public void onResult(YunParser parser) {
                    printLog("判断用户是否已支付过实名订单：" + parser.getJson());
                    // A code of 200000 disables pay and greys its background. Since orderType is
                    // "3" on this path, the first branch is taken and RealNameActivity opens with
                    // request code 999.
                    if (parser.getCode().equals("200000")){
                        pay.setEnabled(false);
                        pay.setBackgroundResource(R.drawable.comment_bg999_5);
                        if (orderType.equals("3")){
                            getUtils().jump(RealNameActivity.class, 999);
                        }else{
                            getUtils().toast("购买成功！");
                        }
                    }else{
                        // Any other code enables pay again.
                        pay.setEnabled(true);
                    }
                }
            });
            request.post();
        }
    }

    //支付宝支付结果处理
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Created when the activity is constructed, so it handles messages on the main thread's
     * looper. msg.obj carries the Map<String, String> from payV2, which PayResult reads.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // After a success the result depends on orderType: "3" opens
                        // RealNameActivity with request code 999, while "4" and every other type
                        // show a toast, each with its own text.
                        if (orderType.equals("3")){
                            getUtils().jump(RealNameActivity.class, 999);
                        }else if (orderType.equals("4")){
                            getUtils().toast("充值成功！");
                        }else {
                            getUtils().toast("购买成功！");
                        }
                    } else {
                        getUtils().toast("购买失败！");
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        if (orderType.equals("3")){
                            getUtils().jump(RealNameActivity.class, 999);
                        }else {
                            getUtils().toast("购买成功！");
                        }
                    } else {
                        // 其他状态值则为授权失败
                        getUtils().toast("购买失败！");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Asks for one permission only when the string is non-empty, the device runs API 23 or later,
     * and the permission is not yet granted. The inner call with a String[] argument resolves to
     * the framework's requestPermissions, not back to this method. Exceptions are printed and not
     * rethrown.
     */
    public void requestPermissions(int requestCode, String permission){
        if (permission != null && permission.length() > 0 ){
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
                    if (getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED ) {
                        shouldShowRequestPermissionRationale(permission);
                        requestPermissions(new String[]{permission}, requestCode);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
