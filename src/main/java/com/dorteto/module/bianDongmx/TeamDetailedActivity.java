/*
 * Shows a paged list of change records for the intent's "type", with a title chosen by that type.
 * onCreate reads type before init(). initView attaches HuoyueDetailedAdapter and the
 * pull-to-refresh layout; its callbacks move the shared page counter and call
 * getfindTypeAndUserIdData. That method passes page, type and the stored "userid" to the request
 * manager.
 */
package com.dorteto.module.bianDongmx;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.core.utils.SPUtils;
import com.core.utils.StatusBarUtil;
import com.core.view.titlebar.MTitleBar;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dorteto.R;
import com.dorteto.base.YunActivity;
import com.dorteto.common.view.titlebar.YunTitleBarAdapter;
import com.dorteto.net.RequestManager;

import java.util.ArrayList;

public class TeamDetailedActivity extends YunActivity {
    TwinklingRefreshLayout refreshView;
    private RecyclerView lv;
    private HuoyueDetailedAdapter adapter;
    private MTitleBar titleBar;
    String type;
    /**
     * One-based page last requested. Both refresh callbacks and the response handler share it.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teamdetailed);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        // Created empty before init(), so initView can attach it before any data arrives.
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
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                page = page + 1;
                getfindTypeAndUserIdData(false);
            }
        });
        // Starts the first refresh, so page 1 is fetched on opening.
        refreshView.startRefresh();
    }

    /**
     * On refresh, the returned list replaces the adapter's data. On load-more, a non-empty list is
     * appended, while an empty or null one shows a toast and lowers page by one. For example, if
     * page 4 is empty, page goes back to 3, so the next pull asks for 4 again.
     */
    private void getfindTypeAndUserIdData(final boolean isRefresh) {
        String userId = SPUtils.init(getActivity()).getString("userid");
        getRequestManager().requestfindTypeAndUserIdData(page, type, userId, new RequestManager.YunRequestManagerCallback() {
            @Override
            public void onReceived(Object data) {
                // Raw list cast; matching its elements to rows is left to HuoyueDetailedAdapter.
                ArrayList records = (ArrayList) data;
                if (isRefresh) {
                    adapter.setNewData(records);
                    refreshView.finishRefreshing();
                    getUtils().toast("已刷新数据");
                } else {
                    if (records == null || records.isEmpty()) {
                        getUtils().toast("已无更多数据");
                        page--;

                    } else {
                        adapter.addData(records);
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
        // Types "8" and "5" each get their own title; any other type leaves the title bar
        // unloaded.
        if (type.equals("8")) {
            titleBar.load(new YunTitleBarAdapter.Builder(getContext())
                    .setTitle("团队奖励明细")
                    .setBackgroundColor(getResources().getColor(R.color.white))
                    .setLeftResourceId(R.mipmap.ic_back_black)
                    .setTitleColor(getResources().getColor(R.color.black))
                    .setRightTextColor(getResources().getColor(R.color.black))
                    .build());
        } else if (type.equals("5")) {
            titleBar.load(new YunTitleBarAdapter.Builder(getContext())
                    .setTitle("活跃值明细")
                    .setBackgroundColor(getResources().getColor(R.color.white))
                    .setLeftResourceId(R.mipmap.ic_back_black)
                    .setTitleColor(getResources().getColor(R.color.black))
                    .setRightTextColor(getResources().getColor(R.color.black))
                    .build());
        }
    }
}
