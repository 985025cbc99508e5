/*
 * Pages through change records of the type given in the intent for the user id stored in
 * preferences, using a TwinklingRefreshLayout. Pull-to-refresh resets page to 1 and replaces the
 * list. Load-more increments page and appends. A load-more that returns nothing rolls page back.
 * startRefresh in initView triggers the first load. The title depends on type: "9" and "5" each
 * load their own title, and other values load none.
 */
package com.dorteto.module.bianDongmx;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.core.utils.SPUtils;
import com.core.view.titlebar.MTitleBar;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dorteto.R;
import com.dorteto.base.YunActivity;
import com.dorteto.common.view.titlebar.YunTitleBarAdapter;
import com.dorteto.net.RequestManager;

import java.util.ArrayList;

public class HuoyuezhiDetailedActivity extends YunActivity {
    private MTitleBar titleBar;
    TwinklingRefreshLayout refreshView;
    private RecyclerView lv;
    private HuoyueDetailedAdapter adapter;
    /**
     * One-based page number of the last request; after an empty load-more it points back at the
     * last page that returned rows.
     */
    private int page = 1;
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huoyuedetailed);
        adapter = new HuoyueDetailedAdapter(R.layout.item_huoyuedetailed, null);
        type = getIntent().getStringExtra("type");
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
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                getfindTypeAndUserIdData(true);
            }


            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                page++;
                getfindTypeAndUserIdData(false);
            }

        });
        refreshView.startRefresh();
    }

    /**
     * isRefresh selects between replacing the list and finishing the refresh, or appending and
     * finishing the load-more, so each gesture's indicator is closed by its own call.
     */
    private void getfindTypeAndUserIdData(final boolean isRefresh) {
        String userid = SPUtils.init(getActivity()).getString("userid");
        getRequestManager().requestfindTypeAndUserIdData(page, type, userid, new RequestManager.YunRequestManagerCallback() {
            @Override
            public void onReceived(Object obj) {
                // Assumes the request manager delivers an ArrayList of BiandongBean; the cast is
                // unchecked.
                ArrayList<BiandongBean> biandongBeans = (ArrayList<BiandongBean>) obj;
                if (isRefresh) {
                    adapter.setNewData(biandongBeans);
                    refreshView.finishRefreshing();
                    getUtils().toast("已刷新数据");
                } else {
                    if (biandongBeans == null || biandongBeans.isEmpty()) {
                        getUtils().toast("已无更多数据");
                        // Rolls the counter back so the next load-more asks for the same page
                        // again, e.g. an empty page 3 leaves page at 2 and the next attempt
                        // requests 3.
                        page--;
                    } else {
                        adapter.addData(biandongBeans);
                    }
                    refreshView.finishLoadmore();
                }

            }
        });
    }

    @Override
    public void initData() throws Exception {

    }

    @Override
    public void initTitleBar() throws Exception {
        // type must be non-null here because equals is called on it.
        if (type.equals("9")) {
            titleBar.load(new YunTitleBarAdapter.Builder(getContext()).setTitle("贡献值奖励明细").build());
        } else if (type.equals("5")) {
            titleBar.load(new YunTitleBarAdapter.Builder(getContext()).setTitle("活跃值明细").build());
        }
    }
}
