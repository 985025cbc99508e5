/*
 * Login screen that signs in with phone and password, or starts a WeChat authorization. The
 * password path checks the phone, the password and the agreement toggle, posts a JSON login, and
 * stores the returned user data and token. It then sends a second request for the user profile
 * before opening MainActivityNew. The remember-password choice in isSelect decides whether the
 * password is saved and later refilled by loadLayout. A WeChat API object is created and
 * registered in onCreate and kept in Constants, and its results come back through onReq and
 * onResp. Error code "400001" from either request restarts the login screen as a new task.
 */
package com.dorteto.module.login;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.utils.SPUtils;
import com.core.utils.StatusBarUtil;
import com.dorteto.R;
import com.dorteto.base.YunActivity;
import com.dorteto.base.YunApplication;
import com.dorteto.module.app.UserInfo;
import com.dorteto.module.main.MainActivityNew;
import com.dorteto.net.YunParser;
import com.dorteto.net.YunRequest;
import com.dorteto.net.YunRequestCallback;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends YunActivity implements IWXAPIEventHandler {

    private static final String TAG = LoginActivity.class.getSimpleName();

    private EditText etPhone, etPwd;
    private ImageView iv_agree, ivRememberPwd;
    private Button smsbtnLogin, btnLogin,btnWeChatLogin;
    /**
     * Agreement toggle; starts false, is flipped by both the icon and its text, and must be true
     * before a password login is sent.
     */
    protected boolean agree;
    private TextView tvVersion, tvReg, tvArea,tvAgreement,tvUpdatePwd, tv_agree, tv_yinsiagreement;
    private LinearLayout llArea,llRememberPwd;
    /**
     * 1 when the password should be remembered, 0 otherwise; it is loaded from stored user info
     * and saved back with it when a login succeeds.
     */
    private int isSelect=0;

    /**
     * Request code for the storage permission; onRequestPermissionsResult only passes the result
     * on to super.
     */
    private static final int REQUEST_CODE_STORAGE = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        StatusBarUtil.setTranslucentForImageView(this,0,null);

        init();

        //将appid注册到微信中
        //创建一个IWXAPI的对象
        // 通过WXAPIFactory工厂获取IWXApI的示例
        Constants.wx_api = WXAPIFactory.createWXAPI(this,Constants.APP_ID, true);
        //appid也放到常量类中，显示将应用签名注册到微信app中

        Constants.wx_api.registerApp(Constants.APP_ID);
        // Lets the WeChat SDK read the launching intent and pass any request or response to onReq
        // or onResp here.
        Constants.wx_api.handleIntent(getIntent(), this);

        // Colors the agreement icon for the initial false state; iv_agree must already have been
        // looked up by initView.
        updateView();
    }


    @Override
    public void initView() {
        etPhone = findViewById(R.id.etPhone);
        etPwd = findViewById(R.id.etPwd);
        tvVersion = findViewById(R.id.tvVersion);
        smsbtnLogin = findViewById(R.id.smsbtnLogin);
        tvReg = findViewById(R.id.tvReg);
        llRememberPwd = findViewById(R.id.ll_remember_pwd);
        ivRememberPwd = findViewById(R.id.iv_remember_pwd);

        tvAgreement = findViewById(R.id.tv_agreement);
        tv_agree = findViewById(R.id.tv_agree);
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agree = !agree;
                updateView();
            }
        });
        iv_agree = findViewById(R.id.iv_agree);
        iv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agree = !agree;
                updateView();
            }
        });

        tv_yinsiagreement = findViewById(R.id.tv_yinsiagreement);


        btnWeChatLogin = findViewById(R.id.smsbtnLogin2);
        btnWeChatLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    // Requests authorization with the user-info scope and a fixed state string; an
                    // ActivityNotFoundException from sendReq is caught and turned into a toast
                    // asking the user to install WeChat.
                    final SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo";
                    Constants.wx_api.sendReq(req);

                }catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    getUtils().toast("您还未安装微信应用");
                }
            }
        });


        llArea = findViewById(R.id.ll_area);
        tvArea = findViewById(R.id.tv_area);
        tvReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUtils().jump(RegActivity.class);
            }
        });

        tvUpdatePwd = findViewById(R.id.tvUpdatePwd);
        tvUpdatePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etPwd.setText("");
                getUtils().jump(UpdatePwdActivity.class);
            }
        });

        smsbtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password field is cleared and this screen is finished, so the SMS login
                // screen replaces it.
                etPwd.setText("");
                getUtils().jump(SmsLoginActivity.class);
                finish();
            }
        });
        btnLogin = findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: phone, password, agreement. Each failure shows a toast and
                // stops, and requestLogin is called only when all of them pass; input that is only
                // whitespace counts as empty because of trim.
                if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                    getUtils().toast("请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(etPwd.getText().toString().trim())) {
                    getUtils().toast("请输入密码");
                    return;
                }
                if (agreeCheck()) {
                    return;
                }

                requestLogin();
            }
        });

        llRememberPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isSelect == 0){
                    isSelect = 1;
                }else {
                    isSelect = 0;
                }
                // Only the icon changes here; the choice is saved when a login succeeds.
                ivRememberPwd.setImageResource(isSelect ==1? R.mipmap.iv_select:R.mipmap.iv_noselect);
            }
        });


        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUtils().jump(UserAgreementActivity.class);
            }
        });

        tv_yinsiagreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getUtils().jump(PrivacyAgreementActivity.class);

            }
        });
    }

    void updateView(){
        // LightingColorFilter multiplies each color channel by black, which clears it, then adds
        // the chosen color, so the icon turns solid colorPrimary when agreed and app_color_3
        // otherwise, keeping its alpha.
        iv_agree.setColorFilter(new LightingColorFilter(Color.BLACK, getResources().getColor(agree? R.color.colorPrimary: R.color.app_color_3)));
    }

    /**
     * Returns true to block the login: when agree is false it shows a toast and the caller
     * returns.
     */
    protected boolean agreeCheck(){
        if(!agree){
            getUtils().toast("请先阅读并同意协议");
            return true;
        }
        return false;
    }


    @Override
    public void initData() {
        loadLayout();

        // Runtime permissions exist only from Android M, so older versions skip this. The dialog
        // can't be dismissed with back, and its cancel button only shows a toast without asking
        // again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                new AlertDialog.Builder(this).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getUtils().toast("请开启文件存储权限以便正常使用app");
                    }
                }).setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_STORAGE);
                    }
                }).setMessage("请先开启文件存储").setCancelable(false).show();
            }
        }
    }

    private boolean checkPermission(String permission) {
        return ContextCompat.checkSelfPermission(getContext(), permission) == PermissionChecker.PERMISSION_GRANTED;
    }

    private void requestPermission(String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void initTitleBar() throws Exception {
    }

    private void loadLayout() {
        // isSelect comes from the stored user info, so the remember choice lasts between launches.
        isSelect = getUserDB().getUserInfo().getIsRememberPwd();

        // The phone saved by userinfo() after a successful login is filled in even when the
        // password is not remembered.
        String phone = SPUtils.init(getActivity()).getString("phone");
        if(!TextUtils.isEmpty(phone)) etPhone.setText(phone);

        String pwd = getUserDB().getUserInfo().getPwd();
        // The stored password is filled in only when it exists and isSelect is 1; when remember is
        // off, requestLogin stores an empty password, so this check fails.
        if(!TextUtils.isEmpty(pwd) && isSelect == 1) {
            etPwd.setText(pwd);
            ivRememberPwd.setImageResource(R.mipmap.iv_select);
        }
    }

    private void requestLogin() {
        printLog("请求登录");
        getUtils().progress(true);
        // Phone and password are trimmed and sent as a JSON body.
        Map<String, Object> params = new HashMap<>();
        params.put("phone", etPhone.getText().toString().trim());
        params.put("password", etPwd.getText().toString().trim());
        YunRequest request = new YunRequest(getContext());
        request.setUrl("https://shop.example/user/user/userLogin");
        request.addJsonParams(params);
        request.callback(new YunRequestCallback() {
            @Override
            public void onResult(YunParser parser) {
                // 回调内容含token，不写入日志
                printLog("登录回调");
                getUtils().progress(false);
                if (parser.isSuccess()) {
                    // A success reply without a data object only hides the progress indicator;
                    // nothing is stored and no screen opens.
                    if (!parser.isEmptyJsonObject("data")) {
                        UserInfo userinfo = new UserInfo();

                        userinfo.setAccountNumber(parser.getString("accountNumber")) ;
                        userinfo.setToken(parser.getString("token")) ;
                        userinfo.setAuthorizationStatus(parser.getInt("authorizationStatus")) ;
                        userinfo.setFailureTime(parser.getString("failureTime")) ;

                        // The password is kept only when remember is on; otherwise an empty string
                        // replaces any password saved earlier.
                        userinfo.setPwd(isSelect == 1 ? etPwd.getText().toString().trim() : "");
                        userinfo.setIsRememberPwd(isSelect);
                        // The token is written both to SPUtils under "TOKEN" and, with the rest of
                        // userinfo, to the user database before the profile request.
                        SPUtils.init(getActivity()).putString("TOKEN",parser.getString("token"));
                        getUserDB().init(userinfo);

                        userinfo();
                    }
                } else {
                    // Code "400001" restarts this screen through outlogin; any other failure shows
                    // the server message.
                    if(parser.getCode().equals("400001")){
                        outlogin();
                    }else {
                        getUtils().toast(parser.getMsg());
                    }
                }
            }
        });
        request.postJson();
    }

    /**
     * Second step of login: fetches the profile, saves "userid" and "phone" to SPUtils, and opens
     * MainActivityNew, finishing this screen. Failures follow the same "400001" rule as
     * requestLogin.
     */
    private void userinfo(){
        getRequestManager().postSelectInfo(new YunRequestCallback() {
            @Override
            public void onResult(YunParser parser) throws Exception {
                printLog("用户信息："+parser.getJson());
                if(parser.isSuccess()){
                    if(!parser.isEmptyJsonObject("data")){
                        SPUtils.init(getActivity()).putString("userid",parser.getString("id"));
                        SPUtils.init(getActivity()).putString("phone",parser.getString("phone"));
                        getUtils().jumpFinish(MainActivityNew.class);
                    }
                }else {
                    if(parser.getCode().equals("400001")){
                        outlogin();
                    }else{
                        getUtils().toast(parser.getMsg());
                    }
                }
            }
        });
    }

    public static void outlogin() {
        // Uses the application context because this static method has no activity; starting from
        // that context needs FLAG_ACTIVITY_NEW_TASK, and FLAG_ACTIVITY_CLEAR_TASK removes the
        // activities already in the task, so login is the only one left.
        Intent intent = new Intent(YunApplication.yunApplication, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        YunApplication.yunApplication.startActivity(intent);
    }



    @Override
    public void onReq(BaseReq req) {
        // No request type is handled; both branches just break.
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                break;
            default:
                break;

        }
    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            // Only ERR_OK is handled: the response is cast to SendAuth.Resp and its authorization
            // code is shown in a toast. Other error codes, such as cancel or denial, are ignored.
            case BaseResp.ErrCode.ERR_OK:
                SendAuth.Resp  sendAuth=(SendAuth.Resp) resp;
                String code=sendAuth.code;
                getUtils().toast(code);

                break;
             default:
                 break;
        }
    }
}
