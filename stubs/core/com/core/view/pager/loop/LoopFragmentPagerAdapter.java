/* Stand-in for the private base library com.core: the fragment adapter of LoopViewPager. */
package com.core.view.pager.loop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pads the given list in place with a copy of its last fragment before it and a copy of its first
 * after it (a new instance of the same class with the same arguments), so that pager page p shows
 * item p - 1 of the list as given and the list index equals the page.
 */
public class LoopFragmentPagerAdapter<T extends Fragment> extends FragmentPagerAdapter {

    private final List<T> fragments;

    public LoopFragmentPagerAdapter(FragmentManager fm, List<T> fragments) {
        super(fm);
        this.fragments = fragments;
        if (!fragments.isEmpty()) {
            T first = copy(fragments.get(0));
            fragments.add(0, copy(fragments.get(fragments.size() - 1)));
            fragments.add(first);
        }
    }

    @SuppressWarnings("unchecked")
    private T copy(T fragment) {
        try {
            T copy = (T) fragment.getClass().newInstance();
            if (fragment.getArguments() != null)
                copy.setArguments(new Bundle(fragment.getArguments()));
            return copy;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("cannot copy " + fragment.getClass(), e);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
