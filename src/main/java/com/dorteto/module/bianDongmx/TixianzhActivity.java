/*
 * Lists the ways to receive a cash-out. Two rows only show a placeholder toast, and the add-card
 * row opens CardActivity. Nothing is fetched, so initData stays empty.
 */
package com.dorteto.module.bianDongmx;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.core.view.titlebar.MTitleBar;
import com.dorteto.R;
import com.dorteto.base.YunActivity;
import com.dorteto.common.view.titlebar.YunTitleBarAdapter;
import com.dorteto.module.card.CardActivity;

public class TixianzhActivity extends YunActivity {
    LinearLayout ll_addcard, ll_wechat, ll_ali, ll_gouwu;
    private MTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tixianzh);
        init();
    }

    @Override
    public void initView() throws Exception {
        titleBar = findViewById(R.id.title);
        ll_addcard = findViewById(R.id.ll_addcard);
        ll_wechat = findViewById(R.id.ll_wechat);
        ll_ali = findViewById(R.id.ll_ali);
        // The ali and wechat rows show the same placeholder toast and lead nowhere else.
        ll_ali.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getUtils().toast("敬请期待");
            }
        });
        ll_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUtils().toast("敬请期待");
            }
        });
        ll_addcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The only row that navigates; it opens CardActivity without extras.
                getUtils().jump(CardActivity.class);
            }
        });
    }

    @Override
    public void initData() throws Exception {
    }

    @Override
    public void initTitleBar() throws Exception {
        // Only the title is set; all other styling is left to the builder's defaults.
        titleBar.load(new YunTitleBarAdapter.Builder(getContext())
                .setTitle("提现账户")
                .build());
    }
}
