/*
 * Recharge screen: the user picks or types an amount, recharge() creates an order on the server,
 * stores its orderCode in SPUtils and opens the cashier screen with request code 999. When that
 * screen returns, checkPayStatus() looks up the stored order and, if paid, user() refreshes both
 * balance labels. Five preset amounts can be chosen through two RadioGroups, whose listeners clear
 * each other so only one button is checked across both rows, or through five tiles that write an
 * amount straight into the input. Below, a pull-to-refresh list pages through recharge records,
 * sharing one page counter between refresh and load-more.
 */
package com.dorteto.module.bianDongmx;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.core.utils.SPUtils;
import com.core.utils.StatusBarUtil;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dorteto.R;
import com.dorteto.base.YunActivity;
import com.dorteto.module.login.LoginActivity;
import com.dorteto.module.upgrade.ShouYinTaiActivity;
import com.dorteto.net.RequestManager;
import com.dorteto.net.YunParser;
import com.dorteto.net.YunRequest;
import com.dorteto.net.YunRequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 余额充值
 */
public class ChongzhiActivity extends YunActivity {
    private RecyclerView lv;
    ChongzhiAdapter adapter;
    TwinklingRefreshLayout refreshView;
    /**
     * Current record page; onRefresh() sets it to 1, onLoadMore() advances it, and an empty
     * load-more reply steps it back.
     */
    private int page = 1;

    ImageView iv_back;
    TextView tv_balance, tv_balance2, tv_recharge;

    /**
     * The five preset buttons are split over two groups, three on top and two below; a RadioGroup
     * only unchecks buttons inside itself, so the listeners clear the other group by hand.
     */
    private RadioGroup rg_manhole_state_one;
    private RadioGroup rg_manhole_state_two;
    private RadioButton rb_one, rb_three, rb_six, rb_twelve, rb_twentyfour;

    EditText et_amount;
    LinearLayout ll_1, ll_2, ll_3, ll_4, ll_5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balancecz);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        StatusBarUtil.setLightMode(this);
        this.init();

    }

    @Override
    public void initView() throws Exception {
        // The adapter starts with no data; rows arrive from selectRechargeLogData().
        adapter = new ChongzhiAdapter(R.layout.item_chongzhi, null);
        rg_manhole_state_one = findViewById(R.id.rg_manhole_state_one);
        rg_manhole_state_two = findViewById(R.id.rg_manhole_state_two);
        rb_one = findViewById(R.id.rb_one);
        rb_three = findViewById(R.id.rb_three);
        rb_six= findViewById(R.id.rb_six);
        rb_twelve = findViewById(R.id.rb_twelve);
        rb_twentyfour = findViewById(R.id.rb_twentyfour);
        //设置RadioButton图标大小
        Drawable drawable = getResources().getDrawable(R.drawable.radio_style);
        // Each button gets its own Drawable object and with it its own 40 by 40 pixel bounds.
        Drawable drawable2 = getResources().getDrawable(R.drawable.radio_style);
        Drawable drawable3 = getResources().getDrawable(R.drawable.radio_style);
        Drawable drawable4 = getResources().getDrawable(R.drawable.radio_style);
        Drawable drawable5 = getResources().getDrawable(R.drawable.radio_style);
        /// 设置图片大小 / 必须设置图片大小，否则不显示
        drawable.setBounds(0, 0, 40, 40);
        drawable2.setBounds(0, 0, 40, 40);
        drawable3.setBounds(0, 0, 40, 40);
        drawable4.setBounds(0, 0, 40, 40);
        drawable5.setBounds(0, 0, 40, 40);
        // 设置位置，这里是左边 / 顺序, 左上右下（取值是以像素为单位）
        rb_one.setCompoundDrawables(drawable, null, null, null);
        // setCompoundDrawables draws each drawable at the bounds set above, unlike the variant
        // that applies the intrinsic size.
        rb_three.setCompoundDrawables(drawable2, null, null, null);
        rb_six.setCompoundDrawables(drawable3, null, null, null);
        rb_twelve.setCompoundDrawables(drawable4, null, null, null);
        rb_twentyfour.setCompoundDrawables(drawable5, null, null, null);

        rg_manhole_state_one.setOnCheckedChangeListener(new OnMyManholeStateOneCheckedChangeListener());
        rg_manhole_state_two.setOnCheckedChangeListener(new OnMyManholeStateTwoCheckedChangeListener());
        refreshView = findViewById(R.id.refreshview);
        lv = findViewById(R.id.lv);
        lv.setAdapter(adapter);
        refreshView.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                selectRechargeLogData(true);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                page++;
                selectRechargeLogData(false);
            }
        });
        // Starts a refresh on entry, running onRefresh() and loading record page 1.
        refreshView.startRefresh();
        et_amount = findViewById(R.id.et_amount);
        ll_1 = findViewById(R.id.ll_1);
        // Preset tiles write the amount into the input but check no radio button; e.g. tapping
        // ll_3 sets "500".
        ll_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_amount.setText("100");
            }
        });
        ll_2 = findViewById(R.id.ll_2);
        ll_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_amount.setText("300");
            }
        });
        ll_3 = findViewById(R.id.ll_3);
        ll_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_amount.setText("500");
            }
        });
        ll_4 = findViewById(R.id.ll_4);
        ll_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_amount.setText("1000");
            }
        });
        ll_5 = findViewById(R.id.ll_5);
        ll_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_amount.setText("3000");
            }
        });
        tv_recharge = findViewById(R.id.tv_recharge);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_balance = findViewById(R.id.tv_balance);
        tv_balance2 = findViewById(R.id.tv_balance2);
        // The cached balance fills both labels at once; an empty or missing value shows "0" until
        // user() updates them after a payment.
        String balance = SPUtils.init(getActivity()).getString("balance");
        if (TextUtils.isEmpty(balance)) {
            tv_balance.setText("0");
            tv_balance2.setText("0");
        } else {
            tv_balance.setText(balance);
            tv_balance2.setText(balance);
        }
        tv_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            // Sends whatever is in et_amount, whether typed or filled by a preset.
            recharge();
            }
        });

    }

    //分页查询充值记录
    private void selectRechargeLogData(boolean isRefresh) {
        String userId = SPUtils.init(getActivity()).getString("userid");
        getRequestManager().selectRechargeLog(page, userId, new RequestManager.YunRequestManagerCallback() {
            @Override
            public void onReceived(Object data) {
                ArrayList list = (ArrayList) data;
                // A refresh replaces the rows with page 1 and ends the pull animation; load-more
                // ends its own animation on every branch.
                if (isRefresh) {
                    adapter.setNewData(list);
                    refreshView.finishRefreshing();
                    getUtils().toast("已刷新数据");
                } else {
                    // An empty or null load-more reply means no more pages: page steps back, e.g.
                    // from 4 to 3, so the next pull asks for page 4 again.
                    if (list == null || list.isEmpty()) {
                        getUtils().toast("已无更多数据");
                        page--;
                    } else {
                        adapter.addData(list);
                    }
                    refreshView.finishLoadmore();
                }
            }
        });

    }

    private void recharge() {
        // Only emptiness of the trimmed text is checked; the amount goes to the server as that
        // trimmed string.
        if (TextUtils.isEmpty(et_amount.getText().toString().trim())){
            getUtils().toast("请输入充值金额");
            return;
        }
        // Request body holds the amount and orderType "4"; postJson() sends it as JSON along with
        // the user's token.
        Map map = new HashMap<>();
        map.put("amount", et_amount.getText().toString().trim());
        map.put("orderType", "4");
        printLog("充值...");
        YunRequest request = new YunRequest(getContext());
        request.setTag("充值");
        request.addToken(getUserDB().getUserInfo().getToken());
        request.setUrl("https://shop.example/orderpay/payOrder/recharge/create");
        request.addJsonParams(map);
        request.callback(new YunRequestCallback() {
            @Override
            public void onResult(YunParser p) throws Exception {
                printLog("充值：" + p.getJson());
                if (p.isSuccess()) {
                    // Nothing happens when data is empty, so the cashier screen opens only after
                    // an order was created.
                    if (!p.isEmptyJsonObject("data")) {
                        try {
                            // The reply is parsed again with org.json because orderCode sits
                            // inside the nested data object; getString turns that object into
                            // text, which is then parsed on its own.
                            JSONObject jsonObject = new JSONObject(p.getJson());
                            String data = jsonObject.getString("data");
                            JSONObject dataObject = new JSONObject(data);
                            // Kept in a field and saved below; checkPayStatus() queries the saved one when
                            // the cashier screen returns, even to an activity the system recreated.
                            orderCode = dataObject.getString("orderCode");
                            dataObject.getString("orderType");
                            SPUtils.init(getActivity()).putString("orderCode", orderCode);
                            SPUtils.init(getActivity()).putString("orderType", "4");
                            // Request code 999 brings control back to onActivityResult(), which
                            // checks the order status.
                            getUtils().jump(ShouYinTaiActivity.class,999);

                        } catch (JSONException e) {
                            // A malformed reply is only printed, leaving the user on this screen
                            // with no message.
                            e.printStackTrace();
                        }
                    }
                } else if (p.getCode().equals("400001")) {
                    // Code "400001" logs the user out through LoginActivity.outlogin(); any other
                    // failure shows the server's message.
                    LoginActivity.outlogin();
                } else {
                    getUtils().toast(p.getMsg());
                }
            }
        });
        request.postJson();
    }
    String orderCode ;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code, including a cancel, triggers the status check, so the outcome is read
        // from the server rather than from the cashier screen.
        if (requestCode == 999) {
            checkPayStatus();
        }
    }
    //根据订单号查询支付状态
    private void checkPayStatus() {
        getRequestManager().postfindByOrderCode(SPUtils.init(getActivity()).getString("orderCode"), new YunRequestCallback() {
            @Override
            public void onResult(YunParser p) throws Exception {
                printLog("根据订单号查询支付状态：" + p.getJson());
                if (p.isSuccess()) {
                    if (!p.isEmptyJsonObject("data")) {
                        String payStatus = p.getString("payStatus");
                        // Only payStatus "1" counts as paid; any other value, e.g. "0", toasts
                        // failure. On success just the balance labels are refreshed; the record
                        // list is not reloaded.
                        if (payStatus.equals("1")){
                            getUtils().toast("支付成功");
                            user();
                        }else {
                            getUtils().toast("支付失败");

                        }



                    }
                } else if (p.getCode().equals("400001")) {
                    LoginActivity.outlogin();
                } else {
                    getUtils().toast(p.getMsg());
                }
            }
        });

    }
    //用户信息
    private void user() {
        // Fetches user info and writes the live balance into both labels; the SPUtils copy read in
        // initView() is left as it was.
        getRequestManager().postSelectInfo(new YunRequestCallback() {
            @Override
            public void onResult(YunParser p) throws Exception {
                printLog("用户信息：" + p.getJson());
                if (p.isSuccess()) {
                    if (!p.isEmptyJsonObject("data")) {
                        String balance = p.getString("balance");
                        tv_balance.setText(balance);
                        tv_balance2.setText(balance);
                    }
                } else if (p.getCode().equals("400001")) {
                    LoginActivity.outlogin();
                } else {
                    getUtils().toast(p.getMsg());
                }
            }
        });

    }


    @Override
    public void initData() throws Exception {


    }
    //监听下面充值金额RadioGroup
    private class OnMyManholeStateTwoCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Picking 1000 or 3000 clears the top group, sets the amount and moves the cursor to
            // the end, e.g. position 4 for "1000".
            switch (checkedId) {
                case R.id.rb_twelve:
                    if (rb_twelve.isChecked()) {
                        // clearCheck() on the other group calls that group's listener with -1,
                        // which matches none of its cases, so the amount just set here is kept.
                        rg_manhole_state_one.clearCheck();
                    }
                    et_amount.setText("1000");
                    et_amount.setSelection(et_amount.getText().length());
                    break;
                case R.id.rb_twentyfour:
                    if (rb_twentyfour.isChecked()) {
                        rg_manhole_state_one.clearCheck();                    }
                    et_amount.setText("3000");
                    et_amount.setSelection(et_amount.getText().length());
                    break;
            }
        }
    }
    //监听上面充值金额RadioGroup
    private class OnMyManholeStateOneCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Picking 100, 300 or 500 clears the bottom group and sets the amount, mirroring the
            // bottom listener.
            switch (checkedId) {
                case R.id.rb_one:
                    if (rb_one.isChecked()) {
                        rg_manhole_state_two.clearCheck();
                    }
                    et_amount.setText("100");
                    et_amount.setSelection(et_amount.getText().length());
                    break;
                case R.id.rb_three:
                    if (rb_three.isChecked()) {
                        rg_manhole_state_two.clearCheck();
                    }
                    et_amount.setText("300");
                    et_amount.setSelection(et_amount.getText().length());
                    break;
                case R.id.rb_six:
                    if (rb_six.isChecked()) {
                        rg_manhole_state_two.clearCheck();
                    }
                    et_amount.setText("500");
                    et_amount.setSelection(et_amount.getText().length());
                    break;
            }
        }
    }
    @Override
    public void initTitleBar() throws Exception {

    }

}
