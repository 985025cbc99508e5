/*
 * Shows the signed-in user's account page: it binds the layout's rows and text views, sends every
 * row tap through one click handler, and fills the page from several server requests. A timer
 * started in onResume and cancelled in onPause calls userinfo at once and then every 40 seconds,
 * and pull-to-refresh calls it once more. userinfo writes each value both to the views and to
 * SPUtils storage that other screens read. Reserve amounts and the real-name status are also kept
 * in fields that later taps pass on or test. Real-name verification runs through activity results:
 * request code 999 reloads user info, and 888 checks for a paid real-name order before opening
 * verification.
 */
package com.dorteto.module.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.utils.SPUtils;
import com.dorteto.R;
import com.dorteto.base.YunFragment;
import com.dorteto.module.Dialog.CustomerDialog;
import com.dorteto.module.bianDongmx.BalanceActivity;
import com.dorteto.module.bianDongmx.ChongzhiActivity;
import com.dorteto.module.bianDongmx.CoinDetailedActivity;
import com.dorteto.module.bianDongmx.CoinDetailedActivity2;
import com.dorteto.module.bianDongmx.GongxianzhiDetailedActivity;
import com.dorteto.module.bianDongmx.GuanggaoBaoActivity;
import com.dorteto.module.bianDongmx.RebateActivity;
import com.dorteto.module.bianDongmx.ReserveActivity;
import com.dorteto.module.bianDongmx.TixianzhActivity;
import com.dorteto.module.login.LoginActivity;
import com.dorteto.module.login.ProblemActivity;
import com.dorteto.module.login.RealNameActivity;
import com.dorteto.module.login.UserAgreementActivity2;
import com.dorteto.module.ranking.RankingListActivity;
import com.dorteto.module.setting.SettingActivity;
import com.dorteto.module.share.ShareActivity;
import com.dorteto.module.team.TeamActivity;
import com.dorteto.module.upgrade.ShouYinTaiActivity;
import com.dorteto.module.web.YunWebActivity2;
import com.dorteto.net.YunParser;
import com.dorteto.net.YunRequest;
import com.dorteto.net.YunRequestCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 账户
 */
public class OwnHlFragment extends YunFragment implements View.OnClickListener {


    private static final int CHECK_CASH_PERIOD = 1;

    /**
     * Holds the one refresh timer; it is non-null between onResume and onPause, and startcashTimer
     * replaces any earlier one so two pollers never run together.
     */
    private Timer cashTimer; //定时器
    ImageView iv_setting, iv_grade;
    private LinearLayout ll_rank, ll_realName, ll_problem, ll_setting, ll_team, ll_car, ll_address, ll_coin, ll_shoppingCoin, ll_guanggaobao;
    private LinearLayout tv_rebate, balance, ll_tixian, ll_huoyuezhi1, ll_gongxianzhi, ll_kefu, ll_shoporder, ll_ownorder, ll_pintuanorder, ll_balancecz,
            ll_shoucang, ll_daili, ll_share, ll_chubei, ll_chubei2, ll_tuiguang;

    private TextView tvAccount, tv_contributionValue, tv_activeValue, tv_ggb, tv_gradeName, tv_groupReserve,
            tv_personReserve;
    private TextView tv_name;
    private LinearLayout ll_withdrawaltask;
    /**
     * Filled by userinfo and read by onClick; each stays null until the first successful user-info
     * response, so a tap before then passes a null reserve extra and treats the real-name status
     * as not verified.
     */
    String realStatus, personReserve, groupReserve;
    /**
     * Full phone number from the last response; the page shows only a masked form of it.
     */
    String phone;
    private SwipeRefreshLayout swipe_refresh;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container,
                            Bundle instance) {
        // Inflates with no parent and without attaching, and returns the view for the base
        // fragment class to place.
        View view = inflater.inflate(R.layout.fragment_ownhlg, null, false);


        // Copies the current session token into SPUtils under "yyptoken" each time the view is
        // built, so readers of that key see the token of the user who is logged in now.
        SPUtils.init(getActivity()).putString("yyptoken", getUserDB().getUserInfo().getToken());
        /* 排行榜 */
        ll_rank = view.findViewById(R.id.ll_rank);
        /* 客服中心  */
        ll_kefu = view.findViewById(R.id.ll_kefu);
        /* 帮助中心 */
        ll_problem = view.findViewById(R.id.ll_problem);
        /* 收藏 */
        ll_shoucang = view.findViewById(R.id.ll_shoucang);

        swipe_refresh = view.findViewById(R.id.swipe_refresh);
        // Pull-to-refresh waits one second, hides the spinner, then runs userinfo; the spinner is
        // cleared before the request starts, so it never waits on the network.
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //设置刷新几秒后，刷新的图标消失
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        swipe_refresh.setRefreshing(false);
                        userinfo();
                    }
                }, 1000);
            }
        });
        /* 个人储备 */
        tv_personReserve = view.findViewById(R.id.tv_personReserve);
        /* 团队储备 */
        tv_groupReserve = view.findViewById(R.id.tv_groupReserve);
        /* 推广 */
        ll_tuiguang = view.findViewById(R.id.ll_tuiguang);

        // 广告宝资产
        tv_ggb = view.findViewById(R.id.tv_ggb);
        //零钱余额
        balance = view.findViewById(R.id.balance);
        //活跃值
        ll_huoyuezhi1 = view.findViewById(R.id.ll_huoyuezhi1);
        //贡献值
        ll_gongxianzhi = view.findViewById(R.id.ll_gongxianzhi);
        /* 手机号 */
        tvAccount = view.findViewById(R.id.tvAccount);
        /* 贡献值 */
        tv_contributionValue = view.findViewById(R.id.tv_contributionValue);
        /* 活跃值*/
        tv_activeValue = view.findViewById(R.id.tv_activeValue);
        /* 分享*/
        ll_share = view.findViewById(R.id.ll_share);
        /* 姓名 */
        tv_name = view.findViewById(R.id.tv_name);
        /* 设置 */
        ll_setting = view.findViewById(R.id.ll_setting);
        /* 团队 */
        ll_team = view.findViewById(R.id.ll_team);
        ll_chubei = view.findViewById(R.id.ll_chubei);
        ll_chubei2 = view.findViewById(R.id.ll_chubei2);

        /* 设置 */
        iv_setting = view.findViewById(R.id.iv_setting);
        /* 实名认证 */
        ll_realName = view.findViewById(R.id.ll_realName);
        ll_car = view.findViewById(R.id.ll_car);
        ll_address = view.findViewById(R.id.ll_address);
        //提现
        ll_tixian = view.findViewById(R.id.ll_tixian);
        //拼团订单
        ll_pintuanorder = view.findViewById(R.id.ll_pintuanorder);
        ll_daili = view.findViewById(R.id.ll_daili);
        // Every clickable row and icon registers this fragment as its listener, so onClick
        // dispatches on the view id; a view with no setOnClickListener call here never reaches
        // onClick.
        ll_tuiguang.setOnClickListener(this);
        ll_pintuanorder.setOnClickListener(this);
        ll_daili.setOnClickListener(this);
        //商城订单
        ll_shoporder = view.findViewById(R.id.ll_shoporder);

        ll_shoucang.setOnClickListener(this);
        ll_shoporder.setOnClickListener(this);
        ll_realName.setOnClickListener(this);
        ll_problem.setOnClickListener(this);
        ll_setting.setOnClickListener(this);
        iv_setting.setOnClickListener(this);
        ll_car.setOnClickListener(this);
        ll_address.setOnClickListener(this);
        ll_huoyuezhi1.setOnClickListener(this);
        ll_gongxianzhi.setOnClickListener(this);
        ll_team.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        balance.setOnClickListener(this);
        ll_tixian.setOnClickListener(this);

        //全部订单
        ll_ownorder = view.findViewById(R.id.ll_ownorder);
        //边动币
        ll_coin = view.findViewById(R.id.ll_coin);
        //购物币
        ll_shoppingCoin = view.findViewById(R.id.ll_shoppingCoin);
        //广告宝资产
        ll_guanggaobao = view.findViewById(R.id.ll_guanggaobao);

        ll_ownorder.setOnClickListener(this);
        ll_coin.setOnClickListener(this);
        ll_shoppingCoin.setOnClickListener(this);
        ll_guanggaobao.setOnClickListener(this);
        //排行榜
        ll_rank.setOnClickListener(this);

        //个人储备
        ll_chubei.setOnClickListener(this);
        //团队储备
        ll_chubei2.setOnClickListener(this);

        //返利资产
        tv_rebate = view.findViewById(R.id.tv_rebate);
        //充值零钱余额
        ll_balancecz = view.findViewById(R.id.ll_balancecz);

        tv_rebate.setOnClickListener(this);
        ll_balancecz.setOnClickListener(this);

        ll_kefu.setOnClickListener(this);

        return view;
    }

    @Override
    protected void initData(Bundle instance) {
        // No data is fetched here; the first load comes from the timer that onResume starts.
        loadLayout();
    }

    /**
     * 刷新数据定时器
     */
    private void startcashTimer() {
        // Cancels any existing timer first, so repeated onResume calls never stack two polling
        // timers.
        if (cashTimer != null) {
            cashTimer.cancel();
            cashTimer = null;
        }
        cashTimer = new Timer();
        // A delay of 0 and a period of 40 * 1000 ms mean the first fetch runs as soon as the timer
        // starts, then at about 40 s, 80 s, 120 s and so on while the fragment stays resumed.
        cashTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own background thread, so the fetch is posted to
                // the UI thread, because the callbacks it leads to set text on views.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        userinfo();

                    }
                });

            }
        }, 0, 40 * 1000);
    }


    /**
     * Starts three independent request groups without waiting between them: the user profile, the
     * ad-asset count and the two ranking queries. Each callback touches only its own views or
     * stored keys, so the order in which responses arrive does not matter.
     */
    private void userinfo() {

        getRequestManager().postSelectInfo(new YunRequestCallback() {

            @Override
            public void onResult(YunParser parser) throws Exception {
                printLog("用户信息：" + parser.getJson());
                // On success with a non-empty data object, each field is shown and saved. On
                // failure, code "400001" logs the user out and any other code shows the server
                // message as a toast.
                if (parser.isSuccess()) {
                    if (!parser.isEmptyJsonObject("data")) {
                        phone = parser.getString("phone");
                        SPUtils.init(getActivity()).putString("phone", phone);
                        // Keeps the first three and last four characters and masks the rest, e.g.
                        // "12345678901" becomes "123****8901".
                        String phoneaccount = phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
                        tvAccount.setText( phoneaccount);

                        //上级邀请人
                        String prePhone = parser.getString("prePhone");
                        //活跃值
                        String activeValue = parser.getString("activeValue");
                        tv_activeValue.setText(activeValue);
                        //贡献值
                        String contributionValue = parser.getString("contributionValue");
                        tv_contributionValue.setText(contributionValue);
                        // The inviter's phone is stored for other screens but is not shown on this
                        // page.
                        SPUtils.init(getActivity()).putString("inviterPhone", prePhone);
                        //返利资产
                        String rebate = parser.getString("rebate");

                        //购物币
                        String shoppingCoin = parser.getString("shoppingCoin");

                        //边动币
                        String goldCoin = parser.getString("goldCoin");

                        // 存本地
                        SPUtils.init(getActivity()).putString("goldCoin", goldCoin);
                        // The three balances are saved under their own keys so other screens can
                        // read the latest values without a new request.
                        SPUtils.init(getActivity()).putString("rebate", rebate);
                        SPUtils.init(getActivity()).putString("shoppingCoin", shoppingCoin);


                        String realName = parser.getString("realName");
                        // The real name also goes into the "USERINFO" preferences under "name";
                        // commit writes it synchronously. An empty name shows a placeholder label
                        // instead of blank text.
                        getActivity().getSharedPreferences("USERINFO", Context.MODE_PRIVATE).edit().putString("name", parser.getString("realName")).commit();
                        if (TextUtils.isEmpty(realName)) {
                            tv_name.setText("暂未实名");
                        } else {
                            tv_name.setText(realName);
                        }
                        realStatus = parser.getString("realStatus");
                        SPUtils.init(getActivity()).putString("realStatus", realStatus);
                        // Only the exact value "0" counts as not verified, and any other status
                        // stores the success label; the ll_realName tap uses the same "0" test.
                        if (realStatus.equals("0")) {
                            SPUtils.init(getActivity()).putString("realnamevalue", "实名失败");
                        } else {
                            SPUtils.init(getActivity()).putString("realnamevalue", "实名成功");

                        }
                        String balance = parser.getString("balance");
                        SPUtils.init(getActivity()).putString("balance", balance);

                        // Reserve amounts are kept in fields as well as shown, because the
                        // ll_chubei and ll_chubei2 taps pass them on to ReserveActivity.
                        personReserve = parser.getString("personReserve");
                        tv_personReserve.setText(personReserve);
                        groupReserve = parser.getString("groupReserve");
                        tv_groupReserve.setText(groupReserve);
                    }
                } else {
                    // "400001" is the one failure code that ends the session; every other failure
                    // only shows a toast.
                    if (parser.getCode().equals("400001")) {
                        LoginActivity.outlogin();//调用退出登录的方法
                    } else {
                        getUtils().toast(parser.getMsg());
                    }
                }
            }
        });

        //广告宝
        YunRequest request = new YunRequest(getContext());
        // The ad-asset count is a separate GET that carries the session token. On success it shows
        // data.num, and an error response shows a toast but does not log the user out.
        request.setUrl("https://shop.example/market/userAward/query/app");
        request.addToken(getUserDB().getUserInfo().getToken());
        request.callback(new YunRequestCallback() {
            @Override
            public void onResult(YunParser parser) throws Exception {
                if (parser.isSuccess()) {
                    if (!parser.isEmptyJsonObject("data")) {
                        String num = parser.getString("num");
                        tv_ggb.setText(num);
                    }
                } else {
                    getUtils().toast(parser.getMsg());
                }
            }
        });
        // The URL, token and callback are all set before get sends the request.
        request.get();

        //排行榜
        selectuserActiveRank();
    }

    /**
     * Fetches two ranking summaries and stores data.active as "active1" and data.num as "num1";
     * nothing on this page shows them, and a failed response leaves the earlier stored values in
     * place.
     */
    private void selectuserActiveRank() {
        getRequestManager().userActiveRankData(new YunRequestCallback() {
            @Override
            public void onResult(YunParser parser) throws Exception {
                printLog("获取活跃值排行榜信息：" + parser.getJson());
                if (parser.isSuccess()) {
                    // Parses the raw JSON again to reach the nested data object; a missing key
                    // throws JSONException out of onResult, which its signature allows.
                    String data = new JSONObject(parser.getJson()).getString("data");
                    String active = new JSONObject(data).getString("active");
                    SPUtils.init(getActivity()).putString("active1", active);
                }
            }
        });

        getRequestManager().userGroupRankData(new YunRequestCallback() {
            @Override
            public void onResult(YunParser parser) throws Exception {
                printLog("获取拼团排行榜信息：" + parser.getJson());
                if (parser.isSuccess()) {
                    String data = new JSONObject(parser.getJson()).getString("data");
                    String num = new JSONObject(data).getString("num");
                    SPUtils.init(getActivity()).putString("num1", num);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Each case opens one screen or dialog. Web pages go through YunWebActivity2 with the
        // session token both in the page query and in the "newtoken" extra. Native detail screens
        // get a fixed "type" string extra per row.
        switch (v.getId()) {
            /* 推广 */
            case R.id.ll_tuiguang:
                 getUtils().jump(UserAgreementActivity2.class);
                break;
            /*拼团订单*/
            case R.id.ll_pintuanorder:
                // Group-buy orders pass type=0&isAll=0 in the page query, next to the token.
                getUtils().jump(new Intent(getActivity(), YunWebActivity2.class)
                        .putExtra("h5url", "https://shop.example/yyp_h5_person/#/pintuanOrder?token=" + getUserDB().getUserInfo().getToken() + "&type=0&isAll=0")
                        .putExtra("newtoken", getUserDB().getUserInfo().getToken()));
                break;
            /*  拉新全返 */
            case R.id.ll_daili:
                getUtils().jump(new Intent(getActivity(), YunWebActivity2.class)
                        .putExtra("h5url", "https://shop.example/yyp_h5_person/#/daili?token=" + getUserDB().getUserInfo().getToken() + "&type=0&isAll=0")
                        .putExtra("newtoken", getUserDB().getUserInfo().getToken()));
                break;
            /* 收藏 */
            case R.id.ll_shoucang:
                // Favourites opens nothing; it only shows a toast.
                getUtils().toast("敬请期待");
                break;
            /* 商城订单 */
            case R.id.ll_shoporder:
                getUtils().jump(new Intent(getActivity(), YunWebActivity2.class)
                        .putExtra("h5url", "https://shop.example/yyp_h5_person/#/myorder_shop?token=" + getUserDB().getUserInfo().getToken() + "&type=0&isAll=0")
                        .putExtra("newtoken", getUserDB().getUserInfo().getToken()));
                break;
            /**
             * 排行榜
             */
            case R.id.ll_rank:
                getUtils().jump(RankingListActivity.class);
                break;
            /* 个人储备 */
            case R.id.ll_chubei:
                // Passes the stored personal reserve with type "7"; the value is null if no
                // user-info response has arrived yet.
                getUtils().jump(new Intent(getActivity(), ReserveActivity.class).putExtra("type", "7").putExtra("Reserve", personReserve));
                break;
            /* 团队储备 */
            case R.id.ll_chubei2:
                // Same screen as personal reserve but with type "8" and the group reserve value.
                getUtils().jump(new Intent(getActivity(), ReserveActivity.class).putExtra("type", "8").putExtra("Reserve", groupReserve));
                break;
            /* 客服中心 */
            case R.id.ll_kefu:
                // Customer service shows a dialog on this activity's fragment manager instead of
                // starting a new activity.
                new CustomerDialog().show(getFragmentManager(), "CustomerDialog");
                break;
            /* 购物车 */
            case R.id.ll_car:
                // The cart tap also saves the token under "TOKEN" before opening the cart page; no
                // other case here writes that key.
                SPUtils.init(getActivity()).putString("TOKEN", getUserDB().getUserInfo().getToken());
                getUtils().jump(new Intent(getActivity(), YunWebActivity2.class)
                        .putExtra("h5url", "https://shop.example/yyp_h5_person/#/shoppingcart?token=" + getUserDB().getUserInfo().getToken())
                        .putExtra("newtoken", getUserDB().getUserInfo().getToken()));
                break;
            /* 收货地址 */
            case R.id.ll_address:
                getUtils().jump(new Intent(getActivity(), YunWebActivity2.class)
                        .putExtra("h5url", "https://shop.example/yyp_h5_person/#/addressMgmt?token=" + getUserDB().getUserInfo().getToken() + "&fromPush=1")
                        .putExtra("newtoken", getUserDB().getUserInfo().getToken()));
                break;
            /* 设置 */
            case R.id.iv_setting:
                // The settings icon and the settings row both open the same screen.
                getUtils().jump(SettingActivity.class);
                break;
            /* 设置 */
            case R.id.ll_setting:
                getUtils().jump(SettingActivity.class);
                break;
            /* 团队 */
            case R.id.ll_team:
                getUtils().jump(TeamActivity.class);
                break;
            /* 帮助中心 */
            case R.id.ll_problem:
                getUtils().jump(ProblemActivity.class);
                break;
            /* 零钱余额 */
            case R.id.balance:
                getUtils().jump(new Intent(getActivity(), BalanceActivity.class).putExtra("type", "3"));
                break;
            /* 提现 */
            case R.id.ll_tixian:
                getUtils().jump(TixianzhActivity.class);
                break;
            /* 实名认证 */
            case R.id.ll_realName:
                // Opens verification for result with code 999 when the status is still unknown
                // (null) or "0", so onActivityResult reloads user info on return and the new
                // status shows; any other status only shows a toast.
                if (realStatus == null || realStatus.equals("0")) {
                    getUtils().jump(RealNameActivity.class, 999);
                } else {
                    getUtils().toast("您已实名通过！");
                }
                break;
            /* 返利资产 */
            case R.id.tv_rebate:
                getUtils().jump(new Intent(getActivity(), RebateActivity.class).putExtra("type", "10"));
                break;
            /* 全部订单 */
            case R.id.ll_ownorder:
                // Opens the same order page as the shop-order row, but with isAll=1 instead of 0.
                getUtils().jump(new Intent(getActivity(), YunWebActivity2.class)
                        .putExtra("h5url", "https://shop.example/yyp_h5_person/#/myorder_shop?token=" + getUserDB().getUserInfo().getToken() + "&type=0&isAll=1")
                        .putExtra("newtoken", getUserDB().getUserInfo().getToken()));
                break;
            /* 边动币 */
            case R.id.ll_coin:
                getUtils().jump(new Intent(getActivity(), CoinDetailedActivity.class).putExtra("type", "1"));
                break;
            /* 购物币 */
            case R.id.ll_shoppingCoin:
                getUtils().jump(new Intent(getActivity(), CoinDetailedActivity2.class).putExtra("type", "6"));
                break;
            /* 广告宝资产 */
            case R.id.ll_guanggaobao:
                getUtils().jump(new Intent(getActivity(), GuanggaoBaoActivity.class).putExtra("type", "10000"));
                break;
            /* 充值零钱余额 */
            case R.id.ll_balancecz:
                getUtils().jump(ChongzhiActivity.class);
                break;
            /* 活跃值 */
            case R.id.ll_huoyuezhi1:
                getUtils().jump(new Intent(getActivity(), GongxianzhiDetailedActivity.class).putExtra("type", "5"));
                break;
            /* 贡献值 */
            case R.id.ll_gongxianzhi:
                getUtils().jump(new Intent(getActivity(), GongxianzhiDetailedActivity.class).putExtra("type", "9"));
                break;
            /* 分享*/
            case R.id.ll_share:
                getUtils().jump(ShareActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing for a null or empty permission, below API 23, or when the permission is already
     * granted; otherwise it asks the framework with the given request code. The rationale check's
     * result is not used, so the request is made either way, and any exception is printed and
     * swallowed.
     */
    public void requestPermissions(int requestCode, String permission) {
        if (permission != null && permission.length() > 0) {
            try {
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)) {
                    shouldShowRequestPermissionRationale(permission);
                    requestPermissions(new String[]{permission}, requestCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 创建实名支付订单
     *
     * @param gradeId
     */
    private void createOrderrealName(final String gradeId) {
        // Creates a real-name payment order for gradeId with orderType "3", sent as a JSON POST
        // with the session token.
        Map<String, String> map = new HashMap<>();
        map.put("gradeId", gradeId);
        map.put("orderType", "3");
        YunRequest request = new YunRequest(getContext());
        request.setUrl("https://shop.example/orderpay/payOrder/realName/create");
        request.addToken(getUserDB().getUserInfo().getToken());
        request.addJsonParams(map);
        request.callback(new YunRequestCallback() {
            @Override
            public void onResult(YunParser parser) {
                // The progress indicator is hidden before the result is checked, so it closes on
                // success and on failure alike.
                printLog("创建订单：" + parser.getJson());
                //关闭 dialog
                getUtils().progress(false);

                if (parser.isSuccess()) {

                    if (!parser.isEmptyJsonObject("data")) {
                        try {
                            String data = new JSONObject(parser.getJson()).getString("data");
                            String orderCode = new JSONObject(data).getString("orderCode");
                            // Saves orderCode and orderType for the checkout screen to read, then
                            // opens it with request code 888 so onActivityResult can check the
                            // payment when it returns; a malformed data object only prints the
                            // exception and opens nothing.
                            SPUtils.init(getActivity()).putString("orderCode", orderCode);
                            SPUtils.init(getActivity()).putString("orderType", "3");
                            getUtils().jump(ShouYinTaiActivity.class, 888);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // "400001" logs the user out; other failure codes show the server message.
                    if (parser.getCode().equals("400001")) {
                        LoginActivity.outlogin();//调用退出登录的方法
                    } else {
                        getUtils().toast(parser.getMsg());
                    }
                }
            }
        });
        request.postJson();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are not checked, so any return from the verification screen reloads
        // user info.
        if (requestCode == 999) {
            userinfo();
        }
        //查询是否已支付过实名订单，是则去实名
        if (requestCode == 888) {
            // After checkout returns, asks the server whether this user has a paid real-name
            // order. Only code "200000" opens verification, again with 999 so its return refreshes
            // the profile; any other code does nothing.
            YunRequest request = new YunRequest(getContext());
            request.setUrl("https://shop.example/orderpay/order/fingByUserId");
            request.addToken(getUserDB().getUserInfo().getToken());
            request.callback(new YunRequestCallback() {
                @Override
                public void onResult(YunParser parser) {
                    printLog("判断用户是否已支付过实名订单：" + parser.getJson());
                    if (parser.getCode().equals("200000")) {
                        getUtils().jump(RealNameActivity.class, 999);
                    }
                }
            });
            request.post();
        }
    }

    private void loadLayout() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts polling each time the fragment resumes, which also gives an immediate fetch
        // because the timer's first delay is 0.
        startcashTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        //		定时器停止
        if (cashTimer != null) {

            // Stops polling while paused; setting the field to null lets the next startcashTimer
            // start fresh. A task that is already running may still post one more userinfo call.
            cashTimer.cancel();
            cashTimer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void updateData() {
    }
}
