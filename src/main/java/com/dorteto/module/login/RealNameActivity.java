/*
 * Submits a real-name check. The button makes sure the trimmed name and ID number are non-empty,
 * then realname() posts them together with the phone read from SPUtils under "phone" and the
 * stored user token. A progress indicator covers the request. Success toasts the message and
 * closes the screen, result code "400001" calls LoginActivity.outlogin() instead of toasting, and
 * any other failure just toasts the server message.
 */
package com.dorteto.module.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.core.utils.SPUtils;
import com.core.utils.StatusBarUtil;
import com.core.view.titlebar.MTitleBar;
import com.dorteto.R;
import com.dorteto.base.YunActivity;
import com.dorteto.common.view.titlebar.YunTitleBarAdapter;
import com.dorteto.net.YunParser;
import com.dorteto.net.YunRequest;
import com.dorteto.net.YunRequestCallback;

import java.util.HashMap;
import java.util.Map;

public class RealNameActivity extends YunActivity {

    private static final String TAG = RealNameActivity.class.getSimpleName();

    private MTitleBar titleBar;
    /**
     * Package-private fields, read both in the click handler and again in realname().
     */
    EditText et_userName;
    EditText et_idCard;
    private Button btnRel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realname);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimary), 0);
        init();
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.titleBar);
        et_userName = findViewById(R.id.et_userName);
        et_idCard = findViewById(R.id.et_idCard);
        btnRel = findViewById(R.id.btnRel);
        btnRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed, so whitespace-only text counts as empty; the ID number's
                // format is not checked.
                if (TextUtils.isEmpty(et_userName.getText().toString().trim())) {
                    getUtils().toast("请输入您的姓名");
                    return;
                }

                if (TextUtils.isEmpty(et_idCard.getText().toString().trim())) {
                    getUtils().toast("请输入您的身份证号");
                    return;
                }

                realname();

            }
        });
    }

    @Override
    public void initData(){

    }

    @Override
    public void initTitleBar() throws Exception {
        titleBar.load(new YunTitleBarAdapter.Builder(getContext())
                .setBackgroundColor(getResources().getColor(R.color.colorPrimary))
                .setTitleColor(getResources().getColor(R.color.white))
                .setLeftResourceId(R.mipmap.ic_back_white)
                .setTitle("实名认证")
                .build());
    }

    private void realname() {
        // The phone is not typed on this screen; it is read from stored preferences when the
        // request is submitted.
        String phone = SPUtils.init(getActivity()).getString("phone");
        getUtils().progress(true);
        YunRequest request = new YunRequest(getContext());

        Map<String, String> params = new HashMap<>();
        params.put("userName", et_userName.getText().toString().trim());
        params.put("idCard", et_idCard.getText().toString().trim());
        params.put("phone", phone);
        params.put("type", "2");
        request.setUrl("https://shop.example/user/realName/auth/realName");
        // The token comes from getUserDB()'s user info at send time.
        request.addToken(getUserDB().getUserInfo().getToken());
        request.setParams(params);
        request.callback(new YunRequestCallback() {
            @Override
            public void onResult(YunParser parser) {
                printLog("用户实名接口：" + parser.getJson());
                // The progress indicator is hidden before branching, so every outcome clears it.
                getUtils().progress(false);
                if (parser.isSuccess()) {
                    getUtils().toast(parser.getMsg());
                    finish();
                } else {
                    // This result code goes to LoginActivity.outlogin() without showing the server
                    // message.
                    if (parser.getCode().equals("400001")) {
                        LoginActivity.outlogin();
                    } else {
                        getUtils().toast(parser.getMsg());
                    }
                }

            }
        });
        // Sent as a form post, matching setParams above.
        request.post();
    }

}
