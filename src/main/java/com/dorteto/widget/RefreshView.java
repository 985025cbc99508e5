/*
 * A pull-to-refresh list built in code: a RecyclerView with a vertical LinearLayoutManager inside
 * a TwinklingRefreshLayout, and a centred TextView stacked over it in this FrameLayout. Pull-down
 * refresh and pull-up load more both call the same OnRefreshListener.onLoadData; when that
 * direction is disabled or no listener is set, the pull is ended at once. The caller then reports
 * the outcome through handleSuccess or handleFailure, which end both pull states and decide
 * whether the text line shows.
 */
package com.dorteto.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.List;

/**
 * A pull-to-refresh list: its own RecyclerView in a TwinklingRefreshLayout, and a line of text
 * shown when the list is empty or loading failed. A pull, when enabled, asks the listener to load
 * the data; handleSuccess or handleFailure ends it.
 */
public class RefreshView extends FrameLayout {
    private final TwinklingRefreshLayout refreshLayout;
    private final RecyclerView recyclerView;
    private final TextView tvEmpty;
    private OnRefreshListener listener;
    /**
     * Both flags default to true and only decide whether a pull reaches the listener; the gesture
     * itself stays available.
     */
    private boolean refreshEnable = true;
    private boolean loadMoreEnable = true;

    public RefreshView(Context context) {
        this(context, null);
    }

    public RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        refreshLayout = new TwinklingRefreshLayout(context);
        refreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tvEmpty = new TextView(context);
        tvEmpty.setGravity(Gravity.CENTER);
        tvEmpty.setVisibility(GONE);
        // Added after the refresh layout, so when visible it draws over the list.
        addView(tvEmpty, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout layout) {
                load(refreshEnable);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout layout) {
                // The listener gets no sign of which pull started it, since both directions call
                // onLoadData.
                load(loadMoreEnable);
            }
        });
    }

    private void load(boolean enabled) {
        if (enabled && listener != null) {
            listener.onLoadData();
        } else {
            // Ending the pull here keeps the indicator from staying open when nobody will answer.
            finish();
        }
    }

    private void finish() {
        refreshLayout.finishRefreshing();
        // Both states are ended because the caller never says which pull it is answering.
        refreshLayout.finishLoadmore();
    }

    public void setAdapter(BaseQuickAdapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshEnable(boolean refreshEnable) {
        this.refreshEnable = refreshEnable;
    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        this.loadMoreEnable = loadMoreEnable;
    }

    /** Shows the list in the adapter and ends the pull; an empty list shows "暂无数据". */
    public void handleSuccess(BaseQuickAdapter adapter, List list) {
        // setNewData replaces what the adapter held, so each reply is shown as the whole list.
        adapter.setNewData(list);
        finish();
        // A list with rows passes null and hides the line; a null or empty list shows 暂无数据.
        showText(list == null || list.isEmpty() ? "暂无数据" : null);
    }

    /** Ends the pull and shows the message. */
    public void handleFailure(String message) {
        finish();
        // A null message hides the line, as a success with rows does.
        showText(message);
    }

    private void showText(String text) {
        tvEmpty.setText(text);
        // Visibility follows the text, so null both clears and hides it.
        tvEmpty.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    public interface OnRefreshListener {
        void onLoadData();
    }
}
