/*
 * Shows the user's bank cards in a pull-to-refresh list and lets the user add a card, make one the
 * default or delete one. The list is fetched through the request manager on every onResume and on
 * each pull, and handleSuccess hands the returned list to the adapter. Tapping a row asks whether
 * to make that card the default, and the delete icon asks whether to remove it. Each confirmation
 * sends one request and reloads the list when the reply equals the success text. The add button
 * opens AddCardActivity and tells it whether the new card should become the default.
 */
package com.dorteto.module.card;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.core.view.titlebar.MTitleBar;
import com.dorteto.R;
import com.dorteto.base.YunActivity;
import com.dorteto.common.view.titlebar.YunTitleBarAdapter;
import com.dorteto.module.card.adapter.CardAdapter;
import com.dorteto.module.card.bean.CardBean;
import com.dorteto.net.RequestManager;
import com.dorteto.widget.RefreshView;

import java.util.ArrayList;

public class CardActivity extends YunActivity {
    private MTitleBar titleBar;
    private RefreshView refreshView;
    private CardAdapter adapter;
    /**
     * Holds the last list received. Each fetch replaces the whole list rather than appending to
     * it.
     */
    ArrayList<CardBean> beans = new ArrayList<>();  //银行卡列表

    //创建时进行的操作
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card);
        // Created with no data before init(), so initView can attach listeners to it and hand it
        // to the refresh view.
        adapter = new CardAdapter(R.layout.item_card, null);
        init();
    }

    //初始化布局控件
    @Override
    public void initView() throws Exception {
        titleBar = findViewById(R.id.title);
        refreshView = findViewById(R.id.refreshview);
        findViewById(R.id.tv_add_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first card added becomes the default. An empty or missing adapter list gives
                // 1 and any existing card gives 0; for example, with two cards shown the extra is
                // 0.
                int isDefault = 0;
                if (adapter.getData() == null || adapter.getData().size() <= 0) {
                    isDefault = 1;
                }
                getUtils().jump(new Intent(
                        CardActivity.this, AddCardActivity.class)
                        .putExtra("default", isDefault));
            }
        });
        refreshView.setRefreshListener(new RefreshView.OnRefreshListener() {
            @Override
            public void onLoadData() {
                getCardData();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // The bean is read and captured as final before the dialog opens, because the
                // dialog callback's own int parameter shadows the row position.
                final CardBean bean = (CardBean) adapter.getData().get(i);
                new AlertDialog.Builder(CardActivity.this)
                        .setMessage("是否替换为默认卡")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                replaceDefCard(bean);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).create().show();
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                // The adapter registers only the delete icon as a clickable child, but the id is
                // still checked, so any other child click does nothing here.
                if (view.getId() == R.id.iv_delete) {

                    final CardBean bean = (CardBean) adapter.getData().get(i);
                    new AlertDialog.Builder(CardActivity.this)
                            .setMessage("是否删除该银行卡")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    delCardData(bean);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).create().show();
                }
            }
        });
        // The whole list comes from one request, so paging is turned off and only a pull or a
        // resume reloads it.
        refreshView.setLoadMoreEnable(false);
        refreshView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here covers both the first display and the return from AddCardActivity, so a
        // newly added card appears without a manual pull.
        getCardData();
    }

    /**
     * 删除银行卡
     * @param cardBean
     */
    private void delCardData(final CardBean cardBean) {
        getRequestManager().requestDelCardData(cardBean.getCardNo(),
                new RequestManager.YunRequestManagerCallback() {
                    @Override
                    public void onReceived(Object data) {
                        // The callback data is the server message as a String. The toast always
                        // shows it, and only the exact success text triggers a reload.
                        String msg = (String) data;
                        getUtils().toast(msg);
                        if ("操作成功".equals(msg)) {
                            getCardData();
                        }
                    }
                });
    }

    /**
     * 获取银行卡列表
     */
    private void getCardData() {
        // Clearing first empties the field while the request is pending. The callback then swaps
        // in the returned list, which handleSuccess hands to the adapter.
        beans.clear();
        getRequestManager().requestCardData(new RequestManager.YunRequestManagerCallback() {
            @Override
            public void onReceived(Object data) {
                // The data is cast without a check to a card list, so the request manager must
                // deliver an ArrayList<CardBean> here.
                beans = (ArrayList<CardBean>) data;
                refreshView.handleSuccess(adapter,beans);
            }
        });
    }

    //加载数据
    @Override
    public void initData() throws Exception {

    }

    //加载标题栏
    @Override
    public void initTitleBar() throws Exception {
        titleBar.load(new YunTitleBarAdapter.Builder(getContext())
                .setTitle("我的银行卡")
                .build());
    }

    /**
     * 设为默认银行卡
     * @param cardBean
     */
    private void replaceDefCard(CardBean cardBean) {
        getRequestManager().requestReplaceCardData(cardBean.getCardNo(),
                new RequestManager.YunRequestManagerCallback() {
                    @Override
                    public void onReceived(Object data) {
                        String msg = (String) data;
                        getUtils().toast(msg);
                        // As with deletion, reloading after success moves the default label to the
                        // newly chosen row.
                        if ("操作成功".equals(msg)) {
                            getCardData();
                        }
                    }
                });
    }
}
