/*
 * Shows a list of team members filtered by a grade picked from a spinner. initData asks for the
 * unfiltered list (empty grade) and for the grade list; the grade reply fills the spinner, and
 * each selection clears the shown rows and requests that grade's members. The member reply
 * replaces beans and hands it to whichever adapter the adapter field holds when the reply arrives,
 * so the selection handler and the reply share those two fields.
 */
package com.dorteto.module.team;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.alibaba.fastjson.JSON;
import com.core.view.titlebar.MTitleBar;
import com.dorteto.R;
import com.dorteto.base.YunActivity;
import com.dorteto.common.view.titlebar.YunTitleBarAdapter;
import com.dorteto.module.login.LoginActivity;
import com.dorteto.module.team.adapter.MemberDetailsAdapter;
import com.dorteto.module.team.bean.MemberDetailsBean;
import com.dorteto.module.upgrade.GradeBean;
import com.dorteto.module.upgrade.MySpinnerAdapter;
import com.dorteto.net.RequestManager;
import com.dorteto.net.YunParser;
import com.dorteto.net.YunRequestCallback;
import com.dorteto.widget.RefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MemberDetailsActivity extends YunActivity {


    private MTitleBar titleBar;
    private RefreshView refreshView;
    private MemberDetailsAdapter adapter;
    private Spinner spinner;
    private List<GradeBean> gradeBeans = new ArrayList<>();
    GradeBean gradeBean;
    GradeBean gradeBean2;

    ArrayList<MemberDetailsBean> beans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memberdetails);

        adapter = new MemberDetailsAdapter(R.layout.item_memberdetails,null);


        init();


    }

    @Override
    public void initView() throws Exception {
        titleBar = findViewById(R.id.title);

        refreshView = findViewById(R.id.refreshview);
        refreshView.setRefreshListener(new RefreshView.OnRefreshListener() {
            @Override
            public void onLoadData() {
            }


        });
        // With both off, data arrives through initData and the spinner rather than through
        // onLoadData, which does nothing.
        refreshView.setRefreshEnable(false);
        refreshView.setLoadMoreEnable(false);

        spinner = findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                // position indexes gradeBeans, which requestGradeInfo replaces with the same list
                // it gives the spinner adapter, so the two stay aligned.
                GradeBean bean = gradeBeans.get(position);

                if(beans.size()!=0){
                    beans.clear();
                }

                // The request starts before the adapter is replaced below; its reply reads the
                // adapter field when it arrives, so a reply that comes after this handler finishes
                // lands in the new adapter.
                getDetailsData(bean.getGrade());

                adapter = new MemberDetailsAdapter(R.layout.item_memberdetails,null);
                refreshView.setAdapter(adapter);
                // Shows the cleared list at once, so rows from the previous grade disappear while
                // the new request is pending.
                refreshView.handleSuccess(adapter,beans);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        refreshView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void initData() throws Exception {

        getDetailsData("");
        requestGradeInfo();
    }

    private void requestGradeInfo() {
        getRequestManager().postALLGradeInfo(new YunRequestCallback() {
            @Override
            public void onResult(YunParser parser) throws Exception {
                printLog("等级："+parser.getJson());

                if (parser.isSuccess()) {
                    // The grade list sits at data.records; it is reached by parsing the raw JSON
                    // twice and then read into GradeBean objects.
                    if(!parser.isEmptyJsonObject("data")){
                        JSONObject jsonObject = new JSONObject(parser.getJson());
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject_data = new JSONObject(data);
                        String records = jsonObject_data.getString("records");
                        gradeBeans = JSON.parseArray(records, GradeBean.class);

                        MySpinnerAdapter spinnerAdapter = new MySpinnerAdapter(MemberDetailsActivity.this, gradeBeans);
                        // Setting the adapter normally makes the spinner report its first item as
                        // selected, which starts a filtered request on top of the unfiltered one
                        // from initData.
                        spinner.setAdapter(spinnerAdapter);
                    }
                } else if(parser.getCode().equals("400001")){
                    LoginActivity.outlogin();
                }else {
                    getUtils().toast(parser.getMsg());
                }

            }
        });

    }

    private void getDetailsData(String grade){
        getRequestManager().requestSelectMemberList(grade, new RequestManager.YunRequestManagerCallback() {
            @Override
            public void onReceived(Object data) {
                // Replaces the list reference rather than filling it, so the clear in the
                // selection handler empties only the list shown before this reply.
                beans = (ArrayList<MemberDetailsBean>) data;
                refreshView.handleSuccess(adapter,beans);
            }
        });
    }

    @Override
    public void initTitleBar() throws Exception {
        titleBar.load(new YunTitleBarAdapter.Builder(getContext())
                .setTitle("会员明细")
                .build());
    }
}
