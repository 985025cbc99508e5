/*
 * Shows the user service agreement as scrollable text under a title bar. initTitleBar uses
 * mTitleBar, which initView finds, so initView has to run before initTitleBar.
 */
package com.dorteto.module.login;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.core.view.titlebar.MTitleBar;
import com.dorteto.R;
import com.dorteto.base.YunActivity;
import com.dorteto.common.view.titlebar.YunTitleBarAdapter;

public class UserAgreementActivity extends YunActivity {

    private MTitleBar mTitleBar;
    private TextView tvAgreement; //协议内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        init();
    }

    @Override
    public void initView() throws Exception {
        mTitleBar = findViewById(R.id.titleBar);
        tvAgreement = findViewById(R.id.tv_agreement);
        // ScrollingMovementMethod lets the TextView scroll its own text by touch. Without it, text
        // longer than the view is cut off.
        tvAgreement.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public void initTitleBar() throws Exception {
        mTitleBar.load(new YunTitleBarAdapter.Builder(this).setTitle("用户服务协议").build());
    }

    /**
     * Left empty because no data is set in code; the agreement text is not loaded here.
     */
    @Override
    public void initData() throws Exception {
    }
}
