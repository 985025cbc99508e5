/*
 * Shows a list of help documents and opens one when it is tapped. The adapter starts with no data.
 * initData requests the documents and passes the result to the RefreshView along with the adapter.
 * A tap stores the chosen document's title and id in SPUtils, then opens
 * HelpDocumentdetialsActivity, which reads the id back under the same "detailsid" key, so both
 * writes must happen before the jump.
 */
package com.dorteto.module.textcourse;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.core.utils.SPUtils;
import com.core.view.titlebar.MTitleBar;
import com.dorteto.R;
import com.dorteto.base.YunActivity;
import com.dorteto.common.view.titlebar.YunTitleBarAdapter;
import com.dorteto.net.RequestManager;
import com.dorteto.widget.RefreshView;

import java.util.List;

public class HelpDocumentActivity extends YunActivity {

    private MTitleBar titleBar;
    private HelpDocumentAdapter adapter;
    private RefreshView refreshView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_zixun);
        init();
    }

    @Override
    public void initView() throws Exception {
        titleBar = findViewById(R.id.titleBar);
        refreshView = findViewById(R.id.refreshview);
        adapter = new HelpDocumentAdapter(R.layout.item_helpdocument, null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position indexes the adapter's own data list, and the element is cast to
                // HelpDocumentBean, the adapter's item type.
                HelpDocumentBean document=(HelpDocumentBean)adapter.getData().get(position);
                SPUtils.init(HelpDocumentActivity.this).putString("title",document.getTitle());
                SPUtils.init(HelpDocumentActivity.this).putString("detailsid",document.getId());
                getUtils().jump(HelpDocumentdetialsActivity.class);
            }
        });
    }

    @Override
    public void initData() throws Exception {
        getRequestManager().requesthelpDocument(new RequestManager.YunRequestManagerCallback() {
            @Override
            public void onReceived( Object data) {
                // The cast checks only that the payload is a List. Element types are unchecked, so
                // a wrong element type fails only when an item is read.
                List<HelpDocumentBean> documents = (List<HelpDocumentBean>)data;
                refreshView.handleSuccess(adapter, documents);
                // Pull-to-refresh and load-more are both switched off, so this single request is
                // the list's only load.
                refreshView.setRefreshEnable(false);
                refreshView.setLoadMoreEnable(false);
                refreshView.setAdapter(adapter);

            }
        });
    }

    @Override
    public void initTitleBar() throws Exception {
        titleBar.load(new YunTitleBarAdapter.Builder(getContext())
                .setTitle("操作流程")
                .build());
    }

}
