/*
 * Registers a new account. The user fills in an inviter phone, their own phone, a password twice
 * and an SMS code, and the register button checks these fields in a fixed order before posting
 * them as JSON. The SMS button sends a separate form post asking the server to text a code to the
 * entered phone. Both requests report back through callbacks that toast the server's message. A
 * successful registration also finishes the screen, returning the user to the previous one.
 */
package com.dorteto.module.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.core.utils.StatusBarUtil;
import com.core.view.MEditText;
import com.core.view.countdown.SMSButton;
import com.core.view.titlebar.MTitleBar;
import com.dorteto.R;
import com.dorteto.base.YunActivity;
import com.dorteto.common.view.titlebar.YunTitleBarAdapter;
import com.dorteto.net.YunParser;
import com.dorteto.net.YunRequest;
import com.dorteto.net.YunRequestCallback;

import java.util.HashMap;
import java.util.Map;

public class RegActivity extends YunActivity {

    private static final String TAG=RegActivity.class.getSimpleName();
    private MTitleBar titleBar;
    private MEditText etInviter,etPhone,etPwd,etPwd2,etCode;
    private SMSButton btnSMS;
    private Button btnReg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg);
        // The status bar is tinted with the primary colour so it matches the title bar, which
        // initTitleBar gives the same background.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimary), 0);
        StatusBarUtil.setLightMode(this);
        init();
    }

    @Override
    public void initView(){
        titleBar = findViewById(R.id.titleBar);
        etInviter=findViewById(R.id.etInviter);
        etPhone = findViewById(R.id.etPhone);
        etPwd = findViewById(R.id.etPwd);
        etPwd2 = findViewById(R.id.etPwd2);
        etCode = findViewById(R.id.etCode);
        btnSMS = findViewById(R.id.btnSMS);
        btnSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etPhone.isEmpty()){
                    getUtils().toast("请输入手机号");
                    return;
                }
                // The countdown starts before the request goes out and is not tied to the
                // callback, so it runs whatever the server replies.
                btnSMS.startCountdown();
                requestCode(etPhone.getContent());
            }
        });
        btnReg = findViewById(R.id.btnReg);
        btnReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run top to bottom and stop at the first failure, so only one toast
                // appears. For example, with every field filled but the two passwords differing,
                // the mismatch toast shows and the code field is never checked.
                if (etInviter.isEmpty()){
                    getUtils().toast("请输入邀请人手机号");
                    return;
                }
                if (etPhone.isEmpty()){
                    getUtils().toast("请输入手机号");
                    return;
                }
                if (etPwd.isEmpty()){
                    getUtils().toast("请输入密码");
                    return;
                }
                if (etPwd2.isEmpty()){
                    getUtils().toast("请再次确认你的密码");
                    return;
                }
                // equalsContent compares the text of the two password fields. Only etPwd is sent
                // to the server; etPwd2 exists solely for this comparison.
                if (!etPwd.equalsContent(etPwd2)){
                    getUtils().toast("密码不一致");
                    return;
                }
                if (etCode.isEmpty()){
                    getUtils().toast("请输入验证码");
                    return;
                }
                requestReg();
            }
        });
    }

    @Override
    public void initTitleBar() throws Exception {
        titleBar.load(new YunTitleBarAdapter.Builder(getContext())
                .setBackgroundColor(getResources().getColor(R.color.colorPrimary))
                .setTitleColor(getResources().getColor(R.color.white))
                .setLeftResourceId(R.mipmap.ic_back_white)
                .setTitle("注册")
                .build());
    }

    @Override
    public void initData(){}

    /**
     * 验证码请求
     */
    private void requestCode(String phone) {
        printLog("验证码请求...");
        Map<String,String>params=new HashMap<>();
        params.put("phone",phone);
        // The type value tells the shared send-code endpoint which flow the code is for; SMS login
        // and password reset send different values to the same endpoint.
        params.put("type","1");

        YunRequest request = new YunRequest(getContext());
        request.setUrl("https://shop.example/user/sms/sendSmsCode");
        // setParams with post() sends these as form parameters, whereas registration below uses
        // addJsonParams with postJson().
        request.setParams(params);
        request.callback(new YunRequestCallback() {
                    @Override
                    public void onResult(YunParser parser) throws Exception {
                        printLog("验证码回调："+parser.getJson());
                        getUtils().toast(parser.getMsg());
                    }
                });
        request.post();
    }

    /**
     * 注册
     */
    private void requestReg() {
        printLog("注册请求...");
        // The progress indicator is hidden in the callback before the result is checked, so it
        // clears on success and failure alike.
        getUtils().progress(true);
        Map<String,String>params=new HashMap<>();
        // The inviter's phone is sent under prePhone, and the password is taken from the first
        // password field only.
        params.put("prePhone",etInviter.getContent());
        params.put("password",etPwd.getContent());
        params.put("phone",etPhone.getContent());
        params.put("smsCode",etCode.getContent());

        YunRequest request = new YunRequest(getContext());
        request.setUrl("https://shop.example/user/user/userRegister");
        request.addJsonParams(params);
        request.callback(new YunRequestCallback() {
                    @Override
                    public void onResult(YunParser parser) throws Exception {
                        printLog("注册回调："+parser.getJson());
                        getUtils().progress(false);
                        if (parser.isSuccess()){
                            finish();
                        }
                        // The server message is toasted whether or not registration succeeded. On
                        // success finish() has already been requested, so the message accompanies
                        // the return to the previous screen.
                        getUtils().toast(parser.getMsg());
                    }
                });
        request.postJson();
    }

}
