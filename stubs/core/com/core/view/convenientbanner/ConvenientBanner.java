/* Stand-in for the private base library com.core: a banner of pages that can turn by itself. */
package com.core.view.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * A pager of one page per item, each made by a holder from the creator, with a row of indicator
 * dots over its bottom. startTurning moves to the next page at the given interval; at the last
 * page it goes back to the first if the banner can loop, else it stops.
 */
public class ConvenientBanner extends FrameLayout {

    private final BannerPager pager;
    private final LinearLayout indicator;
    private int[] indicatorIds;
    private boolean canLoop;
    private long interval;
    private OnItemClickListener listener;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = pager.getAdapter();
            int next = pager.getCurrentItem() + 1;
            if (adapter == null || adapter.getCount() < 2 || (next >= adapter.getCount() && !canLoop))
                return;
            pager.setCurrentItem(next < adapter.getCount() ? next : 0);
            postDelayed(this, interval);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new BannerPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator();
            }
        });
    }

    /** One page per item of data; canLoop as setCanLoop, tag as the view's tag. */
    public <T> void setPages(final CBViewHolderCreator<? extends Holder<T>> creator, final List<T> data,
                             boolean canLoop, String tag) {
        this.canLoop = canLoop;
        setTag(tag);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data == null ? 0 : data.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                Holder<T> holder = creator.createHolder();
                View view = holder.createView(getContext());
                holder.UpdateUI(getContext(), position, data.get(position));
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onItemClick(position);
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        showIndicator();
    }

    public void setManualPageable(boolean manualPageable) {
        pager.manual = manualPageable;
    }

    public void startTurning(long interval) {
        this.interval = interval;
        removeCallbacks(turn);
        postDelayed(turn, interval);
    }

    public void stopTurning() {
        removeCallbacks(turn);
    }

    /** The dots: ids[0] for the other pages, ids[1] for the current one. */
    public void setPageIndicator(int[] ids) {
        indicatorIds = ids;
        showIndicator();
    }

    public void setIndicatorVisibility(boolean visible) {
        indicator.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void setcurrentitem(int position) {
        pager.setCurrentItem(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private void showIndicator() {
        indicator.removeAllViews();
        if (indicatorIds == null || pager.getAdapter() == null)
            return;
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(indicatorIds[i == pager.getCurrentItem() ? 1 : 0]);
            dot.setPadding(5, 5, 5, 5);
            indicator.addView(dot);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    /** A ViewPager whose swiping can be switched off. */
    private static class BannerPager extends ViewPager {
        boolean manual = true;

        BannerPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            return manual && super.onInterceptTouchEvent(event);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return manual && super.onTouchEvent(event);
        }
    }
}
