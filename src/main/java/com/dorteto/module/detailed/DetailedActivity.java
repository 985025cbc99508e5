/*
 * Shows a paged, pull-to-refresh list of detail records and picks the record kind and title from
 * the "type" intent extra. Refresh resets to page 1 and replaces the adapter's data. Load-more
 * advances the page and appends, stepping back when a page comes back empty. initData is empty, so
 * the list is first filled by the refresh started at the end of initView.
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
import com.dorteto.module.detailed.adapter.DetailedAdapter;
import com.dorteto.net.RequestManager;

import java.util.ArrayList;

public class DetailedActivity extends YunActivity {

    private MTitleBar titleBar;
    private RecyclerView lv;
    TwinklingRefreshLayout refreshView;
    /**
     * The page last requested. Both listener callbacks change it before calling getDetailedData,
     * which reads it.
     */
    private int page = 1;
    private DetailedAdapter adapter;
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed);
        // Created before init() with no data so that initView can attach it to the RecyclerView.
        adapter = new DetailedAdapter(R.layout.item_detailed, null);
        type = getIntent().getStringExtra("type");//1：余额明细   其他：四季豆明细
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
                getDetailedData(true);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Incremented before the request; if that page turns out empty, the callback
                // undoes it.
                page++;
                getDetailedData(false);
            }
        });
        refreshView.startRefresh();
    }

    private void getDetailedData(boolean isRefresh) {
        getRequestManager().requestDetailedData(type, page, new RequestManager.YunRequestManagerCallback() {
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
                        // Undoes the increment so the next load-more asks for the same page again.
                        // With pages 1 and 2 shown, a load-more requests page 3, gets nothing, and
                        // page returns to 2.
                        page--;
                    } else {
                        adapter.addData(list);
                    }
                    refreshView.finishLoadmore();
                }
            }
        });
    }

    @Override
    public void initTitleBar() throws Exception {
        // type must be non-null here, because a missing extra makes equals throw. Only the exact
        // string "1" picks the first title.
        if (type.equals("1")) {
            titleBar.load(new YunTitleBarAdapter.Builder(getContext()).setTitle("余额明细").build());
        } else {
            titleBar.load(new YunTitleBarAdapter.Builder(getContext()).setTitle("四季豆明细").build());
        }
    }

    @Override
    public void initData() throws Exception {

    }
}
