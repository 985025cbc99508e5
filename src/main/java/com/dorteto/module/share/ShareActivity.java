/*
 * Shares its screen with a ShareNewFragment, which it places in flShare. There is no title bar or
 * data of its own.
 */
package com.dorteto.module.share;

import android.os.Bundle;

import com.dorteto.R;
import com.dorteto.base.YunActivity;
import com.dorteto.module.main.fragment.ShareNewFragment;

/**
 * 分享海报页，页面内容是 ShareNewFragment
 */
public class ShareActivity extends YunActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        init();
    }

    @Override
    public void initView() throws Exception {
        // commitNow adds the fragment at once, inside initView, so it is in place before init
        // returns.
        getSupportFragmentManager().beginTransaction().add(R.id.flShare, new ShareNewFragment()).commitNow();
    }

    @Override
    public void initTitleBar() throws Exception {
    }

    @Override
    public void initData() throws Exception {
    }
}
