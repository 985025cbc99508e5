/*
 * Points withdrawal screen built on the same flow as the other withdrawal screens. The intent
 * supplies the available points, the card list is loaded into beans, and submit checks for a card
 * and a non-empty positive amount. It then saves the amount with type code "3" through SPUtils and
 * opens PayDialog, with no upper bound or multiple rule on the amount. cashOut posts a withdrawal
 * request with the given amount and the user's token, and on success or failure shows a prompt
 * whose confirm button opens PayDialog.
 */
package com.dorteto.module.cashout;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.utils.SPUtils;
import com.core.utils.StatusBarUtil;
import com.core.view.dialog.MessageDialog;
import com.core.view.titlebar.MTitleBar;
import com.dorteto.R;
import com.dorteto.base.YunActivity;
import com.dorteto.common.view.titlebar.YunTitleBarAdapter;
import com.dorteto.module.Dialog.PayDialog;
import com.dorteto.module.card.CardActivity;
import com.dorteto.module.card.bean.CardBean;
import com.dorteto.module.utils.Util_View;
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
 * 积分提现CashOutJifenActivity
 */
public class CashOutJifenActivity extends YunActivity implements View.OnClickListener {
    private MTitleBar titleBar;
    private TextView tvCanCashOut, tvSubmit, tvAllCashOut, tvCashConfig, tvCard, tvCardInfo;
    private EditText etCash;
    private ImageView ivBank;
    /**
     * Available points from the intent. They are displayed and copied by withdraw-all, but not
     * compared with the entered amount.
     */
    private double cash = 0;
    ArrayList<CardBean> beans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_outjifen);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        // Needs a numeric "cash" string in the intent; otherwise parseDouble throws before init
        // runs.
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
        tvCanCashOut.setText(cash + "");
        getCardData();

    }

    private void getCardData() {
        getRequestManager().requestCardData(new RequestManager.YunRequestManagerCallback() {
            @Override
            public void onReceived(Object object) {
                // Submit reads this list, and while it is still null the bind-card toast appears.
                beans = (ArrayList<CardBean>) object;
            }
        });
    }

    @Override
    public void initTitleBar() throws Exception {
        titleBar.load(new YunTitleBarAdapter.Builder(this)
                .setTitle("积分提现")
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
                if (beans == null || beans.size() < 1) {
                    getUtils().toast("请先绑定您的银行卡信息！");
                } else {
                    if (Util_View.isClickAllowed()) {
                        String cashOut = etCash.getText().toString();
                        if (cashOut.isEmpty()) {
                            // The empty-input message asks for points rather than an amount.
                            getUtils().toast("请输入提现积分");
                            return;
                        }
                        // Written before parsing, so rejected entries are saved too.
                        SPUtils.init(getActivity()).putString("cashOut", cashOut);
                        SPUtils.init(getActivity()).putString("tixiantype","3");
                        try {
                            double enterCash = Double.parseDouble(cashOut);
                            // Accepts any positive number, e.g. 1.5 or more than the shown points;
                            // 0 or less shows the toast.
                            if (enterCash > 0) {
                                new PayDialog().showAllowingStateLoss(getSupportFragmentManager(), "PayDialog");
                            } else {
                                getUtils().toast("请输入正确的数字");
                            }
                        } catch (Exception e) {
                            // Unparseable text such as "abc" shows the same message as a
                            // non-positive entry.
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
     * The parameter shadows the cash field, so the amount sent is the argument. For example, 200
     * is sent as "200.0" because of double-to-string concatenation.
     */
    private void cashOut(double cash) {
        Map<String, String> map = new HashMap<>();
        map.put("amount", cash + "");
        map.put("type", "3");

        printLog("提现...");
        YunRequest request = new YunRequest(getContext());
        request.setTag("提现");
        request.addToken(getUserDB().getUserInfo().getToken());
        request.setUrl("https://shop.example/user/withdraw/pay");
        request.addJsonParams(map);
        // Runs once the response is parsed. On success with non-empty data it shows the server's
        // form text, and on failure the server message, each with a confirm that opens PayDialog
        // and a cancel that does nothing.
        request.callback(new YunRequestCallback() {
            @Override
            public void onResult(YunParser parser) throws Exception {
                printLog(parser.getJson());
                if (parser.isSuccess()) {
                    // A successful response whose data object is empty shows nothing.
                    if (!parser.isEmptyJsonObject("data")) {
                        String dataJson = null;
                        try {
                            // getString on an object value returns its JSON text, which is parsed
                            // again to read "form". If data is not an object or has no form key, a
                            // JSONException is thrown, its stack trace is printed and no dialog
                            // appears.
                            dataJson = new JSONObject(parser.getJson()).getString("data");
                            String form = new JSONObject(dataJson).getString("form");
                            getUtils().message("温馨提示", form, "下次再说", "继续提现", false, new MessageDialog.OnDialogButtonClickListener() {
                                @Override
                                public void onConfirm() {
                                    new PayDialog().showAllowingStateLoss(getSupportFragmentManager(), "PayDialog");
                                }

                                @Override
                                public void onCancel() {

                                }
                            });

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                } else {
                    getUtils().message("温馨提示", parser.getMsg(), "下次再说", "继续提现", false, new MessageDialog.OnDialogButtonClickListener() {
                        @Override
                        public void onConfirm() {
                            new PayDialog().showAllowingStateLoss(getSupportFragmentManager(), "PayDialog");

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }
        });
        // The request is sent only here, after the tag, token, URL, parameters and callback have
        // been set.
        request.postJson();
    }

}
