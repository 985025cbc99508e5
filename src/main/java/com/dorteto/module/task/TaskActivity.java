/*
 * Shows a paged, pull-to-refresh list of tasks for the task type passed in the launching Intent.
 * onCreate builds the empty adapter and reads the type before calling init(). A refresh resets
 * page to 1 and replaces the list, while load-more advances page and appends to it. Tapping a task
 * of category 2 or 3 posts a JUMP_TO_TASK event on the default EventBus and closes the screen.
 */
package com.dorteto.module.task;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.core.view.titlebar.MTitleBar;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dorteto.R;
import com.dorteto.base.YunActivity;
import com.dorteto.common.view.titlebar.YunTitleBarAdapter;
import com.dorteto.module.common.EventBean;
import com.dorteto.module.login.LoginActivity;
import com.dorteto.module.task.adapter.TaskAdapter;
import com.dorteto.module.task.bean.TaskBean;
import com.dorteto.net.RequestManager;
import com.dorteto.net.YunParser;
import com.dorteto.net.YunRequestCallback;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class TaskActivity extends YunActivity {

	private TaskAdapter adapter;
	private RecyclerView lv;
	private MTitleBar titleBar;
	/**
	 * One-based page number shared by the refresh listener and getTaskData, which sends it with
	 * every request.
	 */
	private int page = 1;
	ArrayList<TaskBean> beans;
	TwinklingRefreshLayout refreshView;
	String taskType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detailed);

		// Null data gives an adapter with no rows until the first response arrives.
		adapter = new TaskAdapter(R.layout.item_task, null);
		// Read once; it is sent with every task request and also chooses the title.
		taskType = getIntent().getStringExtra("taskType");

		init();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void initView() throws Exception {

		titleBar = findViewById(R.id.title);
		refreshView= findViewById(R.id.refreshview);
		lv= findViewById(R.id.lv);
		lv.setAdapter(adapter);
		refreshView.setOnRefreshListener(new RefreshListenerAdapter() {
			@Override
			public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
				super.onRefresh(refreshLayout);
				// Going back to page 1 matters because the refresh branch of getTaskData replaces
				// the whole list instead of appending.
				page=1;
				getTaskData(true);
			}
			@Override
			public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
				super.onLoadMore(refreshLayout);
				// The page is advanced before the request; if that page comes back empty,
				// getTaskData steps it back, so from page 3 an empty reply returns it to 2 and the
				// next load-more asks for 3 again.
				page++;
				getTaskData(false);
			}
		});

		// Starting a refresh here runs onRefresh, so the first page loads without a pull gesture.
		refreshView.startRefresh();

		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {// item点击事件
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				TaskBean bean = (TaskBean) adapter.getData().get(position);
				// Category "1" and any category other than "2" or "3" do nothing; "2" and "3" take
				// the same path.
				if (!bean.getTaskCategory().equals("1")) {
					if (bean.getTaskCategory().equals("2")) {
						EventBus.getDefault().post(new EventBean("JUMP_TO_TASK"));
						finish();
					} else if (bean.getTaskCategory().equals("3")) {
						EventBus.getDefault().post(new EventBean("JUMP_TO_TASK"));
						finish();
					}
				}
			}
		});

	}

	/**
	 * isRefresh decides both replace-or-append and which indicator is stopped.
	 */
	private void getTaskData(final boolean isRefresh) {
		getRequestManager().requestTaskData(taskType, page, new RequestManager.YunRequestManagerCallback() {
            @Override
            public void onReceived(Object obj) {
                ArrayList<TaskBean> beans = (ArrayList<TaskBean>) obj;
                if (isRefresh) {
					// A refresh replaces the rows with whatever came back, even an empty list.
					adapter.setNewData(beans);
					refreshView.finishRefreshing();
					getUtils().toast("已刷新数据");
				} else {
					if (beans != null && !beans.isEmpty()) {
						adapter.addData(beans);
					} else {
						getUtils().toast("已无更多数据");
						page--;
					}
					// Called in both branches, so the load-more indicator stops whether or not
					// rows were added.
					refreshView.finishLoadmore();
				}
            }
        });
	}

	@Override
	public void initData() throws Exception {

	}

	@Override
	public void initTitleBar() throws Exception {
		// Only "1" gets the first title; any other value gets the second.
		if (taskType.equals("1")) {
			titleBar.load(new YunTitleBarAdapter.Builder(getContext()).setTitle("每日任务").build());
		} else {
			titleBar.load(new YunTitleBarAdapter.Builder(getContext()).setTitle("提现任务").build());
		}
	}

	/**
	 * Posts the add request; on failure, code 400001 logs the user out and any other code shows
	 * the server message, while success is only logged.
	 */
	private void requestadd() {
		getRequestManager().postadddou(new YunRequestCallback() {
			@Override
			public void onResult(YunParser parser) throws Exception {
				printLog("增加四季豆：" + parser.getJson());
				if (!parser.isSuccess()) {
					if (parser.getCode().equals("400001")) {
						LoginActivity.outlogin();
					} else {
						getUtils().toast(parser.getMsg());
					}
				}
			}
		});
	}

}
