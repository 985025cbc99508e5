/*
 * Advertising-package withdrawal screen with the same flow as the balance screen. The amount comes
 * from the intent, the card list is fetched into beans, and submit needs a non-empty card list and
 * a non-empty input. The only amount check is that it is positive, so neither the balance nor
 * multiples of 100 limit it. The amount and type code "4" are saved through SPUtils before
 * PayDialog opens.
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
import com.dorteto.module.utils.Util_View;
import com.dorteto.net.RequestManager;

import java.util.ArrayList;

/**
 * 广告包提现
 */
public class CashOutGuanggbActivity extends YunActivity implements View.OnClickListener {
    private MTitleBar titleBar;
    private TextView tvCanCashOut, tvSubmit, tvAllCashOut, tvCashConfig, tvCard, tvCardInfo;
    private EditText etCash;
    private ImageView ivBank;
    /**
     * Parsed from the intent in onCreate. Here it is only displayed and copied by withdraw-all,
     * not used to cap the entered amount.
     */
    private double cash = 0;
    ArrayList<CardBean> beans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_out_guanggaobao);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        // Requires a numeric "cash" string in the intent; a missing or malformed value makes
        // parseDouble throw.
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
        // Shows the balance as a double string, e.g. "120.0". This depends on initView having
        // assigned tvCanCashOut.
        tvCanCashOut.setText(cash + "");
        getCardData();

    }

    private void getCardData() {
        getRequestManager().requestCardData(new RequestManager.YunRequestManagerCallback() {
            @Override
            public void onReceived(Object object) {
                // Stores the card list that the submit branch checks; until it arrives, submit
                // shows the bind-card toast.
                beans = (ArrayList<CardBean>) object;
            }
        });
    }

    @Override
    public void initTitleBar() throws Exception {
        titleBar.load(new YunTitleBarAdapter.Builder(this)
                .setTitle("广告包提现")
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
                etCash.setText(cash + "");
                etCash.setSelection(etCash.getText().length());
                break;
            case R.id.tv_submit:
                // A null or empty card list stops the submit before the input is read.
                if (beans == null || beans.size() < 1) {
                    getUtils().toast("请先绑定您的银行卡信息！");
                } else {
                    if (Util_View.isClickAllowed()) {
                        String cashOut = etCash.getText().toString();
                        if (cashOut.isEmpty()) {
                            getUtils().toast("请输入提现金额");
                            return;
                        }

                        // Saved before parsing, so an unparseable or non-positive entry is still
                        // written.
                        SPUtils.init(getActivity()).putString("cashOut", cashOut);
                        SPUtils.init(getActivity()).putString("tixiantype","4");
                        try {
                            double enterCash = Double.parseDouble(cashOut);
                            // Any positive value passes, e.g. 0.01 or an amount larger than the
                            // balance; 0 and negative values show the toast.
                            if (enterCash > 0) {

                                new PayDialog().showAllowingStateLoss(getSupportFragmentManager(), "PayDialog");

                            } else {
                                getUtils().toast("请输入正确的数字");
                            }
                        } catch (Exception e) {
                            // Non-numeric text such as "abc" ends here with the same message.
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


}
