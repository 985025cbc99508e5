/*
 * Shows one of seven fragments in flContent, chosen by the bottom TableView, and opens activities
 * from the drawer list. showTab hides the visible fragment and shows or adds the chosen one, so
 * each fragment is created once and keeps its state; current holds the visible index. EventBean
 * actions posted by other screens hide or show the nav bar, switch tabs, or are passed on to the
 * earn and update fragments. The activity registers for these events in onCreate and unregisters
 * in onDestroy. On start, the app list is synced into AppDB.
 */
package com.dorteto.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.core.view.table.TableView;
import com.dorteto.R;
import com.dorteto.base.DrawerActivity;
import com.dorteto.module.bianDongmx.HuoyuezhiDetailedActivity;
import com.dorteto.module.common.Constant;
import com.dorteto.module.common.EventBean;
import com.dorteto.module.detailed.DetailedActivity;
import com.dorteto.module.detailed.NewDouDetailedActivity;
import com.dorteto.module.main.adapter.DrawerAdapter;
import com.dorteto.module.main.adapter.NavAdapter;
import com.dorteto.module.main.fragment.EarnMoneyFragment;
import com.dorteto.module.main.fragment.FenLeiWebFragment;
import com.dorteto.module.main.fragment.HomeWebFragment;
import com.dorteto.module.main.fragment.IndexFragment;
import com.dorteto.module.main.fragment.OwnHlFragment;
import com.dorteto.module.main.fragment.PinWebFragment;
import com.dorteto.module.main.fragment.RoutineFragment;
import com.dorteto.module.main.fragment.VersionFragment;
import com.dorteto.module.notice.YunNoticeActivity;
import com.dorteto.module.software.SoftwareIntroduceActivity;
import com.dorteto.module.task.TaskActivity;
import com.dorteto.module.task.TodayTaskActivity;
import com.dorteto.module.textcourse.HelpDocumentActivity;
import com.dorteto.module.textcourse.TextcourseActivity;
import com.dorteto.module.upgrade.UpgradeActivity;
import com.dorteto.net.RequestManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 主页：底部导航的七个页面和侧滑菜单
 */
public class MainActivityNew extends DrawerActivity {

    /**
     * Tab indexes that events jump to. They must match the order of the fragments list and of the
     * tab names: 3 is pinWebFragment ("拼团") and 4 is earnMoneyFragment ("赚钱").
     */
    private static final int TAB_PIN = 3;
    private static final int TAB_EARN = 4;

    private TableView tableNav;
    private ListView lvDrawer;
    /**
     * Kept in step with menuIntents by addMenu, so drawer row i opens menuIntents.get(i).
     */
    private List<MenuInfo> menuInfos = new ArrayList<>();
    private List<Intent> menuIntents = new ArrayList<>();

    /**
     * These fragments are kept in fields so that events and activity results can reach them. The
     * same objects sit in the fragments list.
     */
    private HomeWebFragment homeWebFragment = new HomeWebFragment();
    private FenLeiWebFragment fenLeiWebFragment = new FenLeiWebFragment();
    private PinWebFragment pinWebFragment = new PinWebFragment();
    private EarnMoneyFragment earnMoneyFragment = new EarnMoneyFragment();
    private VersionFragment versionFragment = new VersionFragment();
    /**
     * Position i of the nav row shows fragments.get(i), so this order must follow the tab names in
     * initData.
     */
    private List<Fragment> fragments = Arrays.asList(new IndexFragment(), homeWebFragment, fenLeiWebFragment,
            pinWebFragment, earnMoneyFragment, versionFragment, new OwnHlFragment());
    /**
     * -1 means no tab is shown yet, so the first showTab has nothing to hide.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null); // 页面每次由本类新建，不恢复系统保存的旧页面，以免两页叠在一起
        setContentView(R.layout.activity_main_new);
        init();
        // Paired with unregister in onDestroy, so a destroyed activity receives no more events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initView() throws Exception {
        tableNav = findViewById(R.id.tableNav);
        lvDrawer = findViewById(R.id.lvDrawer);
        initDrawerView(findViewById(R.id.drawerLayout), lvDrawer);
    }

    @Override
    public void initTitleBar() throws Exception {
    }

    @Override
    public void initData() throws Exception {
        List<String> tabs = Arrays.asList("首页", "商城", "分类", "拼团", "赚钱", "更新", "我的");
        tableNav.setAdapter(new NavAdapter(getContext(), tabs));
        // One column per tab keeps all seven tabs in a single row.
        tableNav.setColumns(tabs.size());
        tableNav.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showTab(position);
            }
        });
        tableNav.load();
        // Starts on tab 0, the index fragment, which moves current from -1 to 0.
        selectTab(0);

        addMenu("每日任务", new Intent(this, TaskActivity.class).putExtra("taskType", "1"));
        addMenu("提现任务", new Intent(this, TaskActivity.class).putExtra("taskType", "2"));
        addMenu("今日任务", new Intent(this, TodayTaskActivity.class));
        addMenu("公告", new Intent(this, YunNoticeActivity.class));
        addMenu("帮助文档", new Intent(this, HelpDocumentActivity.class));
        addMenu("新手教程", new Intent(this, TextcourseActivity.class));
        addMenu("会员升级", new Intent(this, UpgradeActivity.class));
        addMenu("项目介绍", new Intent(this, SoftwareIntroduceActivity.class));
        addMenu("收支明细", new Intent(this, DetailedActivity.class).putExtra("type", "1"));
        addMenu("四季豆明细", new Intent(this, NewDouDetailedActivity.class));
        addMenu("活跃值明细", new Intent(this, HuoyuezhiDetailedActivity.class).putExtra("type", "5"));
        lvDrawer.setAdapter(new DrawerAdapter(getContext(), menuInfos));
        lvDrawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes the drawer, then starts the intent stored at the same position as the
                // tapped row.
                closeDrawer();
                getUtils().jump(menuIntents.get(position));
            }
        });

        /*同步软件列表到AppDB，赚钱和更新页随之刷新*/
        getRequestManager().requestAppList(new RequestManager.RequestManagerCallback() {
            @Override
            public void onReceived(boolean success) {
                // Only a successful sync posts the event. A failed sync leaves the stored list and
                // the pages as they were.
                if (success) EventBus.getDefault().post(new EventBean(Constant.UPDATE_DB));
            }
        });
    }

    /**
     * Appends to both lists together to keep their positions aligned. Every entry uses the same
     * icon.
     */
    private void addMenu(String name, Intent intent) {
        menuInfos.add(new MenuInfo(R.mipmap.ic_menu, name));
        menuIntents.add(intent);
    }

    /*选中底部导航并显示对应页面*/
    private void selectTab(int position) {
        // Used when the tab changes from code. It marks the nav item as well as switching the
        // page, while a tap on the nav calls showTab directly.
        tableNav.setItemView(position);
        showTab(position);
    }

    /*显示页面，其余隐藏；每个页面只添加一次，保留各自的状态*/
    private void showTab(int position) {
        // Returns early when the tab is already shown, so tapping it again does not hide the
        // visible page.
        if (position == current) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments.get(current));
        }
        Fragment fragment = fragments.get(position);
        // A fragment is added only the first time and shown after that. For example, tabs 1, then
        // 4, then 1: tab 1 is added, then 4 is added while 1 is hidden, then 4 is hidden and 1 is
        // shown again.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.flContent, fragment);
        }
        // Runs the transaction at once, so isAdded is already true for the next switch. It also
        // does not throw if the activity's state has been saved.
        transaction.commitNowAllowingStateLoss();
        current = position;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBean(EventBean event) {
        // Any action not listed here is ignored.
        switch (event.getAction()) {
            case "YINCANGTARR":
                tableNav.setVisibility(View.GONE);
                break;
            case "XIANSHITARR":
                tableNav.setVisibility(View.VISIBLE);
                break;
            case "GO_TO_FRIENDS":
                selectTab(TAB_PIN);
                break;
            case "JUMP_TO_TASK":
                selectTab(TAB_EARN);
                break;
            case "CAN_CLICK_TASK":
                earnMoneyFragment.getRoutineFragment().canClickTask();
                break;
            case "UPDATE_DB":
                RoutineFragment routineFragment = earnMoneyFragment.getRoutineFragment();
                // Refreshes only if the routine fragment exists and has a view, that is, once it
                // has been created. Otherwise the event is dropped.
                if (routineFragment != null && routineFragment.getView() != null) {
                    routineFragment.updateDb();
                }
                break;
            case "CAN_CLICK_VERSION":
                versionFragment.canClickVersion();
                break;
        }
    }

    /*网页选择文件的结果交给当前显示的网页*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 101 is passed on; any other result stops after the super call.
        if (requestCode != 101) return;
        // The result goes to the fragment that is visible now, and only if it is one of the three
        // web fragments; any other tab drops it.
        Fragment fragment = fragments.get(current);
        if (fragment == homeWebFragment) {
            homeWebFragment.receivedActivityResult(requestCode, resultCode, data);
        } else if (fragment == fenLeiWebFragment) {
            fenLeiWebFragment.receivedActivityResult(requestCode, resultCode, data);
        } else if (fragment == pinWebFragment) {
            pinWebFragment.receivedActivityResult(requestCode, resultCode, data);
        }
    }
}
