/*
 * Shows a paged list of BiandongBean records for the kind named by the intent's "type" extra,
 * using a BianDongDetailedAdapter. The pull-to-refresh layout drives getfindTypeAndUserIdData. A
 * refresh resets the shared page field to 1 and replaces the list. A load-more raises page and
 * appends, and rolls page back when nothing comes back. For type "1", initTitleBar also builds the
 * title bar with an explanation dialog, shows the stored goldCoin balance and makes the cash-out
 * icon visible. Tapping that icon hands the balance to CashOutJifenActivity.
 */
package com.dorteto.module.bianDongmx;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.utils.SPUtils;
import com.core.utils.StatusBarUtil;
import com.core.view.titlebar.MTitleBar;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dorteto.R;
import com.dorteto.base.YunActivity;
import com.dorteto.common.view.titlebar.YunTitleBarAdapter;
import com.dorteto.module.Dialog.InstructionDialog;
import com.dorteto.module.cashout.CashOutJifenActivity;
import com.dorteto.module.utils.Util_View;
import com.dorteto.net.RequestManager;

import java.util.ArrayList;
import java.util.List;

public class CoinDetailedActivity extends YunActivity {
    /**
     * Next page number to request. It is 1 after every refresh, goes up by one on each load-more,
     * and goes back down when that load comes back empty.
     */
    private int page = 1;
    private MTitleBar titleBar;
    TwinklingRefreshLayout refreshView;
    private RecyclerView lv;
    private BianDongDetailedAdapter adapter;
    /**
     * Record kind taken from the intent's "type" extra. It is sent with every request and compared
     * in initTitleBar, where a missing extra would make type.equals throw.
     */
    String type;
    ImageView iv_tixian;
    TextView tv_coin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coindetailed);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        // The adapter starts with no data, and type is read before init(). initView binds this
        // adapter, and every page request sends type.
        adapter = new BianDongDetailedAdapter(R.layout.item_biandongdetailed, null);
        type=getIntent().getStringExtra("type");
        init();
    }
    @Override
    public void initView() throws Exception {
        iv_tixian=findViewById(R.id.iv_tixian);
        titleBar = findViewById(R.id.title);
        refreshView = findViewById(R.id.refreshview);
        tv_coin = findViewById(R.id.tv_coin);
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
        // Starts the first load through onRefresh, so page 1 is fetched as soon as the listener is
        // in place.
        refreshView.startRefresh();
        iv_tixian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends tv_coin's text, trimmed, as the "cash" extra. That text is the stored
                // goldCoin only after initTitleBar has filled it for type "1".
                getUtils().jump(new Intent(getActivity(), CashOutJifenActivity.class).putExtra("cash", tv_coin.getText().toString().trim()));
            }
        });
    }


    /**
     * isRefresh decides whether the response replaces the list or is appended to it. The refresh
     * and load-more indicators are closed only inside onReceived.
     */
    private void getfindTypeAndUserIdData(final boolean isRefresh) {
        String userId = SPUtils.init(getActivity()).getString("userid");
        getRequestManager().requestfindTypeAndUserIdData(page, type, userId, new RequestManager.YunRequestManagerCallback() {
            @Override
            public void onReceived(Object object) {
                List<BiandongBean> data = (ArrayList<BiandongBean>) object;
                if (isRefresh) {
                    adapter.setNewData(data);
                    refreshView.finishRefreshing();
                    getUtils().toast("已刷新数据");
                } else {
                    if (data == null || data.isEmpty()) {
                        getUtils().toast("已无更多数据");
                        // Undoes the increment made in onLoadMore. If page 3 comes back empty,
                        // page drops back to 2, so the next load-more asks for page 3 again.
                        page=page-1;
                    } else {
                        adapter.addData(data);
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
        // Only type "1" gets the custom title bar, the dialog and the balance. Other types keep
        // what the layout defines.
        if (type.equals("1")) {
            // The text is stored under "shuoming" before the dialog is created, both here when the
            // screen opens and again on each allowed tap of the right-hand text.
            SPUtils.init(getActivity()).putString("shuoming", "参与拼团，不中者1%的广告收益奖励");
            new InstructionDialog().show(getSupportFragmentManager(), "InstructionDialog");
            titleBar.load(new YunTitleBarAdapter
                    .Builder(getContext())
                    .setTitle("积分明细")
                    .setRightText("说明")
                    .setRightTextColor(Color.WHITE)
                    .setRightClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog reopens only when isClickAllowed() returns true.
                            if (Util_View.isClickAllowed()) {
                                SPUtils.init(getActivity()).putString("shuoming", "参与拼团，不中者1%的广告收益奖励");
                                new InstructionDialog().show(getSupportFragmentManager(), "InstructionDialog");
                            }
                        }
                    })
                    .setBackgroundColor(getResources().getColor(R.color.white))
                    .setLeftResourceId(R.mipmap.ic_back_black)
                    .setTitleColor(getResources().getColor(R.color.black))
                    .setRightTextColor(getResources().getColor(R.color.black))
                    .build());

            String coin=SPUtils.init(getActivity()).getString("goldCoin");

            // TextUtils.isEmpty treats a missing or empty stored goldCoin the same way, showing
            // "0".
            if (TextUtils.isEmpty(coin)){
                tv_coin.setText("0");
            }else {
                tv_coin.setText(coin);
            }

            // This is the only place the cash-out icon is made visible.
            iv_tixian.setVisibility(View.VISIBLE);
        }

    }

}
