/*
 * Stand-in for TwinklingRefreshLayout (com.lcodecore:tkrefreshlayout), which no registry serves:
 * holds its list child from the layout; a pull down at the top of the child starts a refresh, a
 * pull up at its bottom a load-more, and startRefresh() / startLoadMore() do the same from code.
 * Each goes to the RefreshListenerAdapter until finishRefreshing() / finishLoadmore() ends it.
 * No header, footer or animation is drawn.
 */
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private RefreshListenerAdapter listener;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void startRefresh() {
        refreshing = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onRefresh(TwinklingRefreshLayout.this);
            }
        });
    }

    public void startLoadMore() {
        loadingMore = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onLoadMore(TwinklingRefreshLayout.this);
            }
        });
    }

    public void finishRefreshing() {
        refreshing = false;
    }

    public void finishLoadmore() {
        loadingMore = false;
    }

    /** Takes over a vertical drag that the child cannot scroll any further. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && !loadingMore) {
            float dy = ev.getY() - downY;
            View child = getChildAt(0);
            return child != null && Math.abs(dy) > touchSlop && !child.canScrollVertically(dy > 0 ? -1 : 1);
        }
        return false;
    }

    /** Releasing the drag further than the slop starts the refresh (down) or the load-more (up). */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && !refreshing && !loadingMore) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop) startRefresh();
            else if (dy < -touchSlop) startLoadMore();
        }
        return true;
    }
}
