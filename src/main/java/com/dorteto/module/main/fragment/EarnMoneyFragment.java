/*
 * Shows an earning page with a title bar, a two-entry tab strip and a looping pager that currently
 * holds a single RoutineFragment. initView builds the title bar, then calls loadNavMenu and loadVP
 * in that order. The tab strip and the pager are tied through the shared fragments list. A tab
 * click moves the pager to the tab index plus one, and pager scrolls map back to tab index minus
 * one.
 */
package com.dorteto.module.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.core.view.pager.loop.LoopFragmentPagerAdapter;
import com.core.view.pager.loop.LoopViewPager;
import com.core.view.table.TableView;
import com.core.view.titlebar.MTitleBar;
import com.dorteto.R;
import com.dorteto.base.YunFragment;
import com.dorteto.common.view.titlebar.YunTitleBarAdapter;
import com.dorteto.module.main.adapter.EarnMoneyAdapter;

import java.util.ArrayList;
import java.util.List;

public class EarnMoneyFragment extends YunFragment {

    private LoopViewPager vp;
    private MTitleBar titleBar;
    private TableView tableNav;
    private RoutineFragment routineFragment;

    /**
     * Filled by loadVP and handed to the loop adapter; both listeners read its size, so changing
     * its contents changes which positions they accept.
     */
    public List<Fragment> fragments = new ArrayList<>();


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_earn_money, null, false);
        vp = view.findViewById(R.id.vp);
        titleBar = view.findViewById(R.id.titleBar);
        titleBar.load(new YunTitleBarAdapter
                .Builder(getContext())
                .setLeftResourceId(0)
                .setBackgroundColor(getResources().getColor(R.color.colorPrimary))
                .setTitleColor(getResources().getColor(R.color.white))
                .setTitle("赚钱")
                .build());
        tableNav = view.findViewById(R.id.tableNav);
        loadNavMenu();
        loadVP();
        return view;
    }

    @Override
    protected void initData(Bundle bundle) {

    }

    @Override
    public void updateData() {

    }

    private void loadVP() {
        // Kept in a field so getRoutineFragment can return this same instance to callers.
        routineFragment = new RoutineFragment();

        // Cleared first so a second call does not leave two RoutineFragments behind in the
        // adapter.
        fragments.clear();
        fragments.add(routineFragment);
        vp.setOffscreenPageLimit(1);
        vp.setAdapter(new LoopFragmentPagerAdapter<>(getActivity().getSupportFragmentManager(), fragments));
        vp.setLoopViewPagerListener(new LoopViewPager.LoopViewPagerListener() {
            @Override
            public void onPageScrolled(int position) {
                // Position 0 is excluded and position p selects tab p - 1; for example, position 1
                // highlights tab 0. The upper bound grows with the fragments list.
                if (position > 0 && position <= fragments.size() - 2) {
                    tableNav.setItemView(position - 1);
                }
            }
        });
        vp.load();
    }


    private void loadNavMenu() {
        List<String> menus = new ArrayList<>();
        menus.add("常规");
        menus.add("区块链");
        EarnMoneyAdapter earnMoneyAdapter = new EarnMoneyAdapter(getContext(), menus);
        tableNav.setAdapter(earnMoneyAdapter);
        tableNav.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The guard skips clicks that arrive before loadVP has filled the list, because
                // the nav menu is loaded first.
                if (!fragments.isEmpty()) {
                    // Offset by one to mirror the minus one in onPageScrolled, so tab 1 loads page
                    // 2.
                    vp.load(position + 1);
                }
            }
        });
        // One column per menu entry keeps both labels on a single row.
        tableNav.setColumns(menus.size());
        tableNav.load();
    }

    /**
     * Returns null until initView has run loadVP.
     */
    public RoutineFragment getRoutineFragment() {
        return routineFragment;
    }
}
