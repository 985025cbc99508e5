/* Stand-in for the private base library com.core: a ViewPager that wraps around. */
package com.core.view.pager.loop;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Its pages are the items with a copy of the last before them and of the first after them
 * (LoopFragmentPagerAdapter). Coming to rest on a copy moves to the item it copies, so the
 * listener hears the real pages 1..n.
 */
public class LoopViewPager extends ViewPager {

    public interface LoopViewPagerListener {
        void onPageScrolled(int position);
    }

    private LoopViewPagerListener listener;

    public LoopViewPager(Context context) {
        this(context, null);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (listener != null)
                    listener.onPageScrolled(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_IDLE && real(getCurrentItem()) != getCurrentItem())
                    setCurrentItem(real(getCurrentItem()), false);
            }
        });
    }

    public void setLoopViewPagerListener(LoopViewPagerListener listener) {
        this.listener = listener;
    }

    /** Shows the first item. */
    public void load() {
        load(1);
    }

    /** Shows page position (a copy shows the item it copies) and tells the listener. */
    public void load(int position) {
        PagerAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() < 3)
            return;
        position = real(position);
        if (position == getCurrentItem()) {
            if (listener != null)
                listener.onPageScrolled(position);
        } else {
            setCurrentItem(position, false);
        }
    }

    private int real(int position) {
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        if (count < 3)
            return position;
        if (position <= 0)
            return count - 2;
        if (position >= count - 1)
            return 1;
        return position;
    }
}
