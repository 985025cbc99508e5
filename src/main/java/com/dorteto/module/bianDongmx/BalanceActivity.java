/*
 * Shows the user's balance, running recharge and spending totals, and a paged list of balance
 * change records, with buttons that open the cash-out and recharge screens. The cached balance is
 * shown first, then userinfo() fetches the live balance and totals and reloads page 1 of the
 * records. The pull-to-refresh layout drives paging through the shared page counter: refresh
 * resets it to 1, load-more advances it, and getfindTypeAndUserIdData() replaces or appends
 * adapter rows from each reply. Both child screens are opened with request code 999, and their
 * return calls userinfo() again so all figures and records are reloaded.
 */
package com.dorteto.module.bianDongmx;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.utils.SPUtils;
import com.core.utils.StatusBarUtil;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dorteto.R;
import com.dorteto.base.YunActivity;
import com.dorteto.module.cashout.CashOutActivity;
import com.dorteto.module.login.LoginActivity;
import com.dorteto.net.RequestManager;
import com.dorteto.net.YunParser;
import com.dorteto.net.YunRequest;
import com.dorteto.net.YunRequestCallback;

import java.util.ArrayList;

/**
 * 余额明细
 */
public class BalanceActivity extends YunActivity {

    private RecyclerView lv;
    private BianDongDetailedAdapter adapter;
    TwinklingRefreshLayout refreshView;
    private int page = 1;
/**
 * Record category taken from the launching intent's "type" extra and sent unchanged with every
 * page request; null when the extra is missing.
 */
String type;
    private ImageView iv_back;
    private TextView tv_balance, tv_addRechargeBalance, tv_addConsumeBalance;
    private ImageView btn_cz, btn_tx;

    ArrayList<BiandongBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balancenew);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        StatusBarUtil.setLightMode(this);
        adapter = new BianDongDetailedAdapter(R.layout.item_biandongdetailed, null);
        type = getIntent().getStringExtra("type");
        this.init();
    }

    @Override
    public void initView() throws Exception {
        iv_back = findViewById(R.id.iv_back);
        btn_cz = findViewById(R.id.btn_cz);
        btn_tx = findViewById(R.id.btn_tx);
        tv_balance = findViewById(R.id.tv_balance);
        tv_addRechargeBalance = findViewById(R.id.tv_addRechargeBalance);
        tv_addConsumeBalance = findViewById(R.id.tv_addConsumeBalance);
        // The cached balance is shown at once so the label is not blank while the live value
        // loads; an empty or missing entry shows "0".
        String balance = SPUtils.init(getActivity()).getString("balance");
        if (TextUtils.isEmpty(balance)) {
            tv_balance.setText("0");
        } else {
            tv_balance.setText(balance);
        }
        // Besides the live balance, this fetches the recharge and spending totals and reloads
        // record page 1.
        userinfo();
        btn_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the displayed balance text as the "cash" extra; request code 999 makes
                // onActivityResult() reload the figures when the cash-out screen closes.
                getUtils().jump(new Intent(getActivity(), CashOutActivity.class).putExtra("cash", tv_balance.getText().toString().trim()), 999);
            }
        });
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
        // Begins a refresh on entry, which runs onRefresh() above and loads page 1.
        refreshView.startRefresh();

    }

    //分页查询余额消费记录
    private void getfindTypeAndUserIdData(boolean isRefresh) {
        String userId = SPUtils.init(getActivity()).getString("userid");
        getRequestManager().requestfindTypeAndUserIdData(page, type,userId, new RequestManager.YunRequestManagerCallback() {
            @Override
            public void onReceived(Object data) {
                list = (ArrayList<BiandongBean>) data;
                if (isRefresh) {
                    // A refresh replaces all rows with page 1 and ends the pull animation;
                    // load-more ends its own animation on both of its branches.
                    adapter.setNewData(list);
                    refreshView.finishRefreshing();
                    getUtils().toast("已刷新数据");
                } else {
                    if (list == null || list.isEmpty()) {
                        getUtils().toast("已无更多数据");
                        // Undo the increment from onLoadMore() so the next pull asks for the same
                        // page again; e.g. page 3 comes back empty, page returns to 2, and the
                        // next pull requests 3 once more.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code counts, so a cancelled cash-out or recharge still reloads balance,
        // totals and records.
        if (requestCode == 999) {
            userinfo();
        }
    }

    //用户信息
    private void userinfo() {
        getRequestManager().postSelectInfo(new YunRequestCallback() {
            @Override
            public void onResult(YunParser p) throws Exception {
                printLog("用户信息：" + p.getJson());
                if (p.isSuccess()) {
                    if (!p.isEmptyJsonObject("data")) {
                        String balance = p.getString("balance");
                        tv_balance.setText(balance);
                    }
                } else if (p.getCode().equals("400001")) {
                    // A reply code of "400001" sends the user through LoginActivity.outlogin();
                    // any other failure shows the server's message.
                    LoginActivity.outlogin();
                } else {
                    getUtils().toast(p.getMsg());
                }
            }
        });
        //查询用户累计消费和累计充值
        YunRequest request = new YunRequest(getContext());
        // The totals come from a separate request built by hand with the stored token; it runs
        // independently of postSelectInfo, so either reply may arrive first.
        request.setUrl("https://shop.example/user/account/findByUserIdSumAmount");
        request.addToken(getUserDB().getUserInfo().getToken());
        request.callback(new YunRequestCallback() {
            @Override
            public void onResult(YunParser p) {
                printLog("查询用户累计消费和累计充值：" + p.getJson());
                if (p.isSuccess()) {
                    if (!p.isEmptyJsonObject("data")) {
                        String addRechargeBalance = p.getString("addRechargeBalance");
                        String addConsumeBalance = p.getString("addConsumeBalance");
                        tv_addRechargeBalance.setText(addRechargeBalance);
                        tv_addConsumeBalance.setText(addConsumeBalance);
                    }
                } else if (p.getCode().equals("400001")) {
                    LoginActivity.outlogin();
                } else {
                    getUtils().toast(p.getMsg());
                }
            }
        });
        request.post();
        // Resetting list and page before a refresh request makes the record list restart at page 1
        // whenever a balance-changing screen returns.
        list.clear();
        page = 1;
        getfindTypeAndUserIdData(true);
    }

    @Override
    public void initData() throws Exception {
        btn_cz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same request code 999 as cash-out, so returning from recharge also goes through
                // onActivityResult() and userinfo().
                getUtils().jump(ChongzhiActivity.class, 999);
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initTitleBar() throws Exception {

    }

}
