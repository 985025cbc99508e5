/*
 * Settings screen with a title bar and a logout action. Logout clears the token stored in UserDB
 * and the two token values in SPUtils, then hands over to LoginActivity.outlogin.
 */
package com.dorteto.module.setting;

import android.os.Bundle;
import android.view.View;

import com.core.utils.SPUtils;
import com.core.view.titlebar.MTitleBar;
import com.dorteto.R;
import com.dorteto.base.YunActivity;
import com.dorteto.common.view.titlebar.YunTitleBarAdapter;
import com.dorteto.module.app.UserInfo;
import com.dorteto.module.login.LoginActivity;

/**
 * 设置
 */
public class SettingActivity extends YunActivity {

    private MTitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        init();
    }

    @Override
    public void initView() throws Exception {
        mTitleBar = findViewById(R.id.titleBar);
        //退出登录：只清除登录凭证（记住的手机号和密码保留），回到登录页
        findViewById(R.id.tv_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored user, changes it and writes it back, because init replaces the
                // whole stored user and this keeps the other fields, such as the remembered
                // password.
                UserInfo userInfo = getUserDB().getUserInfo();
                // An empty token is what marks the user as signed out.
                userInfo.setToken("");
                getUserDB().init(userInfo);
                // Clears both token entries, so any code reading "TOKEN" or "yyptoken" also sees
                // the signed-out state.
                SPUtils.init(getActivity()).putString("TOKEN", "");
                SPUtils.init(getActivity()).putString("yyptoken", "");
                LoginActivity.outlogin();
            }
        });
    }

    @Override
    public void initTitleBar() throws Exception {
        mTitleBar.load(new YunTitleBarAdapter.Builder(this).setTitle("设置").build());
    }

    @Override
    public void initData() throws Exception {
    }
}
