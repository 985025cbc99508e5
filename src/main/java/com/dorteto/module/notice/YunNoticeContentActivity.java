/*
 * Shows one notice in full: its title, its creation time with "T" turned into a space, and its
 * content in a scrollable TextView. The notice arrives as the Serializable "data" extra that
 * YunNoticeActivity puts on the intent.
 */
package com.dorteto.module.notice;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.core.view.titlebar.MTitleBar;
import com.dorteto.R;
import com.dorteto.base.YunActivity;
import com.dorteto.common.view.titlebar.YunTitleBarAdapter;
import com.dorteto.module.app.NoticeInfo;

public class YunNoticeContentActivity extends YunActivity {

    private MTitleBar titleBar;

    private TextView tvTitle;
    private TextView tvTime;
    private TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_content);
        init();
    }

    @Override
    public void initView() throws Exception {
        titleBar = findViewById(R.id.titleBar);
        tvTitle = findViewById(R.id.tv_title);
        tvTime = findViewById(R.id.tv_time);
        tvContent = findViewById(R.id.tv_content);
        // Lets the content TextView scroll by itself when the text is taller than the view.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());

    }

    @Override
    public void initData() throws Exception {
        // There is no null check, so the activity must be started with a NoticeInfo under "data".
        // This method also relies on the TextViews already found in initView.
        NoticeInfo data = (NoticeInfo) getIntent().getSerializableExtra("data");
        tvTitle.setText(data.getTitle());
        tvTime.setText(data.getCreateTime().replace("T", " "));
        tvContent.setText(data.getContent());
    }

    @Override
    public void initTitleBar() throws Exception {
        titleBar.load(new YunTitleBarAdapter.Builder(getContext())
                .setTitle("公告内容")
                .build());
    }
}
