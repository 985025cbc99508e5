/*
 * Balance withdrawal screen. It reads the withdrawable amount from the launching intent, shows it,
 * and fetches the user's bank cards into beans. Submitting needs a non-empty card list and input;
 * the amount is saved with type code "1" through SPUtils and must be positive, no more than the
 * balance and a multiple of 100 before PayDialog opens. Each failed check shows a toast instead.
 * The card row opens CardActivity, and the withdraw-all link copies the balance into the input.
 */
package com.dorteto.module.cashout;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.utils.SPUtils;
import com.core.utils.StatusBarUtil;
import com.core.view.titlebar.MTitleBar;
import com.dorteto.R;
import com.dorteto.base.YunActivity;
import com.dorteto.common.view.titlebar.YunTitleBarAdapter;
import com.dorteto.module.Dialog.PayDialog;
import com.dorteto.module.card.CardActivity;
import com.dorteto.module.card.bean.CardBean;
import com.dorteto.module.login.LoginActivity;
import com.dorteto.module.utils.Util_View;
import com.dorteto.net.RequestManager;
import com.dorteto.net.YunParser;
import com.dorteto.net.YunRequestCallback;

import java.util.ArrayList;

/**
 * 余额提现
 */
public class CashOutActivity extends YunActivity implements View.OnClickListener {
    private MTitleBar titleBar;
    private TextView tvCanCashOut, tvSubmit, tvAllCashOut, tvCashConfig, tvCard, tvCardInfo;
    private EditText etCash;
    private ImageView ivBank;
    /**
     * Withdrawable balance, parsed once in onCreate and used both for display and as the upper
     * limit on submit.
     */
    private double cash = 0;
    /**
     * Stays null until the card request answers, so a submit before then gets the same toast as
     * having no card.
     */
    ArrayList<CardBean> beans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_out);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        // The launching intent must carry a numeric string under "cash"; if it is missing or not a
        // number, parseDouble throws and onCreate does not complete. It is parsed before init so
        // that initData can show it.
        cash = Double.parseDouble(getIntent().getStringExtra("cash"));
        init();
    }


    @Override
    public void initView() throws Exception {
        titleBar = findViewById(R.id.titleBar);
        tvCanCashOut = findViewById(R.id.tv_can_cash_out);
        tvAllCashOut = findViewById(R.id.tv_cash_out_all);
        tvCashConfig = findViewById(R.id.tv_cash_config);
        etCash = findViewById(R.id.et_cash_out);
        tvCard = findViewById(R.id.tv_card);
        tvCardInfo = findViewById(R.id.tv_card_info);
        ivBank = findViewById(R.id.iv_card);
        tvSubmit = findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);
        tvAllCashOut.setOnClickListener(this);


        findViewById(R.id.rl_card).setOnClickListener(this);
    }

    @Override
    public void initData() throws Exception {
        // Concatenating a double gives text such as "500.0", not "500". tvCanCashOut is assigned
        // in initView, so initView has to run before this.
        tvCanCashOut.setText(cash + "");
        getCardData();

    }

    private void getCardData() {
        getRequestManager().requestCardData(new RequestManager.YunRequestManagerCallback() {
            @Override
            public void onReceived(Object object) {
                // The received object replaces beans, which onClick checks on every submit.
                beans = (ArrayList<CardBean>) object;
            }
        });
    }

    @Override
    public void initTitleBar() throws Exception {
        titleBar.load(new YunTitleBarAdapter.Builder(this)
                .setTitle("余额提现")
                .setBackgroundColor(getResources().getColor(R.color.white))
                .setLeftResourceId(R.mipmap.ic_back_black)
                .setTitleColor(getResources().getColor(R.color.black))
                .setRightTextColor(getResources().getColor(R.color.black))
                .build());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cash_out_all:
                // Fills the input with the full balance, e.g. "500.0", which parses back to 500.0
                // and passes the checks below when it is a multiple of 100; the caret is then
                // moved to the end.
                etCash.setText(cash + "");
                etCash.setSelection(etCash.getText().length());
                break;
            case R.id.tv_submit:
                if (beans == null || beans.size() < 1) {
                    getUtils().toast("请先绑定您的银行卡信息！");
                } else {
                    // When isClickAllowed returns false, the tap is ignored without any message.
                    if (Util_View.isClickAllowed()) {
                        String cashOut = etCash.getText().toString();
                        if (cashOut.isEmpty()) {
                            getUtils().toast("请输入提现金额");
                            return;
                        }
                        // The amount and type code "1" are stored before the number is parsed, so
                        // they are saved even when the checks below reject it.
                        SPUtils.init(this).putString("cashOut", cashOut);
                        SPUtils.init(getActivity()).putString("tixiantype","1");
                        try {
                            double enterCash = Double.parseDouble(cashOut);
                            if (enterCash > 0) {
                                if (enterCash <= cash) {
                                    // With a balance of 500, 300 gives 300 % 100 = 0 and opens the
                                    // dialog. 250 leaves 50 and 300.5 leaves 0.5, and both show
                                    // the multiple-of-100 toast.
                                    if (enterCash % 100 == 0) {
                                        new PayDialog().showAllowingStateLoss(getSupportFragmentManager(), "PayDialog");
                                    } else {
                                        getUtils().toast("请确认您输入的金额是否为100的整数倍");
                                    }
                                } else {
                                    getUtils().toast("输入的数字不可大于可提现金额");
                                }
                            } else {
                                getUtils().toast("请输入正确的数字");
                            }
                        } catch (Exception e) {
                            // Text that parseDouble cannot read, such as "abc" or ".", ends here
                            // with the same toast as a non-positive amount.
                            getUtils().toast("请输入正确的数字");
                        }
                    }
                }
                break;
            case R.id.rl_card:
                getUtils().jump(CardActivity.class);
                break;
        }
    }

    /**
     * Posts a user-info request and, on success with non-empty data, shows the returned balance.
     * Code 400001 logs the user out, and other failures toast the server message.
     */
    private void userinfo() {
        getRequestManager().postSelectInfo(new YunRequestCallback() {
            @Override
            public void onResult(YunParser parser) throws Exception {
                printLog("用户信息：" + parser.getJson());
                if (parser.isSuccess()) {
                    if (!parser.isEmptyJsonObject("data")) {
                        String balance = parser.getString("balance");
                        tvCanCashOut.setText("" + balance);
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




}
