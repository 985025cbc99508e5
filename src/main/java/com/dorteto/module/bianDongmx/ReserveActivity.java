/*
 * Shows an amount passed in through the intent and a paged list of change records for the intent's
 * type. The title and an explanation dialog are also chosen by that type. onCreate reads the
 * "type" and "Reserve" extras before init(). initView wires the list and the pull-to-refresh
 * layout; its callbacks move the shared page counter and call getfindTypeAndUserIdData, which
 * fills BianDongDetailedAdapter. The icon passes the displayed amount on to CashOutJifenActivity.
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

public class ReserveActivity extends YunActivity {
    TextView tv_coin;
    ImageView iv_tixian;
    TwinklingRefreshLayout refreshView;
    private RecyclerView lv;
    private BianDongDetailedAdapter adapter;
    private MTitleBar titleBar;
    String Reserve;
    String type;
    /**
     * One-based number of the page last requested. Refresh resets it, load-more advances it, and
     * an empty load-more result steps it back.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        // Created with no data before init(), because initView attaches it to the list and the
        // response callback fills it later.
        adapter = new BianDongDetailedAdapter(R.layout.item_biandongdetailed, null);
        // type is passed to the records request and selects the title in initTitleBar; Reserve is
        // the amount shown in tv_coin.
        type = getIntent().getStringExtra("type");
        Reserve = getIntent().getStringExtra("Reserve");
        init();
    }

    @Override
    public void initView() throws Exception {
        iv_tixian = findViewById(R.id.iv_tixian);
        titleBar = findViewById(R.id.title);
        refreshView = findViewById(R.id.refreshview);
        tv_coin = findViewById(R.id.tv_coin);
        // An absent or empty extra shows "0", so tv_coin always has text for the cash-out click to
        // forward.
        if (TextUtils.isEmpty(Reserve)) {
            tv_coin.setText("0");
        } else {
            tv_coin.setText(Reserve);
        }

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
                // Advanced before the request so that the request asks for the next page; the
                // callback undoes this when that page comes back empty.
                page = page + 1;
                getfindTypeAndUserIdData(false);
            }
        });
        // Starts the first refresh, which fetches page 1 through onRefresh as soon as the screen
        // opens.
        refreshView.startRefresh();
        iv_tixian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the shown amount, trimmed, as the "cash" extra; with no Reserve extra
                // this is "0".
                getUtils().jump(new Intent(getActivity(), CashOutJifenActivity.class).putExtra("cash", tv_coin.getText().toString().trim()));
            }
        });
    }

    /**
     * Fetches the current page for type and the stored "userid". A refresh replaces the list, and
     * a load-more appends to it; each then ends its own animation.
     */
    private void getfindTypeAndUserIdData(final boolean isRefresh) {
        String userId = SPUtils.init(getActivity()).getString("userid");
        getRequestManager().requestfindTypeAndUserIdData(page, type, userId, new RequestManager.YunRequestManagerCallback() {
            @Override
            public void onReceived(Object data) {
                // The request manager hands back untyped data, and this cast assumes a list of
                // BiandongBean.
                ArrayList<BiandongBean> records = (ArrayList<BiandongBean>) data;
                if (isRefresh) {
                    adapter.setNewData(records);
                    refreshView.finishRefreshing();
                    getUtils().toast("已刷新数据");
                } else {
                    if (records == null || records.isEmpty()) {
                        getUtils().toast("已无更多数据");
                        // Stepping back keeps page on the last page that had data. If page 3 comes
                        // back empty, page returns to 2, so the next load-more asks for 3 again.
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
        // Only types "7" and "8" load a title bar. Each stores its explanation text under
        // "shuoming" and shows InstructionDialog as soon as the title is set up.
        if (type.equals("7")) {
            SPUtils.init(getActivity()).putString("shuoming", "广告包的10%到个人储备金，个人每参与拼团一次释放1%到余额。");
            new InstructionDialog().show(getSupportFragmentManager(), "InstructionDialog");
            titleBar.load(new YunTitleBarAdapter.Builder(getContext())
                    .setTitle("个人储备金")
                    .setRightText("说明")
                    .setRightTextColor(Color.WHITE)
                    .setRightClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The right-hand text stores the same explanation again and reopens
                            // the dialog, but only when Util_View.isClickAllowed() returns true.
                            if (Util_View.isClickAllowed()) {
                                SPUtils.init(getActivity()).putString("shuoming", "广告包的10%到个人储备金，个人每参与拼团一次释放1%到余额。");
                                new InstructionDialog().show(getSupportFragmentManager(), "InstructionDialog");
                            }
                        }
                    })
                    .setBackgroundColor(getResources().getColor(R.color.white))
                    .setLeftResourceId(R.mipmap.ic_back_black)
                    .setTitleColor(getResources().getColor(R.color.black))
                    .setRightTextColor(getResources().getColor(R.color.black))
                    .build());
        } else if (type.equals("8")) {
            // Same flow as type "7", with the team explanation text and title.
            SPUtils.init(getActivity()).putString("shuoming", "推广收益的10%转到团队储备金，直推一个伙伴参与拼团释放5%到余额，间推一个伙伴参与拼团释放2%到余额");
            new InstructionDialog().show(getSupportFragmentManager(), "InstructionDialog");
            titleBar.load(new YunTitleBarAdapter.Builder(getContext())
                    .setTitle("团队储备金")
                    .setRightText("说明")
                    .setRightTextColor(Color.WHITE)
                    .setRightClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Util_View.isClickAllowed()) {
                                SPUtils.init(getActivity()).putString("shuoming", "推广收益的10%转到团队储备金，直推一个伙伴参与拼团释放5%到余额，间推一个伙伴参与拼团释放2%到余额");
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
