/*
 * Loads the group-buying ranking into a RefreshView through RankAdapter, with load-more off. The
 * first load in initData and every pull both run selectuserGroupRank. It empties the shared
 * pinrankbeans list and requests the ranking. It then reads the nested "data" object and parses
 * its "userGroupRankVos" string into RankBean rows for handleSuccess. A failed response shows the
 * server message through handleFailure.
 */
package com.dorteto.module.ranking;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorteto.R;
import com.dorteto.base.YunFragment;
import com.dorteto.net.YunParser;
import com.dorteto.net.YunRequestCallback;
import com.dorteto.widget.RefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PinRankFragment extends YunFragment implements View.OnClickListener{
    private RefreshView refreshView;


    /**
     * Rows handed to the RefreshView. The list is cleared before each request and replaced by the
     * parsed list on success.
     */
    private List<RankBean> pinrankbeans = new ArrayList<>();
    RankAdapter  adapter;
    TextView tv_zhi;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rank, null, false);
        tv_zhi = view.findViewById(R.id.tv_zhi);

        refreshView = view.findViewById(R.id.refreshview1);
        adapter = new RankAdapter(R.layout.item_ranking, null);
        refreshView.setAdapter(adapter);

        refreshView.setRefreshListener(new RefreshView.OnRefreshListener() {
            @Override
            public void onLoadData() {
               selectuserGroupRank();
            }
        });
        // The ranking arrives whole in one response, so only pull-to-refresh is kept.
        refreshView.setLoadMoreEnable(false);

        return view;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {

        selectuserGroupRank();

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();

    }

    @Override
    public void updateData() {

    }


    @Override
    public void onResume() {
        super.onResume();
    }


    //拼团排行
    private void selectuserGroupRank() {
        pinrankbeans.clear();
        getRequestManager().userGroupRankData( new YunRequestCallback() {
            @Override
            public void onResult(YunParser parser) throws Exception {
                printLog("获取拼团排行榜信息：" + parser.getJson());
                if (parser.isSuccess()) {
                    String data = parser.getJson();
                    JSONObject jsonObject = new JSONObject(data);
                    // "data" is taken as JSON text and parsed a second time into an object. A
                    // missing key makes getString throw out of onResult.
                    String result = jsonObject.getString("data");
                    JSONObject dataObject = new JSONObject(result);
                    String value = dataObject.getString("userGroupRankVos");
                    // An empty list string ends the pull with the cleared list.
                    if (TextUtils.isEmpty(value)) {
                        refreshView.handleSuccess(adapter, pinrankbeans);
                        return;
                    }
                    // parseArray builds a fresh list that replaces the field; the cleared list is
                    // not refilled.
                    pinrankbeans = JSON.parseArray(value, RankBean.class);
                    refreshView.handleSuccess(adapter, pinrankbeans);

                } else {
                    refreshView.handleFailure(parser.getMsg());
                }
            }
        });
    }
}
