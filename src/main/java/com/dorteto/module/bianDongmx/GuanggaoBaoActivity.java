/*
 * Shows an account screen with two lists, award records and lucky records, each in its own
 * RefreshView with refresh and load-more turned off. Tapping the tv_jiangli or tv_xingyun label
 * switches between the lists. initData selects the award tab and starts three requests: the award
 * query fills tv_balance and the first list, the lucky value query stores cash for the cash-out
 * button, and the lucky list query fills the second list. Other buttons close the screen, open
 * CashOutGuanggbActivity with cash, or post a recycle request. When type is "10000", initTitleBar
 * shows an instruction dialog.
 */
package com.dorteto.module.bianDongmx;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.core.utils.SPUtils;
import com.core.utils.StatusBarUtil;
import com.core.view.MToast;
import com.google.gson.Gson;
import com.dorteto.R;
import com.dorteto.base.YunActivity;
import com.dorteto.module.Dialog.InstructionDialog;
import com.dorteto.module.cashout.CashOutGuanggbActivity;
import com.dorteto.module.login.LoginActivity;
import com.dorteto.net.YunParser;
import com.dorteto.net.YunRequest;
import com.dorteto.net.YunRequestCallback;
import com.dorteto.widget.RefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuanggaoBaoActivity extends YunActivity {
    GuanggaoBaoAdapter adapter;
    LuckyRecordAdapter adapter2;
    ImageView iv_back;
    ImageView iv_tx;
    TextView tv_balance;
    TextView tv_xingyun;
    TextView tv_jiangli;
    ImageView iv_shenqinghuigou;
    /**
     * Read from the "type" intent extra in onCreate; initTitleBar calls equals on it, so the
     * caller must supply it.
     */
    String type;
    /**
     * Set from the "data" field of the lucky value response and passed as the "cash" extra by the
     * cash-out button; it stays null until that response succeeds.
     */
    String cash;
    private RefreshView refreshView;
    private RefreshView refreshview2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guanggaobao);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        StatusBarUtil.setLightMode(this);
        type = getIntent().getStringExtra("type");
        // Both adapters start with no data and are built before init(), so they exist when
        // initView attaches them to the refresh views.
        adapter = new GuanggaoBaoAdapter(R.layout.item_useraward, null);
        adapter2 = new LuckyRecordAdapter(R.layout.item_useraward2, null);
        init();
    }

    @Override
    public void initView() throws Exception {
        iv_shenqinghuigou = findViewById(R.id.iv_shenqinghuigou);
        tv_jiangli = findViewById(R.id.tv_jiangli);
        tv_xingyun = findViewById(R.id.tv_xingyun);
        // Each tab label gives itself the primary colour, greys the other label and shows only its
        // own list; initData sets the award tab as the starting state.
        tv_xingyun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_xingyun.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_jiangli.setTextColor(getResources().getColor(R.color.c333333));
                refreshview2.setVisibility(View.VISIBLE);
                refreshView.setVisibility(View.GONE);
            }
        });
        tv_jiangli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_jiangli.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_xingyun.setTextColor(getResources().getColor(R.color.c333333));
                refreshView.setVisibility(View.VISIBLE);
                refreshview2.setVisibility(View.GONE);
            }
        });
        // The tab listeners above read refreshView and refreshview2 only when tapped, so looking
        // the views up after the listeners are set still works.
        refreshView = findViewById(R.id.refreshview);
        refreshView.setRefreshEnable(false);
        refreshView.setLoadMoreEnable(false);
        refreshView.setAdapter(adapter);
        refreshview2 = findViewById(R.id.refreshview2);
        refreshview2.setRefreshEnable(false);
        refreshview2.setLoadMoreEnable(false);
        refreshview2.setAdapter(adapter2);
        iv_back = findViewById(R.id.iv_back);
        iv_tx = findViewById(R.id.iv_tx);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUtils().jump(new Intent(getActivity(), CashOutGuanggbActivity.class).putExtra("cash", cash));
            }
        });
        iv_shenqinghuigou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the user id stored in preferences along with the login token, and toasts
                // the server message whether or not the request succeeded.
                YunRequest http = new YunRequest(getContext());
                String userid = SPUtils.init(getActivity()).getString("userid");
                Map<String, String> params = new HashMap<>();
                params.put("userId", userid);
                http.setParams(params);
                http.setUrl("https://api.example/market/lucky/applyRecycle");
                http.addToken(getUserDB().getUserInfo().getToken());
                http.callback(new YunRequestCallback() {
                    @Override
                    public void onResult(YunParser parser) throws Exception {
                        printLog("申请回购：" + parser.getJson());
                        getUtils().toast(parser.getMsg());
                    }
                });
                http.post();
            }
        });
        tv_balance = findViewById(R.id.tv_balance);
    }

    /**
     * Sends two independent requests whose responses may arrive in either order; one updates
     * tv_balance and the award list, the other updates only cash.
     */
    private void selectuserAward() {
        YunRequest http = new YunRequest(getContext());
        http.setUrl("https://api.example/market/userAward/query/app");
        http.addToken(getUserDB().getUserInfo().getToken());
        http.callback(new YunRequestCallback() {
            @Override
            public void onResult(YunParser parser) throws Exception {
                Log.d("奖励查询", parser.getJson());
                if (parser.isSuccess()) {
                    //操作成功
                    if (!parser.isEmptyJsonObject("data")) {
                        String num = parser.getString("num");
                        tv_balance.setText(num);
                        String userAwardVoList = parser.getString("userAwardVoList");
                        // fastjson turns the userAwardVoList JSON string into beans, and
                        // handleSuccess hands them to the award list.
                        List<GuanggaoBean> guanggaoBeans = JSON.parseArray(userAwardVoList, GuanggaoBean.class);
                        refreshView.handleSuccess(adapter, guanggaoBeans);
                    }
                } else {
                    MToast.getInstance(getContext()).show(parser.getMsg());
                }
            }
        });
        http.get();
        YunRequest http2 = new YunRequest(getContext());
        http2.setUrl("https://api.example/user/account/findLuckyValueByUserId");
        http2.addToken(getUserDB().getUserInfo().getToken());
        http2.callback(new YunRequestCallback() {
            @Override
            public void onResult(YunParser parser) throws Exception {
                Log.d("查询广告包余额", parser.getJson());
                if (parser.isSuccess()) {
                    JSONObject object;
                    try {
                        // Re-parses the raw response to read data as a string; if that throws, the
                        // stack trace is printed and cash keeps its earlier value.
                        object = new JSONObject(parser.getJson());
                        cash = object.getString("data");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Response code "400001" logs the user out through LoginActivity.outlogin
                    // instead of showing the server message.
                    if (parser.getCode().equals("400001")) {
                        LoginActivity.outlogin();
                    } else {
                        getUtils().toast(parser.getMsg());
                    }

                }
            }
        });
        http2.post();
    }

    private void selectLuckyRecords() {
        YunRequest http = new YunRequest(getContext());
        http.setUrl("https://api.example/market/lucky/list/query");
        http.addToken(getUserDB().getUserInfo().getToken());
        http.callback(new YunRequestCallback() {
            @Override
            public void onResult(YunParser parser) throws Exception {
                Log.d("幸运包兑列表", parser.getJson());
                if (parser.isSuccess()) {
                    //操作成功
                    JSONArray data = parser.getJsonArray("data");
                    // A missing or empty array skips handleSuccess, so the lucky list keeps
                    // whatever rows it already had.
                    if (data != null && data.length() > 0) {
                        List<LuckyRecordBean> luckyRecords = new ArrayList<>();
                        for (int i = 0; i < data.length(); i++) {
                            Gson gson = new Gson();
                            // Each array element is turned back into a JSON string and mapped to a
                            // LuckyRecordBean with Gson.
                            LuckyRecordBean luckyRecord = gson.fromJson(data.get(i).toString(), LuckyRecordBean.class);
                            luckyRecords.add(luckyRecord);
                        }
                        refreshview2.handleSuccess(adapter2, luckyRecords);
                    }
                } else {
                    MToast.getInstance(getContext()).show(parser.getMsg());
                }
            }
        });
        http.post();


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Writes the balance field of the user info response into tv_balance, the same view
     * selectuserAward fills with num; code "400001" logs out as in selectuserAward.
     */
    private void user() {
        getRequestManager().postSelectInfo(new YunRequestCallback() {
            @Override
            public void onResult(YunParser parser) throws Exception {
                printLog("用户信息：" + parser.getJson());
                if (parser.isSuccess()) {
                    //操作成功
                    if (!parser.isEmptyJsonObject("data")) {
                        String balance = parser.getString("balance");
                        tv_balance.setText(balance);
                    }
                } else {
                    if (parser.getCode().equals("400001")) {
                        LoginActivity.outlogin();
                    } else {

                        getUtils().toast(parser.getMsg());
                    }

                }
            }
        });
    }

    @Override
    public void initData() throws Exception {
        // Starts on the award tab, the same state that tapping tv_jiangli produces.
        tv_jiangli.setTextColor(getResources().getColor(R.color.colorPrimary));
        tv_xingyun.setTextColor(getResources().getColor(R.color.c333333));
        refreshView.setVisibility(View.VISIBLE);
        refreshview2.setVisibility(View.GONE);
        selectuserAward();
        selectLuckyRecords();
    }

    @Override
    public void initTitleBar() throws Exception {
        // Only a type of "10000" shows the dialog; a null type would throw here.
        if (type.equals("10000")) {
            // Saves the explanatory text under the "shuoming" preference key just before showing
            // InstructionDialog.
            SPUtils.init(getActivity()).putString("shuoming", "每拼中一次0.1个广告包，累计拼中10次得一个广告包。获得1广告包后在拼团一次就可以申请回购，1广告包等于1200元。");
            new InstructionDialog().show(getSupportFragmentManager(), "InstructionDialog");
        }
    }

}
