/*
 * Loads the activity-value ranking into a RefreshView through HyRankAdapter. Load-more is off, so
 * each pull reloads the whole ranking. The first load in initData and every pull both call
 * selectuserActiveRank. It clears the shared hyRankBeans list and requests the ranking. It then
 * unwraps the nested "data" object and parses its "userActiveRankList" string into rows for
 * handleSuccess. A failed response passes the server message to handleFailure.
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

public class HuiYueRankFragment extends YunFragment implements View.OnClickListener{
    private RefreshView refreshView;


    /**
     * List handed to the RefreshView. It is cleared before each request and then replaced by the
     * parsed list.
     */
    private List<HyRankBean> hyRankBeans = new ArrayList<>();
    HyRankAdapter  adapter;

    TextView tv_zhi;
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_huoyuerank, null, false);
        refreshView = view.findViewById(R.id.refreshview);
        adapter = new  HyRankAdapter(R.layout.item_ranking, null);
        tv_zhi = view.findViewById(R.id.tv_zhi);
        refreshView.setAdapter(adapter);

        refreshView.setRefreshListener(new RefreshView.OnRefreshListener() {
            @Override
            public void onLoadData() {
                selectuserActiveRank();

            }
        });
        // The whole ranking comes back in one response, so only pull-to-refresh is kept.
        refreshView.setLoadMoreEnable(false);

        return view;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        selectuserActiveRank();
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


    //活跃值排行
    private void selectuserActiveRank() {
       hyRankBeans.clear();
      getRequestManager().userActiveRankData(new YunRequestCallback() {
             @Override
             public void onResult(YunParser parser) throws Exception {
         printLog("获取活跃值排行榜信息：" + parser.getJson());

          if (parser.isSuccess()) {
              String data = parser.getJson();
              // The "data" value is read as text and parsed again into an object. getString throws
              // on a missing key, and that exception leaves onResult.
              JSONObject jsonObject = new JSONObject(data);
           String result= jsonObject.getString("data") ;
             JSONObject  dataObject = new JSONObject(result);
                String active = dataObject.getString("active");
                String value = dataObject.getString("userActiveRankList");
                   // An empty list string ends the pull with the cleared list.
                   if (TextUtils.isEmpty(value)) {
                                refreshView.handleSuccess(adapter, hyRankBeans);
                                return;
                   }
                       // parseArray returns a new list, so the field is replaced instead of the
                       // cleared list being filled.
                       hyRankBeans = JSON.parseArray(value, HyRankBean.class);
                        refreshView.handleSuccess(adapter, hyRankBeans);
                 } else {
                        refreshView.handleFailure(parser.getMsg());
                 }
              }
             });
        }
}
