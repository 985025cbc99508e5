/*
 * Shows one article as title, time and picture, taken from the IndexBean.ArticleBean passed in the
 * "data" extra. initData writes into the views that initView finds, so initView has to run first.
 */
package com.dorteto.module.main;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.view.titlebar.MTitleBar;
import com.dorteto.R;
import com.dorteto.base.YunActivity;
import com.dorteto.common.view.titlebar.YunTitleBarAdapter;
import com.dorteto.module.main.bean.IndexBean;

import it.sephiroth.android.library.picasso.Picasso;

/**
 * 文章详情：标题、时间和图片
 */
public class EarnMoneyContentActivity extends YunActivity {

    private MTitleBar titleBar;
    private TextView tvTitle, tvTime;
    private ImageView ivPic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earn_money_content);
        init();
    }

    @Override
    public void initView() throws Exception {
        titleBar = findViewById(R.id.titleBar);
        tvTitle = findViewById(R.id.tv_title);
        tvTime = findViewById(R.id.tv_time);
        ivPic = findViewById(R.id.iv_pic);
    }

    @Override
    public void initTitleBar() throws Exception {
        titleBar.load(new YunTitleBarAdapter.Builder(getContext()).setTitle("文章详情").build());
    }

    @Override
    public void initData() throws Exception {
        // The "data" extra must hold an ArticleBean. If it is missing, article is null and the
        // next line throws.
        IndexBean.ArticleBean article = (IndexBean.ArticleBean) getIntent().getSerializableExtra("data");
        tvTitle.setText(article.getTitle());
        // Replaces the "T" between date and time with a space, for display only.
        tvTime.setText(article.getCreateTime().replace("T", " "));
        // Picasso loads the picture in the background and sets it on ivPic once it has arrived.
        Picasso.with(getContext()).load(article.getPicUrl()).into(ivPic);
    }
}
