/*
 * Ranking screen with two tabs, activity ranking and group ranking, each a fragment in a
 * LoopViewPager. A header shows the user's stored name and one of two stored values. initView
 * makes the status bar translucent and sizes a spacer to its height. It then fills the name, and
 * loadNavMenu and loadVP link the tab bar and pager. A tab tap loads pager position plus one. A
 * page change shows tv_zhi for the first tab and tv_zhi2 otherwise. initData fills both values
 * from SPUtils keys "active1" and "num1".
 */
package com.dorteto.module.ranking;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.utils.SPUtils;
import com.core.utils.StatusBarUtil;
import com.core.view.pager.loop.LoopFragmentPagerAdapter;
import com.core.view.pager.loop.LoopViewPager;
import com.core.view.table.TableView;
import com.dorteto.R;
import com.dorteto.base.YunActivity;
import com.dorteto.module.main.adapter.RankingNavRoundbackgroundAdapter;

import java.util.ArrayList;
import java.util.List;

public class RankingListActivity extends YunActivity {
    private TableView tableNav;
    private LoopViewPager vpFragment;
    /**
     * The fragments are in tab order: index 0 is the activity ranking and index 1 is the group
     * ranking. loadVP fills this list, and the tab listener checks it.
     */
    private List<Fragment> fragments = new ArrayList<>();
    ImageView iv_back;
    TextView tv_statusbarheight,tv_name,tv_zhi,tv_zhi2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rankinglist);
        init();
    }

    @Override
    public void initView() throws Exception {

        // The content draws under a transparent status bar, so the spacer below is given the
        // status bar's height to push the content down.
        StatusBarUtil.setTranslucentForImageView( RankingListActivity.this, 0, null);

        tv_statusbarheight = findViewById(R.id.tv_statusbarheight);
        ViewGroup.LayoutParams layoutParams =tv_statusbarheight.getLayoutParams();
        layoutParams.height = StatusBarUtil.getStatusBarHeight(getActivity());
        tv_statusbarheight.setLayoutParams(layoutParams);
        tableNav = findViewById(R.id.tableNav);
        vpFragment = findViewById(R.id.vpFragment);
        tv_name = findViewById(R.id.tv_name);
        tv_zhi2 = findViewById(R.id.tv_zhi2);
        tv_zhi = findViewById(R.id.tv_zhi);
        // The name comes from the "USERINFO" preferences. A missing or empty value shows the
        // unverified placeholder.
        String name = getSharedPreferences("USERINFO", Context.MODE_PRIVATE).getString("name", "");
        if(TextUtils.isEmpty(name)){
            tv_name.setText("暂未实名");
        }else {
            tv_name.setText(getSharedPreferences("USERINFO", Context.MODE_PRIVATE).getString("name", ""));
        }
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        loadNavMenu();
        loadVP();
    }

    private void loadNavMenu() {
        List<String> menus = new ArrayList<>();
        menus.add("活跃度排行");
        menus.add("拼团排行");
        RankingNavRoundbackgroundAdapter navAdapter = new RankingNavRoundbackgroundAdapter(getContext(), menus);
        tableNav.setAdapter(navAdapter);
        tableNav.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Pager positions run one ahead of tab indices, so tab 0 loads position 1. Taps
                // made before loadVP has added fragments are ignored.
                if (!fragments.isEmpty()) {
                    vpFragment.load(position + 1);
                }
            }
        });
        // One column per menu entry puts both tabs side by side in a single row.
        tableNav.setColumns(menus.size());
        tableNav.load();
    }
    @Override
    public void initData() throws Exception {
        // 初始化数据
        String active = SPUtils.init(getActivity()).getString("active1");
        String num = SPUtils.init(getActivity()).getString("num1");
        tv_zhi.setText(active);
        tv_zhi2.setText(num);
    }

    private void loadVP() {
        fragments.clear();
        fragments.add(new  HuiYueRankFragment());
        fragments.add(new PinRankFragment());

        vpFragment.setOffscreenPageLimit(2);
        vpFragment.setAdapter(new LoopFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        vpFragment.setLoopViewPagerListener(new LoopViewPager.LoopViewPagerListener() {
            @Override
            public void onPageScrolled(int currentPosition) {
                if (currentPosition >0 && currentPosition <= fragments.size()-2) {
                    tableNav.setItemView(currentPosition - 1);
                }
                // Position 1, the first tab, shows the active value tv_zhi. Any other position
                // shows the group value tv_zhi2.
                if(currentPosition-1==0){
                    tv_zhi.setVisibility(View.VISIBLE);
                    tv_zhi2.setVisibility(View.GONE);

                }else{
                    tv_zhi2.setVisibility(View.VISIBLE);
                    tv_zhi.setVisibility(View.GONE);
                }

            }
        });
        vpFragment.load();
        // Hides tv_zhi2 at start, so only the first tab's value is visible before any scroll
        // callback runs.
        tv_zhi2.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initTitleBar() throws Exception {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
