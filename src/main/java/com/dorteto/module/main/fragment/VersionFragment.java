/*
 * Lists app records from the app database, with per-row actions and a hidden one-key update
 * button. updateData refills the VersionAdapter on every resume and whenever an UPDATE_DB event
 * arrives through EventBus. The subscription is registered in initData and unregistered in
 * onDestroy. A row click either stores the chosen app's name and id in SPUtils and opens
 * ProCodeActivity, or starts a single-app update. Both update paths lock tvStart's enabled flag
 * until canClickVersion re-enables it.
 */
package com.dorteto.module.main.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.core.utils.SPUtils;
import com.core.view.titlebar.MTitleBar;
import com.dorteto.R;
import com.dorteto.base.YunFragment;
import com.dorteto.common.view.titlebar.YunTitleBarAdapter;
import com.dorteto.module.app.AppInfo;
import com.dorteto.module.common.EventBean;
import com.dorteto.module.main.adapter.ApplistAdapter;
import com.dorteto.module.main.adapter.VersionAdapter;
import com.dorteto.module.main.bean.ApplistBean;
import com.dorteto.module.software.ProCodeActivity;
import com.dorteto.net.RequestManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VersionFragment extends YunFragment implements View.OnClickListener {
    private static final String TAG = VersionFragment.class.getSimpleName();
    private RecyclerView refreshView;
    private VersionAdapter adapter;
    private MTitleBar titleBar;
    private GridView gridView;
    private TextView tvStart;
    ArrayList<ApplistBean> beans;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_version, null);


        refreshView = root.findViewById(R.id.refreshview);
        gridView = root.findViewById(R.id.gridview);


        titleBar = root.findViewById(R.id.titleBar);
        titleBar.load(new YunTitleBarAdapter.Builder(getContext())
                .setLeftResourceId(0)
                .setBackgroundColor(getResources().getColor(R.color.colorPrimary))
                .setTitleColor(getResources().getColor(R.color.white))
                .setTitle("更新")
                .build());
        tvStart = root.findViewById(R.id.tv_start);
        tvStart.setText("一键更新");
        tvStart.setOnClickListener(this);
        // Hidden, but its enabled flag still serves as the shared busy lock for the row update
        // action.
        tvStart.setVisibility(View.GONE);

        // Created with null data and filled later by updateData.
        adapter = new VersionAdapter(R.layout.item_version, null);
        refreshView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {
                    case R.id.own_code:
                        List<AppInfo> datas1 = adapter.getData();
                        // Stored under the keys appname and id before ProCodeActivity opens. The
                        // id becomes text by concatenation with an empty string.
                        SPUtils.init(getActivity()).putString("appname", datas1.get(position).getAppName());
                        SPUtils.init(getActivity()).putString("id", datas1.get(position).getId() + "");
                        getUtils().jump(ProCodeActivity.class);
                        break;

                    case R.id.tv_update:
                        // Checks the hidden tvStart rather than the row, so only one update runs
                        // at a time across all rows. A second tap before canClickVersion runs only
                        // shows a toast.
                        if (tvStart.isEnabled()) {
                            getUtils().progress(true);
                            List<AppInfo> datas = adapter.getData();
                            oneKeyVersionUpdate(datas.get(position).getAppName());
                            tvStart.setEnabled(false);
                            tvStart.setBackgroundResource(R.drawable.share_gray_btn);
                        } else {
                            onToast("请不要重复点击");
                        }
                        break;
                }
            }

        });
        return root;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Pairs with unregister in onDestroy. EventBus rejects a second registration of the same
        // subscriber, so this must run once per instance.
        EventBus.getDefault().register(this);
    }

    private void loadAdapter() {
    }


    private void listapp() {
        getRequestManager().requestApplistData(new RequestManager.YunRequestManagerCallback() {
            @Override
            public void onReceived(Object object) {
                // The response is cast unchecked to ArrayList<ApplistBean> and given to a new
                // ApplistAdapter on each answer.
                beans = (ArrayList<ApplistBean>) object;
                gridView.setAdapter(new ApplistAdapter(getActivity(), beans));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every return to the screen, so database changes made elsewhere appear.
        updateData();
    }

    @Override
    public void updateData() {
        List<AppInfo> appInfos = getAppDB().getAppInfos();
        // replaceData swaps the adapter's whole list for the current database contents.
        adapter.replaceData(appInfos);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean event) {
        switch (event.getAction()) {
            case "UPDATE_DB":
                updateData();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching the fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_start) {
            if (tvStart.isEnabled()) {
                Log.d("startclick","11111111111");
                getUtils().progress(true);
                // Calls checkVersion with 2 and 0, then locks the button until canClickVersion
                // runs.
                checkVersion(2,0);
                tvStart.setEnabled(false);
                tvStart.setBackgroundResource(R.drawable.share_gray_btn);
            } else {
                onToast("请不要重复点击");
            }
        }
    }

    /**
     * Posts a re-enable on handler with a 2000 ms delay, restoring the gradient background and
     * unlocking both tvStart and the row update action.
     */
    public void canClickVersion() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvStart.setBackgroundResource(R.drawable.share_gradient_btn);
                tvStart.setEnabled(true);
            }
        },2000);
    }
}
