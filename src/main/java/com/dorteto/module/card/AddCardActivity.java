/*
 * Collects a cardholder's name, phone, ID number, card number and SMS code, then posts them to add
 * a bank card. The SMS button checks only that the phone field is filled, starts its countdown and
 * sends the code request. The submit view checks every field in turn, then posts a JSON body that
 * carries the user's token. The default flag arrives through the launching intent and is sent
 * unchanged, and the screen closes itself only when the server message equals the success text.
 */
package com.dorteto.module.card;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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

public class AddCardActivity extends YunActivity implements View.OnClickListener{

    private MTitleBar titleBar;

    private EditText et_name;  //姓名
    private EditText etPhone;  //手机号
    private EditText etId;  //身份证号
    private EditText etCard;  //银行卡号
    private EditText etCode;  //验证码
    private SMSButton btnSMS;  //获取验证码按钮
    private TextView tvSubmit;  //提交

    /**
     * Sent as defSettle. It is overwritten in onCreate from the "default" intent extra, with 1
     * used when the extra is missing; CardActivity passes 1 only when its list is empty, else 0.
     */
    private int isDefault = 1;  //默认为1

    //创建时进行的操作
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_card);
        // Read right after the layout is set and before init(), so the flag is in place before any
        // click can reach submit().
        isDefault = getIntent().getIntExtra("default", 1);
        init();
    }

    //初始化布局控件
    @Override
    public void initView() throws Exception {
        titleBar = findViewById(R.id.titleBar);

        et_name = findViewById(R.id.et_name);
        etPhone = findViewById(R.id.et_phone);
        etId = findViewById(R.id.et_id);
        etCard = findViewById(R.id.et_card);
        etCode = findViewById(R.id.et_code);
        btnSMS = findViewById(R.id.btnSMS);
        tvSubmit = findViewById(R.id.tv_submit);

        // Both clickable views go to this activity's onClick, which tells them apart by view id.
        btnSMS.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    //加载标题栏
    @Override
    public void initTitleBar() throws Exception {
        titleBar.load(new YunTitleBarAdapter.Builder(this)
                .setTitle("添加银行卡")
                .build());
    }

    //加载数据
    @Override
    public void initData() throws Exception {
    }

    //点击事件
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSMS:  //获取验证码
                if (etPhone.getText().toString().isEmpty()) {
                    getUtils().toast("请输入正确的手机号");
                    return;
                }
                // The countdown starts before the request is sent and does not depend on its
                // result, so the button still counts down when sending fails.
                btnSMS.startCountdown();  //获取验证码倒计时
                requestCode(etPhone.getText().toString());
                break;
            case R.id.tv_submit:  //提交
                // Fields are checked in a fixed order: name, phone, card, code, then ID. The first
                // empty one shows its toast and returns, so each tap gives at most one message,
                // and submit() runs only when all five are non-empty.
                if (et_name.getText().toString().isEmpty()) {
                    getUtils().toast("请输入姓名");
                    return;
                }
                if (etPhone.getText().toString().isEmpty()) {
                    getUtils().toast("请输入正确的手机号");
                    return;
                }
                if (etCard.getText().toString().isEmpty()) {
                    getUtils().toast("请输入正确的银行卡号");
                    return;
                }
                if (etCode.getText().toString().isEmpty()) {
                    getUtils().toast("请输入验证码");
                    return;
                }
                if (etId.getText().toString().isEmpty()) {
                    getUtils().toast("请输入身份证");
                    return;
                }
                submit();
                break;
        }
    }

    /**
     * 获取验证码
     * @param phone
     */
    private void requestCode(String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        // The type is sent as a fixed string, and the reply's message is shown as a toast whatever
        // the outcome.
        map.put("type", "4");
        YunRequest request = new YunRequest(getContext());
        request.setUrl("https://api.example/user/sms/sendSmsCode");
        request.setParams(map);
        request.callback(new YunRequestCallback() {
            @Override
            public void onResult(YunParser parser) throws Exception {
                printLog("验证码回调：" + parser.getJson());
                getUtils().toast(parser.getMsg());
            }
        });
        request.post();
    }

    //提交
    private void submit() {
        Map map = new HashMap();
        map.put("bankCard", etCard.getText().toString());
        // The int flag becomes the string "1" or "0" through concatenation with an empty string.
        map.put("defSettle", "" + isDefault);
        map.put("idCard", etId.getText().toString());
        map.put("phone", etPhone.getText().toString());
        map.put("smsCode", etCode.getText().toString());
        map.put("userName", et_name.getText().toString());
        printLog("添加银行卡...");
        YunRequest request = new YunRequest(getContext());
        request.setTag("添加银行卡");
        // Unlike the SMS request, this one carries the logged-in user's token, so a user record
        // must already be stored when submit runs.
        request.addToken(getUserDB().getUserInfo().getToken());
        request.setUrl("https://api.example/user/bankInfo/add");
        // The map is sent as a JSON body, paired with postJson below, rather than through the
        // setParams and post pair used for the code request.
        request.addJsonParams(map);
        request.callback(new YunRequestCallback() {
            @Override
            public void onResult(YunParser parser) throws Exception {
                printLog("添加银行卡：" + parser.getJson());
                getUtils().toast(parser.getMsg());
                // Success is decided by an exact match on the message text ("操作成功"). Any other
                // message leaves the form open for correction, and on success the screen finishes
                // back to the list, whose onResume reloads.
                if ("操作成功".equals(parser.getMsg())) {
                    finish();
                }
            }
        });
        request.postJson();
    }
}
