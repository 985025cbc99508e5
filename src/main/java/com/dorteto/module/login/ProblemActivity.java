/*
 * Shows a static FAQ screen whose text comes from the activity_problem layout; initView only makes
 * the tv_agreement view scrollable, and initTitleBar sets the title.
 */
package com.dorteto.module.login;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.core.view.titlebar.MTitleBar;
import com.dorteto.R;
import com.dorteto.base.YunActivity;
import com.dorteto.common.view.titlebar.YunTitleBarAdapter;

public class ProblemActivity extends YunActivity {

    private TextView tvAgreement;
    private MTitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem);
        init();
    }


    @Override
    public void initView() throws Exception {
        mTitleBar = findViewById(R.id.titleBar);
        tvAgreement = findViewById(R.id.tv_agreement);

        tvAgreement.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public void initTitleBar() throws Exception {
        mTitleBar.load(new YunTitleBarAdapter.Builder(this)
                .setTitle("常见问题")
                .build());
    }

    /**
     * Nothing is fetched, so the screen shows only what the layout holds.
     */
    @Override
    public void initData() throws Exception {

    }
}
