/*
 * Uses the same paging and refresh flow as the type-driven detail list, but with one fixed record
 * kind, its own adapter and item layout, and page as the only request argument. Refresh sets page
 * to 1 and replaces the data. Load-more increments the page and appends, and an empty page rolls
 * the counter back. initData is empty, so the first load comes from the refresh started in
 * initView.
 */
package com.dorteto.module.detailed;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.core.view.titlebar.MTitleBar;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dorteto.R;
import com.dorteto.base.YunActivity;
import com.dorteto.common.view.titlebar.YunTitleBarAdapter;
import com.dorteto.module.detailed.adapter.NewDouDetailedAdapter;
import com.dorteto.net.RequestManager;

import java.util.ArrayList;

public class NewDouDetailedActivity extends YunActivity {

    private MTitleBar titleBar;
    private RecyclerView lv;
    TwinklingRefreshLayout refreshView;
    /**
     * The page last requested. Both listener callbacks share it, and getNewDouDetailedData reads
     * it.
     */
    private int page = 1;
    private NewDouDetailedAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the same layout as DetailedActivity, so the view IDs title, refreshview and lv
        // must exist in it.
        setContentView(R.layout.activity_detailed);
        adapter = new NewDouDetailedAdapter(R.layout.item_newdoudetailed, null);
        init();
    }

    @Override
    public void initView() throws Exception {
        titleBar = findViewById(R.id.title);
        refreshView = findViewById(R.id.refreshview);
        lv = findViewById(R.id.lv);
        lv.setAdapter(adapter);
        refreshView.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                getNewDouDetailedData(true);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                page++;
                getNewDouDetailedData(false);
            }
        });
        refreshView.startRefresh();
    }

    private void getNewDouDetailedData(boolean isRefresh) {
        getRequestManager().requestNewdouDetailedData(page, new RequestManager.YunRequestManagerCallback() {
            @Override
            public void onReceived(Object object) {
                ArrayList list = (ArrayList) object;
                if (isRefresh) {
                    adapter.setNewData(list);
                    refreshView.finishRefreshing();
                    getUtils().toast("已刷新数据");
                } else {
                    if (list == null || list.isEmpty()) {
                        getUtils().toast("已无更多数据");
                        // Restores the previous page so a retried load-more requests the same
                        // page; for example, if page 4 comes back empty, page goes back to 3.
                        page--;
                    } else {
                        // Only non-empty pages are appended, while refresh results always replace
                        // the list whatever their size.
                        adapter.addData(list);
                    }
                    refreshView.finishLoadmore();
                }
            }
        });
    }

    @Override
    public void initTitleBar() throws Exception {
        titleBar.load(new YunTitleBarAdapter.Builder(getContext()).setTitle("四季豆明细").build());
    }

    @Override
    public void initData() throws Exception {

    }
}
