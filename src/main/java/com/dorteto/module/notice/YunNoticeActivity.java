/*
 * Shows a paged notice list with pull-to-refresh and load-more, and opens the tapped notice in
 * YunNoticeContentActivity. The refresh listener sets the shared page counter and calls
 * getNoticeData. getNoticeData fetches that page. The isRefresh flag picks whether the result
 * replaces the rows or is appended to them, and which animation is finished. The listener is
 * attached before startRefresh, so the first page loads as soon as the screen is set up.
 */
package com.dorteto.module.notice;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.core.view.titlebar.MTitleBar;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dorteto.R;
import com.dorteto.base.YunActivity;
import com.dorteto.common.view.titlebar.YunTitleBarAdapter;
import com.dorteto.module.app.NoticeInfo;
import com.dorteto.net.RequestManager;

import java.io.Serializable;
import java.util.ArrayList;

public class YunNoticeActivity extends YunActivity {

    private MTitleBar titleBar;
    private RecyclerView listView;
    private TwinklingRefreshLayout refreshLayout;
    private NoticeAdapter adapter;
    /**
     * Page requested next. A refresh resets it to 1 and a load-more increments it before the
     * request. An empty page steps it back, so an empty page 3 leaves it at 2 and the next
     * load-more asks for page 3 again.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        // The adapter starts with no data; rows only arrive through setNewData or addData in
        // getNoticeData.
        adapter = new NoticeAdapter(R.layout.item_notice, null);
        init();
    }

    @Override
    public void initView() throws Exception {
        titleBar = findViewById(R.id.titleBar);
        listView = findViewById(R.id.lv);
        listView.setAdapter(adapter);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                getNoticeData(true);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                page++;
                getNoticeData(false);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped NoticeInfo goes under the "data" extra, the key
                // YunNoticeContentActivity reads. The cast needs NoticeInfo to be Serializable.
                getUtils().jump(YunNoticeContentActivity.class, "data",(Serializable) adapter.getData().get(position));

            }
        });
        // Triggers onRefresh above, which loads page 1, so this call must come after the listener
        // is set.
        refreshLayout.startRefresh();
    }

    @Override
    public void initData() throws Exception {

    }

    @Override
    public void initTitleBar() throws Exception {
        titleBar.load(new YunTitleBarAdapter.Builder(getContext())
                .setTitle("公告")
                .build());
    }

    /**
     * The callback casts the result unchecked to ArrayList<NoticeInfo>. On refresh, even an empty
     * list replaces the rows.
     */
    private void getNoticeData(final boolean isRefresh) {
        getRequestManager().requestNoticeList(page, new RequestManager.YunRequestManagerCallback() {
            @Override
            public void onReceived(Object result) {
                ArrayList<NoticeInfo> list = (ArrayList<NoticeInfo>) result;
                if (isRefresh) {
                    adapter.setNewData(list);
                    refreshLayout.finishRefreshing();
                    toast("已刷新数据");
                } else {
                    if (list == null || list.isEmpty()) {
                        toast("已无更多数据");
                        // Undoes the increment made in onLoadMore, so the same page is asked for
                        // again next time.
                        page--;
                    } else {
                        adapter.addData(list);
                    }
                    refreshLayout.finishLoadmore();
                }
            }
        });
    }
}
