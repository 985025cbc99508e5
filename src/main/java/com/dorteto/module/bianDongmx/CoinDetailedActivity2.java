/*
 * Lists BiandongBean records page by page for the intent's "type" extra, with the same refresh and
 * load-more flow as the gold-coin screen. onRefresh sets page to 1 and replaces the adapter's
 * data. onLoadMore raises page, appends results, and lowers page again when a load is empty. For
 * type "6", initTitleBar loads a title bar with an explanation dialog and fills tv_coin from the
 * stored shoppingCoin value. It also hides iv_tixian, so the click handler attached in initView
 * cannot be reached.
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

public class CoinDetailedActivity2 extends YunActivity {
    /**
     * Shared by both refresh paths: reset to 1 by onRefresh, raised by onLoadMore, and lowered
     * when a load-more returns nothing.
     */
    private int page = 1;
    private MTitleBar titleBar;
    TwinklingRefreshLayout refreshView;
    private RecyclerView lv;
    private BianDongDetailedAdapter adapter;
    /**
     * Filled from the "type" extra in onCreate. It selects the records requested and, through
     * initTitleBar, whether this screen's title bar is set up.
     */
    String type;
    ImageView iv_tixian;
    TextView tv_coin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coindetailed2);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        // Created with null data before init() so initView has an adapter to attach. type is read
        // here because every request needs it.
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
        // Kicks off the first fetch through onRefresh, which sets page to 1.
        refreshView.startRefresh();
        iv_tixian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "cash" extra is tv_coin's trimmed text. The icon is hidden for type "6", so
                // this runs only if the icon is shown some other way.
                getUtils().jump(new Intent(getActivity(), CashOutJifenActivity.class).putExtra("cash", tv_coin.getText().toString().trim()));
            }
        });
    }


    /**
     * Reads "userid" from SPUtils on each call and requests the current page. The response either
     * replaces the list (refresh) or extends it (load-more).
     */
    private void getfindTypeAndUserIdData(final boolean isRefresh) {
        String userId = SPUtils.init(getActivity()).getString("userid");
        getRequestManager().requestfindTypeAndUserIdData(page, type, userId, new RequestManager.YunRequestManagerCallback() {
            @Override
            public void onReceived(Object object) {
                // The result object is cast to an ArrayList of BiandongBean. The load-more branch
                // checks it for null or empty before using it.
                List<BiandongBean> data = (ArrayList<BiandongBean>) object;
                if (isRefresh) {
                    adapter.setNewData(data);
                    refreshView.finishRefreshing();
                    getUtils().toast("已刷新数据");
                } else {
                    if (data == null || data.isEmpty()) {
                        getUtils().toast("已无更多数据");
                        // Steps back over the empty page. For example, a load-more from page 4 to
                        // 5 that returns nothing leaves page at 4, so page 5 is requested again
                        // next time.
                        page=page-1;
                    } else {
                        adapter.addData(data);
                    }
                    // Closes the load-more indicator whether or not anything was appended.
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
        // Only type "6" sets up the title bar, opens the dialog on entry and shows a balance. For
        // any other type these views stay as the layout defines them.
        if (type.equals("6")) {
            // The dialog's text is written under "shuoming" right before each show, on entry and
            // on every allowed tap.
            SPUtils.init(getActivity()).putString("shuoming", "广告包兑换成功再去提现,积分提现 收益提现 可以获得20%的代金券");
            new InstructionDialog().show(getSupportFragmentManager(), "InstructionDialog");
            titleBar.load(new YunTitleBarAdapter
                    .Builder(getContext())
                    .setTitle("代金券明细")
                    .setRightText("说明")
                    .setRightTextColor(Color.WHITE)
                    .setRightClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Taps reopen the dialog only when isClickAllowed() returns true.
                            if (Util_View.isClickAllowed()) {
                                SPUtils.init(getActivity()).putString("shuoming", "广告包兑换成功再去提现,积分提现 收益提现 可以获得20%的代金券");
                                new InstructionDialog().show(getSupportFragmentManager(), "InstructionDialog");
                            }
                        }
                    })
                    .setBackgroundColor(getResources().getColor(R.color.white))
                    .setLeftResourceId(R.mipmap.ic_back_black)
                    .setTitleColor(getResources().getColor(R.color.black))
                    .setRightTextColor(getResources().getColor(R.color.black))
                    .build());

            // The balance comes from the stored "shoppingCoin" entry. A null or empty value is
            // shown as "0".
            String coin=SPUtils.init(getActivity()).getString("shoppingCoin");

            if (TextUtils.isEmpty(coin)){
                tv_coin.setText("0");
            }else {
                tv_coin.setText(coin);
            }

            // Hides the cash-out icon on this screen, unlike the type "1" screen, which shows it.
            iv_tixian.setVisibility(View.GONE);
        }

    }

}
