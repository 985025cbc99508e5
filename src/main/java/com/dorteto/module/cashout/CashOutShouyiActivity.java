/*
 * Shows the amount available for withdrawal, lets the user type an amount or fill in the whole
 * balance, and opens a PayDialog to continue. onCreate reads the "cash" extra before init().
 * initData displays that amount and requests the user's bank cards asynchronously into beans.
 * onClick allows submission only when beans is non-empty, the click check passes and the entry is
 * a positive number, and it stores the entry in SPUtils before showing the dialog.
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

public class CashOutShouyiActivity extends YunActivity implements View.OnClickListener {

    private MTitleBar titleBar;
    private TextView tvCanCashOut, tvAllCashOut, tvCashConfig, tvCard, tvCardInfo;
    private EditText etCash;
    /**
     * Available balance from the launching intent; the fill-all button also copies it into the
     * input.
     */
    private double cash = 0.0;
    private ImageView ivBank;
    private TextView tvSubmit;
    /**
     * Cards returned by the card request. It stays null until that callback arrives, and submit
     * treats null and empty the same way, as no bound card.
     */
    ArrayList<CardBean> beans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_outshouyi);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        // The intent must carry a numeric string extra "cash". A missing or non-numeric value
        // makes parseDouble throw here, before init() runs.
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
        // This is double-to-string concatenation, so a balance of 10 shows as "10.0" and 12.5
        // shows as "12.5".
        tvCanCashOut.setText(cash + "");
        getCardData();
    }

    private void getCardData() {
        getRequestManager().requestCardData(new RequestManager.YunRequestManagerCallback() {
            @Override
            public void onReceived(Object object) {
                beans = (ArrayList<CardBean>) object;
            }
        });
    }


    @Override
    public void initTitleBar() throws Exception {
        titleBar.load(new YunTitleBarAdapter.Builder(this)
                .setTitle("收益提现")
                .setBackgroundColor(getResources().getColor(R.color.white))
                .setLeftResourceId(R.mipmap.ic_back_black)
                .setTitleColor(getResources().getColor(R.color.black))
                .setRightTextColor(getResources().getColor(R.color.black))
                .build());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_card:
                getUtils().jump(CardActivity.class);
                break;
            case R.id.tv_cash_out_all:
                etCash.setText(cash + "");
                // Moves the cursor to the end of the filled-in amount so further typing appends to
                // it.
                etCash.setSelection(etCash.getText().length());
                break;
            case R.id.tv_submit:
                if (beans == null || beans.size() < 1) {
                    getUtils().toast("请先绑定您的银行卡信息！");
                    return;
                }
                if (!Util_View.isClickAllowed()) return;
                String cashOut = etCash.getText().toString();
                if (cashOut.isEmpty()) {
                    getUtils().toast("请输入提现收益");
                    return;
                }
                // Both values are written before the amount is validated, so an entry such as "0"
                // or "abc" still overwrites the stored "cashOut" even though no dialog opens.
                SPUtils.init(getActivity()).putString("cashOut", cashOut);
                SPUtils.init(getActivity()).putString("tixiantype", "2");
                try {
                    // Only strictly positive amounts open the dialog. "0" and "-5" fail the
                    // comparison, and "abc" throws NumberFormatException, which the catch answers
                    // with the same toast.
                    if (Double.parseDouble(cashOut) > 0) {
                        new PayDialog().showAllowingStateLoss(getSupportFragmentManager(), "PayDialog");
                    } else {
                        getUtils().toast("请输入正确的数字");
                    }
                } catch (Exception e) {
                    getUtils().toast("请输入正确的数字");
                }
                break;
        }
    }

}
