/*
 * Shows a rebate amount kept in the "rebate" preference and a set of entry rows, without any
 * network request. Tapping contribution details opens GongxianzhiDetailedActivity with type "9".
 * Team details opens TeamDetailedActivity with type "8". The cash-out icon passes the displayed
 * amount to CashOutShouyiActivity. Two rows only show a "coming soon" toast. The white title bar
 * with black text matches the white status bar set in onCreate.
 */
package com.dorteto.module.bianDongmx;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.utils.SPUtils;
import com.core.utils.StatusBarUtil;
import com.core.view.titlebar.MTitleBar;
import com.dorteto.R;
import com.dorteto.base.YunActivity;
import com.dorteto.common.view.titlebar.YunTitleBarAdapter;
import com.dorteto.module.cashout.CashOutShouyiActivity;

public class RebateActivity extends YunActivity {
    private MTitleBar titleBar;
    TextView tv_rebate;
    ImageView iv_tixian;
    LinearLayout ll_gongxianzhi;
    LinearLayout ll_gouwu;
    LinearLayout ll_daili;
    LinearLayout ll_team;
    private int page = 1;
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rebate);
        // Paints the status bar white and switches it to light mode so it blends with the white
        // title bar built in initTitleBar.
        StatusBarUtil.setColor(RebateActivity.this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(RebateActivity.this);
        type = getIntent().getStringExtra("type");
        init();
    }

    @Override
    public void initView() throws Exception {
        titleBar = findViewById(R.id.title);
        tv_rebate = findViewById(R.id.tv_rebate);
        iv_tixian = findViewById(R.id.iv_tixian);
        ll_gongxianzhi = findViewById(R.id.ll_gongxianzhi);
        ll_gongxianzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type "9" is the same value that HuoyuezhiDetailedActivity titles as contribution
                // reward details.
                getUtils().jump(new Intent(getActivity(), GongxianzhiDetailedActivity.class).putExtra("type", "9"));
            }
        });
        ll_gouwu = findViewById(R.id.ll_gouwu);

        ll_daili = findViewById(R.id.ll_daili);
        iv_tixian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends the trimmed text currently shown in tv_rebate as the "cash" extra, so it
                // is "0" when no rebate was stored.
                getUtils().jump(new Intent(getActivity(), CashOutShouyiActivity.class).putExtra("cash", tv_rebate.getText().toString().trim()));
            }
        });
        ll_daili.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This row and ll_gouwu only toast "coming soon"; they open no screen.
                getUtils().toast("敬请期待");
            }
        });
        ll_gouwu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUtils().toast("敬请期待");
            }
        });
        ll_team = findViewById(R.id.ll_team);
        ll_team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUtils().jump(new Intent(getActivity(), TeamDetailedActivity.class).putExtra("type", "8"));
            }
        });

        // An empty or missing stored value is shown as "0", so tv_rebate never stays blank.
        String rebate = SPUtils.init(getActivity()).getString("rebate");
        if (TextUtils.isEmpty(rebate)) {
            tv_rebate.setText("0");
        } else {
            tv_rebate.setText(rebate);
        }
    }


    @Override
    public void initData() throws Exception {

    }

    @Override
    public void initTitleBar() throws Exception {
        titleBar.load(new YunTitleBarAdapter.Builder(getContext()).
                setTitle("收益明细").
                setBackgroundColor(getResources().getColor(R.color.white)).
                setLeftResourceId(R.mipmap.ic_back_black).
                setTitleColor(getResources().getColor(R.color.black)).
                setRightTextColor(getResources().getColor(R.color.black)).
                build());
    }

}
