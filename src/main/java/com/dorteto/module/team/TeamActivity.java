/*
 * Shows the user's team summary: total group, person and down-user counts, today's and yesterday's
 * figures, and the stored grade name. onCreate sets the layout and calls init; initView binds the
 * views and reads the grade name from preferences, and initData turns on the progress indicator
 * and sends two independent requests whose callbacks each fill their own views. Only the
 * team-total callback turns the indicator off, so its lifetime follows that request alone. Tapping
 * ll_1 opens MemberDetailsActivity.
 */
package com.dorteto.module.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.utils.SPUtils;
import com.core.view.titlebar.MTitleBar;
import com.dorteto.R;
import com.dorteto.base.YunActivity;
import com.dorteto.common.view.titlebar.YunTitleBarAdapter;
import com.dorteto.module.login.LoginActivity;
import com.dorteto.net.YunParser;
import com.dorteto.net.YunRequestCallback;

public class TeamActivity extends YunActivity {
    private final static String TAG = "TeamActivity";

    private MTitleBar titleBar;
    private TextView tv_phone;
    private TextView tv_gradeName;
    ImageView iv_grade;
    private TextView tv_name;
    private TextView tv_groupCount;
    private TextView tv_personCount;
    private TextView tv_downUserCount;
    private TextView tv_groupCount_today;
    private TextView tv_personCount_today;
    private TextView tv_downUserCount_today;
    private TextView tv_groupCount_yesterday;
    private TextView tv_personCount_yesterday;
    private TextView tv_downUserCount_yesterday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team);
        init();
    }

    @Override
    public void initView() throws Exception {

        titleBar = findViewById(R.id.titleBar);
        tv_phone = findViewById(R.id.tv_phone);
        tv_gradeName = findViewById(R.id.tv_gradeName);
        iv_grade = findViewById(R.id.iv_grade);
        tv_name = findViewById(R.id.tv_name);
        tv_groupCount = findViewById(R.id.tv_groupCount);
        tv_personCount = findViewById(R.id.tv_personCount);
        tv_downUserCount = findViewById(R.id.tv_downUserCount);

        tv_groupCount_today = findViewById(R.id.tv_groupCount_today);
        tv_personCount_today = findViewById(R.id.tv_personCount_today);
        tv_downUserCount_today = findViewById(R.id.tv_downUserCount_today);

        tv_groupCount_yesterday = findViewById(R.id.tv_groupCount_yesterday);
        tv_personCount_yesterday = findViewById(R.id.tv_personCount_yesterday);
        tv_downUserCount_yesterday = findViewById(R.id.tv_downUserCount_yesterday);

        findViewById(R.id.ll_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the member list, where members can be filtered by grade.
                getUtils().jump(new Intent(TeamActivity.this,MemberDetailsActivity.class));
            }
        });

        // Reads the grade name saved in preferences; nothing here fetches it, so it must have been
        // stored earlier, and if getString returns null the concatenation below shows the word
        // null.
        String gradeName = SPUtils.init(TeamActivity.this.getActivity()).getString("gradeName");
        SPUtils.init(TeamActivity.this.getActivity()).getString("grade");
        tv_gradeName.setText(""+gradeName);
    }


    @Override
    public void initData() throws Exception {
        // Turned off only in requestTeam's callback, on both its success and failure paths, so the
        // indicator does not wait for requestTodayDetail.
        getUtils().progress(true);
        // Neither call waits on the other's reply here; each callback writes only its own views,
        // so reply order does not matter.
        requestTeam();
        requestTodayDetail();
    }

    private void requestTeam() {
        getRequestManager().postSelectTeam(new YunRequestCallback() {
            @Override
            public void onResult(YunParser parser) throws Exception {
                printLog("团队："+parser.getJson());
                if (parser.isSuccess()) {
                    if(!parser.isEmptyJsonObject("data")){

                        // Values are shown exactly as returned by getString, with no conversion or
                        // formatting.
                        String groupCount = parser.getString("groupCount");
                        String personCount = parser.getString("personCount");
                        String downUserCount = parser.getString("downUserCount");
                        tv_downUserCount.setText(downUserCount);
                        tv_groupCount.setText(groupCount);
                        tv_personCount.setText(personCount);


                    }
                    // Runs whether or not data was empty, so an empty reply still clears the
                    // indicator.
                    getUtils().progress(false);

                } else{

                    getUtils().toast(parser.getMsg());
                    getUtils().progress(false);
                }


            }
        });

    }
    private void requestTodayDetail() {
        getRequestManager().postSelectTodayDetail(new YunRequestCallback() {
            @Override
            public void onResult(YunParser parser) throws Exception {
                printLog("今日昨日详情："+parser.getJson());
                if (parser.isSuccess()) {
                    if(!parser.isEmptyJsonObject("data")){
                        // Today's and yesterday's figures come from one reply, under separate
                        // today and yesterday keys for groups, persons and down users.
                        tv_groupCount_today.setText(parser.getString("todayGroupCount"));
                        tv_personCount_today.setText(parser.getString("todayPersonCount"));
                        tv_downUserCount_today.setText(parser.getString("todayDownUserCount"));

                        tv_personCount_yesterday.setText(parser.getString("yesterdayPersonCount"));
                        tv_groupCount_yesterday.setText(parser.getString("yesterdayGroupCount"));
                        tv_downUserCount_yesterday.setText(parser.getString("yesterdayDownUserCount"));

                    }
                }else if(parser.getCode().equals("400001")){
                    LoginActivity.outlogin();
                }  else{

                    getUtils().toast(parser.getMsg());
                }

            }
        });

    }

    @Override
    public void initTitleBar() throws Exception {
        titleBar.load(new YunTitleBarAdapter.Builder(getContext())
                .setTitle("团队")
                .build());
    }
}
