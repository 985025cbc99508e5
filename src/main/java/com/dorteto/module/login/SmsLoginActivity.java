/*
 * Logs a user in by phone number and SMS code, and links to registration, password reset, password
 * login and the two agreement screens. Login is blocked until the agreement toggle, kept in agree
 * and redrawn by updateView, is switched on. A successful login stores the returned account data
 * and token, then fetches the user's profile, saves its id and phone to preferences, and opens the
 * main screen. The static outlogin restarts this screen in a fresh task, and either request calls
 * it when the server returns one particular error code.
 */
package com.dorteto.module.login;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.utils.SPUtils;
import com.core.utils.StatusBarUtil;
import com.core.view.countdown.SMSButton;
import com.dorteto.R;
import com.dorteto.base.YunActivity;
import com.dorteto.base.YunApplication;
import com.dorteto.module.app.UserInfo;
import com.dorteto.module.main.MainActivityNew;
import com.dorteto.net.YunParser;
import com.dorteto.net.YunRequest;
import com.dorteto.net.YunRequestCallback;

import java.util.HashMap;
import java.util.Map;

public class SmsLoginActivity extends YunActivity {

    private static final String TAG = SmsLoginActivity.class.getSimpleName();
    private Button btnLogin, smsbtnLogin;
    private SMSButton btnSMS;
    /**
     * On this screen etPwd holds the SMS code; requestLogin sends its trimmed text as smsCode.
     */
    private EditText etPhone,etPwd;
    private TextView tvUpdatePwd, tvVersion, tvReg, tvArea, tvAgreement,tv_yinsiagreement,tv_agree;
    private ImageView ivRememberPwd;
    private LinearLayout llArea,llRememberPwd;
    private ImageView iv_agree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smslogin);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        init();
        // updateView tints iv_agree, so it must run after init() has looked the views up. With
        // agree still false, this first call paints the unchecked colour.
        updateView();
    }

    @Override
    public void initView() {
        etPhone = findViewById(R.id.etPhone);
        etPwd = findViewById(R.id.etPwd);
        tvVersion = findViewById(R.id.tvVersion);
        smsbtnLogin = findViewById(R.id.smsbtnLogin);
        tv_agree = findViewById(R.id.tv_agree);
        // The text and the icon share the same toggle, so tapping either one flips agree and
        // redraws the tint.
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                agree=!agree;
                updateView();
            }
        });
        iv_agree = findViewById(R.id.iv_agree);
        iv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                agree=!agree;
                updateView();
            }
        });
        tv_yinsiagreement = findViewById(R.id.tv_yinsiagreement);
        tvReg = findViewById(R.id.tvReg);
        llRememberPwd = findViewById(R.id.ll_remember_pwd);
        ivRememberPwd = findViewById(R.id.iv_remember_pwd);
        tvAgreement = findViewById(R.id.tv_agreement);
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
                // Switches to the password login screen and finishes this one, so pressing back
                // does not return here.
                etPwd.setText("");
                getUtils().jump(LoginActivity.class);
                finish();
            }
        });
        btnSMS = findViewById(R.id.btnSMS);
        btnSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is trimmed before it is checked and sent, so input made only of spaces
                // counts as empty.
                if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                    getUtils().toast("请输入手机号");
                    return;
                }
                btnSMS.startCountdown();
                requestCode(etPhone.getText().toString().trim());
            }
        });
        btnLogin = findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                    getUtils().toast("请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(etPwd.getText().toString().trim())) {
                    getUtils().toast("请输入短信验证码");
                    return;
                }
                // agreeCheck returns true when the user has not agreed, so true here means stop.
                // The toast for that case is shown inside agreeCheck.
                if (agreeCheck()) {
                    return;
                }
                requestLogin();
            }
        });
        llRememberPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSelect works as a 0/1 flag: 0 becomes 1, and any other value becomes 0 on the
                // next tap. requestLogin stores it with the user record.
                if (isSelect == 0) {
                    isSelect = 1;
                } else {
                    isSelect = 0;
                }
                ivRememberPwd.setImageResource(isSelect == 1 ? R.mipmap.ic_remember_pwd : R.mipmap.ic_remember_pwd_unselect);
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

    @Override
    public void initTitleBar() throws Exception {
    }

    @Override
    public void initData() {
        // Prefilling writes into the fields found in initView, so those fields must already be
        // assigned.
        loadLayout();
    }

    /**
     * agree starts false, so each new instance makes the user agree before logging in.
     */
    protected boolean agree;

    void updateView(){
        // LightingColorFilter multiplies each colour channel by black, which zeroes it, and then
        // adds the chosen colour. The icon's visible pixels therefore become solid colorPrimary
        // when agreed and app_color_3 otherwise, with alpha unchanged.
        iv_agree.setColorFilter(new LightingColorFilter(Color.BLACK,getResources().getColor(agree?R.color.colorPrimary:R.color.app_color_3)));
    }

    protected  boolean agreeCheck(){
        if (!agree){
            getUtils().toast("请先阅读并同意协议");
            return true;
        }
        return false;
    }

    /**
     * 验证码请求
     */
    private void requestCode(String phone) {
        printLog("验证码请求...");
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("type", "3");

        YunRequest request = new YunRequest(getContext());
        request.setUrl("https://shop.example/user/sms/sendSmsCode");
        request.setParams(params);
        request.callback(new YunRequestCallback() {
                    @Override
                    public void onResult(YunParser parser) throws Exception {
                        printLog("验证码回调：" + parser.getJson());
                        getUtils().toast(parser.getMsg());
                    }
                });
        request.post();
    }

    private int isSelect = 0;

    private void loadLayout() {
        // The remember flag is restored from the stored user record, so the toggle state carries
        // over from the last login that saved it.
        isSelect = getUserDB().getUserInfo().getIsRememberPwd();
        //手机号
        String phone = SPUtils.init(getActivity()).getString("phone");
        if (!TextUtils.isEmpty(phone)) {
            etPhone.setText(phone);
        }
        //密码
        String pwd = getUserDB().getUserInfo().getPwd();
        //是否记住密码
        if (!TextUtils.isEmpty(pwd) && isSelect == 1) {
            etPwd.setText(pwd);
            ivRememberPwd.setImageResource(R.mipmap.ic_remember_pwd);
        }
    }

    /**
     * 登录
     */
    private void requestLogin() {
        printLog("请求登录");
        // The progress indicator is hidden in the callback before any branch runs, so a failed or
        // empty reply does not leave it showing.
        getUtils().progress(true);
        Map<String, String> params = new HashMap<>();
        params.put("phone", etPhone.getText().toString().trim());
        params.put("smsCode", etPwd.getText().toString().trim());

        YunRequest request = new YunRequest(getContext());
        request.setUrl("https://shop.example/user/user/userAuthCodeLogin");
        request.addJsonParams(params);
        request.callback(new YunRequestCallback() {
                    @Override
                    public void onResult(YunParser parser) {
                        printLog("登录回调：" + parser.getCode());
                        getUtils().progress(false);
                        if (parser.isSuccess()) {
                            // If the call succeeds but data is empty, nothing further happens: no
                            // toast and no navigation.
                            if (!parser.isEmptyJsonObject("data")) {
                                //保存用户的登录信息
                                UserInfo info = new UserInfo();
                                info.setAccountNumber(parser.getString("accountNumber"));
                                info.setToken(parser.getString("token"));
                                info.setAuthorizationStatus(parser.getInt("authorizationStatus"));
                                info.setFailureTime(parser.getString("failureTime"));
                                // The login reply carries no password, so the password already
                                // held in the local user store is copied into the new record,
                                // together with the current remember flag.
                                info.setPwd(getUserDB().getUserInfo().getPwd());
                                info.setIsRememberPwd(isSelect);
                                // The token is written both to preferences under TOKEN and,
                                // through getUserDB().init, to the user store before the profile
                                // request starts.
                                SPUtils.init(getActivity()).putString("TOKEN", parser.getString("token"));
                                getUserDB().init(info);
                                //用户信息，再进行跳转
                                userinfo();
                            }
                        } else {
                            // This specific server code sends the user back to a fresh login
                            // screen instead of showing a message. Any other failure is toasted.
                            if (parser.getCode().equals("400001")) {
                                outlogin();
                            }else{
                                getUtils().toast(parser.getMsg());
                            }
                        }
                    }
                });
        request.postJson();
    }

    /**
     * 与密码登录相同：保存 userid 和 phone 后进入首页
     */
    private void userinfo() {
        // This is the second step of login. On success the id and phone are saved to preferences,
        // and the saved phone is what loadLayout prefills next time.
        getRequestManager().postSelectInfo(new YunRequestCallback() {
            @Override
            public void onResult(YunParser parser) throws Exception {
                if (parser.isSuccess()) {
                    if (!parser.isEmptyJsonObject("data")) {
                        SPUtils.init(getActivity()).putString("userid", parser.getString("id"));
                        SPUtils.init(getActivity()).putString("phone", parser.getString("phone"));
                        getUtils().jumpFinish(MainActivityNew.class);
                    }
                } else if (parser.getCode().equals("400001")) {
                    outlogin();
                } else {
                    getUtils().toast(parser.getMsg());
                }
            }
        });
    }

    /**
     * The method is static so it can be called without an instance. Because it starts the activity
     * from the application object, which is not an Activity, FLAG_ACTIVITY_NEW_TASK is required.
     * FLAG_ACTIVITY_CLEAR_TASK removes the existing activities, so this login screen becomes the
     * only one in the task.
     */
    public static void outlogin() {
        Intent intent = new Intent(YunApplication.yunApplication, SmsLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        YunApplication.yunApplication.startActivity(intent);
    }

}
