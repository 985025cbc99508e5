/*
 * Builds the home screen as a RecyclerView over a list of IndexBean rows. initData adds seven
 * placeholder rows in a fixed order, then four requests fill them in asynchronously. Each request
 * updates one fixed position (0 banners, 2 video, 4 articles, 6 update log) and refreshes only
 * that item. Lifecycle calls pause and resume the adapter's video, and onDestroy releases the
 * players.
 */
package com.dorteto.module.main.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorteto.R;
import com.dorteto.base.YunFragment;
import com.dorteto.module.main.EarnMoneyContentActivity;
import com.dorteto.module.main.adapter.IndexAdapter;
import com.dorteto.module.main.bean.IndexBean;
import com.dorteto.net.RequestManager;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class IndexFragment extends YunFragment implements IndexAdapter.OnClickListener {

    private IndexAdapter adapter;
    private RecyclerView rv;

    /**
     * The adapter is built over this list, and each callback addresses its row by position in it.
     */
    ArrayList<IndexBean> beans = new ArrayList<IndexBean>();

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index, null);

        adapter = new IndexAdapter(beans);
        adapter.setListener(this);
        rv = view.findViewById(R.id.rv_index);
        rv.setAdapter(adapter);

        return view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // The callbacks depend on this order. Inserting or removing a row here shifts indices 0,
        // 2, 4 and 6, so the data would land in the wrong rows.
        beans.add(new IndexBean(2));

        IndexBean bean = new IndexBean(3);
        bean.setBroadcast("即 将 震 撼 上 线");
        beans.add(bean);

        beans.add(new IndexBean(4));

        beans.add(new IndexBean(1, "副业赚钱：0基础每月赚过万"));

        beans.add(new IndexBean(5));

        beans.add(new IndexBean(1, "系统更新日志"));

        beans.add(new IndexBean(6));


        getRequestManager().requestIndexBanner("", new RequestManager.YunRequestManagerCallback() {
            @Override
            public void onReceived(Object result) {
                List<String> bannerList = (List<String>) result;

                // The banner row is replaced by a new bean, not mutated, so the placeholder's
                // other fields are not carried over.
                IndexBean bean = new IndexBean(2);
                bean.setBannerList(bannerList);

                beans.set(0, bean);

                adapter.notifyItemChanged(0);

            }
        });

// 首页副业赚钱的文章
        getRequestManager().requestArticle(new RequestManager.YunRequestManagerCallback() {
            @Override
            public void onReceived(Object result) {

                List<IndexBean.ArticleBean> list = (List<IndexBean.ArticleBean>) result;

                // The article, video and update-log rows are updated in place on their existing
                // placeholder beans.
                beans.get(4).setArticleList(list);

                adapter.notifyItemChanged(4);

            }


        });


        getRequestManager().requestIndexVideo(new RequestManager.YunRequestManagerCallback() {
            @Override
            public void onReceived(Object result) {

                beans.get(2).setVideoUrl((String) result);

                adapter.notifyItemChanged(2);
            }
        });

        getRequestManager().requestUpdateLog(new RequestManager.YunRequestManagerCallback() {
            @Override
            public void onReceived(Object result) {
                List<IndexBean.UpdateBean> logList = (List<IndexBean.UpdateBean>) result;
                beans.get(6).setUpdateList(logList);
                adapter.notifyItemChanged(6);
            }
        });
    }


    @Override
    public void updateData() {

    }


    @Override
    public void onPause() {
        super.onPause();
        adapter.onVideoPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.onVideoResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases every player managed by GSYVideoManager, not only those on this screen.
        GSYVideoManager.releaseAllVideos();
    }


    @Override
    public void onArticleClick(IndexBean.ArticleBean bean) {
        // Passes the clicked article to the detail activity under the "data" key.
        getUtils().jump(EarnMoneyContentActivity.class, "data", bean);
    }

}
