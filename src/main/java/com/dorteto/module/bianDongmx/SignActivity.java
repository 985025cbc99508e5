/*
 * Runs the daily sign-in screen: a sign button, progress images that reflect the server's sign-in
 * state, and a paged log of past sign-ins. A click on tv_sign first asks the server for today's
 * state and calls sign() only when the reply is not the "200000" code. A successful sign() reloads
 * the log from page 1 and calls showSignState again. initData shows the state on opening. The
 * pull-to-refresh callbacks share the page counter with signLogData, which fills SignAdapter.
 */
package com.dorteto.module.bianDongmx;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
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
import com.dorteto.module.utils.Util_View;
import com.dorteto.net.RequestManager;
import com.dorteto.net.YunParser;
import com.dorteto.net.YunRequest;
import com.dorteto.net.YunRequestCallback;

import java.util.ArrayList;
import java.util.HashMap;

public class SignActivity extends YunActivity {
    private MTitleBar titleBar;
    private RecyclerView lv;
    private SignAdapter adapter;
    TwinklingRefreshLayout refreshView;
    /**
     * Page of the log last requested. It is reset to 1 by a refresh and by a successful sign-in.
     */
    private int page = 1;
    TextView tv_sign;
    /**
     * showSignState makes one of these visible and hides the rest, depending on the server's
     * reply.
     */
    ImageView iv_0, iv_1, iv_2, iv_3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        adapter = new SignAdapter(R.layout.item_signlog, null);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        init();
    }

    @Override
    public void initView() throws Exception {
        titleBar = findViewById(R.id.title);
        iv_0 = findViewById(R.id.iv_0);
        iv_1 = findViewById(R.id.iv_1);
        iv_3 = findViewById(R.id.iv_3);
        iv_2 = findViewById(R.id.iv_2);
        tv_sign = findViewById(R.id.tv_sign);
        tv_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the state before signing. Response code "200000" only shows a toast; any
                // other code lets sign() run, provided Util_View.isClickAllowed() returns true.
                YunRequest request = new YunRequest(getContext());
                request.setUrl("https://api.example/user/signDetail/findByUserId");
                request.addToken(getUserDB().getUserInfo().getToken());
                request.callback(new YunRequestCallback() {
                    @Override
                    public void onResult(YunParser parser) {
                        printLog("判断用户是否已签到：" + parser.getJson());
                        if (parser.getCode().equals("200000")) {
                            getUtils().toast("今日签到成功,已获取活跃值");
                        } else {
                            if (Util_View.isClickAllowed()) {

                                sign();
                            }
                        }

                    }
                });
                request.post();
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
                signLogData(true);

            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Advanced before the request; signLogData steps it back if that page comes back
                // empty.
                page = page + 1;
                signLogData(false);
            }
        });


        // Starts the first refresh, which loads page 1 of the log on opening.
        refreshView.startRefresh();
    }

    /**
     * Requests the current page of sign-in records for the stored "userid". A refresh replaces the
     * list and a load-more appends to it. An empty load-more page decrements page, so the same
     * page is asked for again next time.
     */
    private void signLogData(final boolean isRefresh) {
        String userId = SPUtils.init(getActivity()).getString("userid");
        getRequestManager().requestsignLogData(page, userId, new RequestManager.YunRequestManagerCallback() {
            @Override
            public void onReceived(Object data) {
                ArrayList<SignBean> records = (ArrayList<SignBean>) data;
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
        // Shows the state images on opening, separately from the log that the refresh started in
        // initView loads.
        showSignState();
    }


    /**
     * Posts an empty JSON body that carries only the user's token.
     */
    private void sign() {
        HashMap params = new HashMap();
        printLog("签到...");
        YunRequest request = new YunRequest(getContext());
        request.setTag("签到");
        request.addToken(getUserDB().getUserInfo().getToken());
        request.setUrl("https://api.example/user/signDetail/doSign");

        request.addJsonParams(params);
        request.callback(new YunRequestCallback() {
            @Override
            public void onResult(YunParser parser) throws Exception {
                printLog(parser.getJson());
                // Success and code "600008" are handled alike: the log reloads from page 1 and the
                // state images are refreshed. Any other reply shows the server's message.
                if (parser.isSuccess()) {
                    page = 1;
                    signLogData(true);
                    showSignState();
                } else if (parser.getCode().equals("600008")) {
                    getUtils().toast("今日签到成功,已获取活跃值");
                    showSignState();
                    page = 1;
                    signLogData(true);
                } else {
                    getUtils().toast(parser.getMsg());
                }
            }
        });
        request.postJson();
    }

    // Queries today's sign-in state and shows the matching progress image
    private void showSignState() {
        YunRequest request = new YunRequest(getContext());
        request.setUrl("https://api.example/user/signDetail/findByUserId");
        request.addToken(getUserDB().getUserInfo().getToken());
        request.callback(new YunRequestCallback() {
            @Override
            public void onResult(YunParser parser) {
                printLog("判断用户是否已签到：" + parser.getJson());
                // Code "200000" shows only iv_3, plus a toast; this also happens on opening,
                // through initData.
                if (parser.getCode().equals("200000")) {
                    getUtils().toast("今日签到成功,已获取活跃值");
                    iv_0.setVisibility(View.GONE);
                    iv_1.setVisibility(View.GONE);
                    iv_2.setVisibility(View.GONE);
                    iv_3.setVisibility(View.VISIBLE);
                } else {
                    // Otherwise the message field decides: "0", "1" or "2" shows iv_0, iv_1 or
                    // iv_2 alone. Any other message leaves the images as they were.
                    if (parser.getMsg().equals("0")) {
                        iv_0.setVisibility(View.VISIBLE);
                        iv_1.setVisibility(View.GONE);
                        iv_2.setVisibility(View.GONE);
                        iv_3.setVisibility(View.GONE);
                    } else if (parser.getMsg().equals("1")) {
                        iv_0.setVisibility(View.GONE);
                        iv_1.setVisibility(View.VISIBLE);
                        iv_2.setVisibility(View.GONE);
                        iv_3.setVisibility(View.GONE);
                    } else if (parser.getMsg().equals("2")) {
                        iv_0.setVisibility(View.GONE);
                        iv_1.setVisibility(View.GONE);
                        iv_2.setVisibility(View.VISIBLE);
                        iv_3.setVisibility(View.GONE);
                    }
                }

            }
        });
        request.post();

    }

    @Override
    public void initTitleBar() throws Exception {
        // Fixed title with a dark back icon on a white bar; no type-dependent choice here.
        titleBar.load(new YunTitleBarAdapter.Builder(getContext())
                .setTitle("签到")
                .setBackgroundColor(getResources().getColor(R.color.white))
                .setLeftResourceId(R.mipmap.ic_back_black)
                .setTitleColor(getResources().getColor(R.color.black))
                .setRightTextColor(getResources().getColor(R.color.black))
                .build());
    }
}
