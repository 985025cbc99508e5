/*
 * Shows a paged, pull-to-refresh list of BiandongBean records for the "type" extra, fetched
 * through getfindTypeAndUserIdData into a BianDongDetailedAdapter. A refresh sets the shared page
 * to 1 and replaces the rows. A load-more raises page, appends rows, and lowers page again if
 * nothing arrived. initTitleBar picks one of two title and explanation-text pairs for types "9"
 * and "5". Each branch stores its text under "shuoming" and opens the explanation dialog on entry
 * and on allowed taps of the right-hand text. This screen has no balance view or cash-out icon.
 */
package com.dorteto.module.bianDongmx;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.core.utils.SPUtils;
import com.core.utils.StatusBarUtil;
import com.core.view.titlebar.MTitleBar;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dorteto.R;
import com.dorteto.base.YunActivity;
import com.dorteto.common.view.titlebar.YunTitleBarAdapter;
import com.dorteto.module.Dialog.InstructionDialog;
import com.dorteto.module.utils.Util_View;
import com.dorteto.net.RequestManager;

import java.util.ArrayList;
import java.util.List;

public class GongxianzhiDetailedActivity extends YunActivity {
    /**
     * Page to request next. Refresh sets it to 1; load-more raises it and lowers it back after an
     * empty result.
     */
    private int page = 1;
    private MTitleBar titleBar;
    TwinklingRefreshLayout refreshView;
    private RecyclerView lv;
    private BianDongDetailedAdapter adapter;
    /**
     * Taken from the intent's "type" extra. It is passed to every request and matched against "9"
     * and "5" in initTitleBar.
     */
    String type;
    LinearLayout ll_123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gongxianzhidetailed);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        // The adapter and type must be set before init(), because initView attaches this adapter
        // and each request sends type.
        adapter = new BianDongDetailedAdapter(R.layout.item_biandongdetailed, null);
        type=getIntent().getStringExtra("type");
        init();
    }
    @Override
    public void initView() throws Exception {
        titleBar = findViewById(R.id.title);
        refreshView = findViewById(R.id.refreshview);
        ll_123 = findViewById(R.id.ll_123);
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
                page += 1;
                getfindTypeAndUserIdData(false);
            }
        });
        // Starts loading page 1 through onRefresh as soon as the listener is registered.
        refreshView.startRefresh();
    }

    /**
     * Fetches the current page for the stored "userid" and this type, then replaces or appends
     * rows depending on isRefresh.
     */
    private void getfindTypeAndUserIdData(final boolean isRefresh) {
        String userId = SPUtils.init(getActivity()).getString("userid");
        getRequestManager().requestfindTypeAndUserIdData(page, type, userId, new RequestManager.YunRequestManagerCallback() {
            @Override
            public void onReceived(Object object) {
                // The callback's object is cast to an ArrayList of BiandongBean. Only the
                // load-more path checks it for null or empty.
                List<BiandongBean> data = (ArrayList<BiandongBean>) object;
                if (isRefresh) {
                    // A refresh swaps in the new rows and closes the refresh indicator.
                    adapter.setNewData(data);
                    refreshView.finishRefreshing();
                    getUtils().toast("已刷新数据");
                } else {
                    if (data == null || data.isEmpty()) {
                        getUtils().toast("已无更多数据");
                        // Keeps page on the last page that had data. An empty page 2 sets page
                        // back to 1, so the next load-more retries page 2.
                        page=page-1;
                    } else {
                        adapter.addData(data);
                    }
                    // The load-more indicator is closed in both the empty and the non-empty case.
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
        // Type "9" and type "5" each get their own title and explanation text. Any other type
        // leaves the title bar as the layout defines it and shows no dialog.
        if (type.equals("9")) {
            // The text is written under "shuoming" before the dialog is created. The tap handler
            // below repeats the same write before each new dialog.
            SPUtils.init(getActivity()).putString("shuoming", "成为高级团长，团队伙伴参团一次集1个贡献值（高级团长平级累计到下级贡献值），每天统计一次，根据贡献值对应的金额发放");
            new InstructionDialog().show(getSupportFragmentManager(), "InstructionDialog");
            titleBar.load(new YunTitleBarAdapter
                    .Builder(getContext())
                    .setTitle("贡献值奖励明细")
                    .setRightText("说明")
                    .setRightTextColor(Color.WHITE)
                    .setRightClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reopens the dialog only when isClickAllowed() returns true.
                            if (Util_View.isClickAllowed()) {
                                SPUtils.init(getActivity()).putString("shuoming", "成为高级团长，团队伙伴参团一次集1个贡献值（高级团长平级累计到下级贡献值），每天统计一次，根据贡献值对应的金额发放");
                                new InstructionDialog().show(getSupportFragmentManager(), "InstructionDialog");
                            }
                        }
                    })
                    .setBackgroundColor(getResources().getColor(R.color.white))
                    .setLeftResourceId(R.mipmap.ic_back_black)
                    .setTitleColor(getResources().getColor(R.color.black))
                    .setRightTextColor(getResources().getColor(R.color.black))
                    .build());
        } else if (type.equals("5")) {
            // Type "5" follows the same steps as type "9": store the text under "shuoming", show
            // the dialog once on entry, then load a title bar whose right-hand text can reopen it.
            SPUtils.init(getActivity()).putString("shuoming", "拼团需要活跃值，参团一次消耗一个活跃值，活跃值每天签到获得，看3个视频得10个活跃值，直推一个伙伴拼团得10个活跃值，间推一个得5个活跃值，看视频的获得的贡献值每天清零，推荐的可以累计。");
            new InstructionDialog().show(getSupportFragmentManager(), "InstructionDialog");
            titleBar.load(new YunTitleBarAdapter
                    .Builder(getContext())
                    .setTitle("活跃值明细")
                    .setRightText("说明")
                    .setRightTextColor(Color.WHITE)
                    .setRightClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same gate as above: the dialog reopens only while isClickAllowed()
                            // returns true.
                            if (Util_View.isClickAllowed()) {
                                // Stores the type "5" text again before the new dialog is created,
                                // matching the write made when the screen opened.
                                SPUtils.init(getActivity()).putString("shuoming", "拼团需要活跃值，参团一次消耗一个活跃值，活跃值每天签到获得，看3个视频得10个活跃值，直推一个伙伴拼团得10个活跃值，间推一个得5个活跃值，看视频的获得的贡献值每天清零，推荐的可以累计。");
                                new InstructionDialog().show(getSupportFragmentManager(), "InstructionDialog");
                            }
                        }
                    })
                    .setBackgroundColor(getResources().getColor(R.color.white))
                    .setLeftResourceId(R.mipmap.ic_back_black)
                    .setTitleColor(getResources().getColor(R.color.black))
                    .setRightTextColor(getResources().getColor(R.color.black))
                    .build());
        } 

    }

}
