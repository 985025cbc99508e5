/*
 * Lists the membership grades returned by postGradeInfo in a spinner and, on a tap, creates an
 * order for the selected grade and opens ShouYinTaiActivity for it. The spinner listener records
 * selectedPosition and writes the price and name onto the button, and the tap reads gradeBeans at
 * that position and posts its id to the vip create endpoint. On a successful create reply,
 * orderType "2" and the returned orderCode go into SPUtils before the jump, because
 * ShouYinTaiActivity reads them from there in onCreate.
 */
package com.dorteto.module.upgrade;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.core.utils.SPUtils;
import com.core.view.titlebar.MTitleBar;
import com.dorteto.R;
import com.dorteto.base.YunActivity;
import com.dorteto.common.view.titlebar.YunTitleBarAdapter;
import com.dorteto.module.login.LoginActivity;
import com.dorteto.net.YunParser;
import com.dorteto.net.YunRequest;
import com.dorteto.net.YunRequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeActivity extends YunActivity {
    private static final String TAG = "UpgradeActivity";

    private MTitleBar titleBar;
    private TextView tv_upgrade;
    private Spinner spinner;
    private List<GradeBean> gradeBeans=new ArrayList<>();
    /**
     * Index into gradeBeans taken from the last spinner selection; it starts at 0.
     */
    int selectedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);
        init();
    }

    @Override
    public void initView() throws Exception {
        titleBar = findViewById(R.id.titleBar);
        tv_upgrade=findViewById(R.id.tv_upgrade);
        tv_upgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index refers to gradeBeans, which must be the list the spinner adapter was
                // built from. Before a grade reply has filled it, the tap does nothing.
                if (gradeBeans.isEmpty()) return;
                GradeBean gradeBean=gradeBeans.get(selectedPosition);
                String id= gradeBean.getId();
                createOrder(id);
            }
        });

        spinner = findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectedPosition=i;
                GradeBean gradeBean=gradeBeans.get(i);
                // The button text is the money, the fixed label and then the name; for example,
                // money 99 and name Gold give "99 元升级Gold".
                tv_upgrade.setText(gradeBean.getMoney()+" 元升级"+ gradeBean.getName());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void initData() throws Exception {
        requestGradeInfo();
    }

    /**
     * The request details are inside getRequestManager().postGradeInfo; this callback parses the
     * reply's data array into GradeBean entries with fastjson. onResult is declared to throw, so a
     * JSONException from a malformed reply goes to the callback's caller instead of being caught
     * here. Code 400001 logs the user out, and other failures show the server message.
     */
    private void requestGradeInfo(){
        getRequestManager().postGradeInfo(new YunRequestCallback(){
            @Override
            public void onResult(YunParser parser) throws Exception {
                printLog("等级价格信息："+parser.getJson());
                if(parser.isSuccess()){
                    if(!parser.isEmptyJsonObject("data")){
                        JSONObject jsonObject =new JSONObject(parser.getJson());
                        String data = jsonObject.getString("data");
                        // The list is replaced before the new adapter is set, so selectedPosition keeps
                        // indexing the same entries the spinner shows.
                        gradeBeans = JSON.parseArray(data, GradeBean.class);
                        MySpinnerAdapter myAdapter = new MySpinnerAdapter(UpgradeActivity.this, gradeBeans);
                        spinner.setAdapter(myAdapter);
                    }
                }else{
                    if(parser.getCode().equals("400001")){
                        LoginActivity.outlogin();
                    }else{
                        getUtils().toast(parser.getMsg());
                    }
                }
            }
        });
    }

    @Override
    public void initTitleBar() throws Exception {
        titleBar.load(new YunTitleBarAdapter.Builder(getContext())
                .setTitle("会员升级").build());
    }

    /**
     * Posts gradeId with a fixed orderType "2" as a JSON body with the user token. The jump
     * happens only when data holds an orderCode, and both SPUtils writes come before it so that
     * ShouYinTaiActivity finds them when it starts.
     */
    private void createOrder(String gradeId) {
        Map<String,String> params=new HashMap<>();
        params.put("gradeId",gradeId);
        params.put("orderType","2");
        YunRequest request=new YunRequest( getContext());
        request.setUrl("https://pay.example/orderpay/payOrder/vip/create");
        request.addToken(getUserDB().getUserInfo().getToken());
        request.addJsonParams(params);
        request.callback(new YunRequestCallback() {
            @Override
            public void onResult(YunParser parser) {
                printLog("创建订单：" + parser.getJson());
                getUtils().progress(false);
                if (parser.isSuccess()) {
                    if (!parser.isEmptyJsonObject("data")) {
                        try {
                            JSONObject jsonObject=new JSONObject(parser.getJson());
                            String data =jsonObject.getString("data");
                            JSONObject dataObject=new JSONObject(data);
                            String orderCode =dataObject.getString("orderCode");
                            SPUtils.init(UpgradeActivity.this).putString("orderType","2");
                            SPUtils.init(UpgradeActivity.this).putString("orderCode",orderCode);
                            getUtils().jump(ShouYinTaiActivity.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                else{
                    if(parser.getCode().equals("400001")){
                        LoginActivity.outlogin();
                    }else{
                        getUtils().toast(parser.getMsg());
                    }
                }
            }
        });
        request.postJson();
    }
}
