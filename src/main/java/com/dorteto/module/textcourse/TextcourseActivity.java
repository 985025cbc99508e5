/*
 * Shows the article list and opens the tapped article in EarnMoneyContentActivity. The activity
 * registers itself as the InformationAdapter's click listener. initData fetches the articles and
 * gives them to the RefreshView together with the adapter, with pull-to-refresh and load-more both
 * disabled.
 */
package com.dorteto.module.textcourse;

import android.os.Bundle;

import com.core.view.titlebar.MTitleBar;
import com.dorteto.R;
import com.dorteto.base.YunActivity;
import com.dorteto.common.view.titlebar.YunTitleBarAdapter;
import com.dorteto.module.main.EarnMoneyContentActivity;
import com.dorteto.module.main.adapter.InformationAdapter;
import com.dorteto.module.main.bean.IndexBean;
import com.dorteto.net.RequestManager;
import com.dorteto.widget.RefreshView;

import java.util.List;

public class TextcourseActivity extends YunActivity implements InformationAdapter.OnClickListener {

    private MTitleBar titleBar;
    private InformationAdapter adapter;
    private RefreshView refreshView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_zixun);
        init();
    }

    @Override
    public void initView() throws Exception {
        titleBar = findViewById(R.id.titleBar);
        refreshView = findViewById(R.id.refreshview);
        adapter = new InformationAdapter(R.layout.item_article, null);
        adapter.setListener(this);
    }

    @Override
    public void initData() throws Exception {
        getRequestManager().requestArticle(new RequestManager.YunRequestManagerCallback() {
            @Override
            public void onReceived( Object data) {
                // The cast checks only that the payload is a List. Element types are unchecked, so
                // a wrong element type fails only when an item is read.
                List<IndexBean.ArticleBean> articleBeans = (List<IndexBean.ArticleBean>)data;
                refreshView.handleSuccess(adapter, articleBeans);
                refreshView.setRefreshEnable(false);
                refreshView.setLoadMoreEnable(false);
                refreshView.setAdapter(adapter);

            }
        });
    }

    @Override
    public void initTitleBar() throws Exception {
        titleBar.load(new YunTitleBarAdapter.Builder(getContext())
                .setTitle("图文教程")
                .build());
    }

    @Override
    public void onArticleClick(IndexBean.ArticleBean data) {
        // The tapped ArticleBean itself goes to the next screen under the key "data", unlike the
        // help list, which stores its selection in SPUtils.
        getUtils().jump(EarnMoneyContentActivity.class, "data", data);
    }


}
