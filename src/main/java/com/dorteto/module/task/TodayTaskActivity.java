/*
 * Daily-task screen with a grid of per-day sign-in cells and a counter of today's completed tasks
 * against the total. initView wires the clicks and then starts two independent requests.
 * selecttoday posts the current GMT+8 date and fills the two counters, and requestTodayTaskData
 * fetches the day list and installs a TodayTaskAdapter on the grid. Grid clicks index into the
 * beans list set by that second response. Tapping the task panel compares the two counter texts to
 * choose between a toast and a dialog that posts JUMP_TO_TASK on EventBus and finishes.
 */
package com.dorteto.module.task;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.core.utils.SPUtils;
import com.core.view.titlebar.MTitleBar;
import com.dorteto.R;
import com.dorteto.base.YunActivity;
import com.dorteto.common.view.titlebar.YunTitleBarAdapter;
import com.dorteto.module.Dialog.SigninDialog;
import com.dorteto.module.Dialog.SignininstructionsDialog;
import com.dorteto.module.common.EventBean;
import com.dorteto.module.task.adapter.TodayTaskAdapter;
import com.dorteto.module.task.bean.TodayTaskBean;
import com.dorteto.module.utils.Util_View;
import com.dorteto.net.RequestManager;
import com.dorteto.net.YunParser;
import com.dorteto.net.YunRequest;
import com.dorteto.net.YunRequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class TodayTaskActivity extends YunActivity {

	private MTitleBar titleBar;
	private GridView gridView;
	/**
	 * Assigned only when requestTodayTaskData responds, and the same list backs the grid adapter,
	 * so grid positions map straight into it.
	 */
	ArrayList<TodayTaskBean> beans;
	private TextView tv_taskTotalCount,tv_count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_todaytask);
		init();
	}

	@Override
	public void initTitleBar() throws Exception {
		titleBar.load(new YunTitleBarAdapter.Builder(getContext())
				.setTitle("每日任务")
				.setRightText("补签说明").setRightTextColor(Color.WHITE)
				.setRightClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog opens only when Util_View.isClickAllowed() returns true.
						if (Util_View.isClickAllowed()) {
							new SignininstructionsDialog().show(getSupportFragmentManager(), "SignininstructionsDialog");
						}
					}
				})
				.build());
	}

	@Override
	public void initView() throws Exception {

		titleBar = findViewById(R.id.title);

		tv_taskTotalCount = findViewById(R.id.tv_taskTotalCount);
		tv_count = findViewById(R.id.tv_count);

		findViewById(R.id.ll_meirirenwu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Completion is judged on the displayed text alone: "3" and "3" give the toast.
				// Before selecttoday fills the views, both still hold their layout text, and that
				// compares equal if the two texts are the same.
				if (tv_count.getText().toString().equals(tv_taskTotalCount.getText().toString())) {
					getUtils().toast("今日任务已完成");
				} else {
					new AlertDialog.Builder(TodayTaskActivity.this)
							.setMessage("是否立即去做今日任务？")
							.setPositiveButton("前往", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									EventBus.getDefault().post(new EventBean("JUMP_TO_TASK"));
									finish();
								}
							})
							.setNegativeButton("再看看", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									dialogInterface.dismiss();
								}
							}).create().show();
				}
			}
		});

		gridView= findViewById(R.id.gridview);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				TodayTaskBean bean=beans.get(position);
				// The tapped day's count, realProfit and taskTotalCount are written to shared
				// preferences on every tap, including days already done.
				SPUtils.init(TodayTaskActivity.this).putString("count",bean.getCount());
				SPUtils.init(TodayTaskActivity.this).putString("realProfit",bean.getRealProfit());
				SPUtils.init(TodayTaskActivity.this).putString("taskTotalCount",bean.getTaskTotalCount());
				// State "1" only shows a toast; any other state opens SigninDialog when
				// Util_View.isClickAllowed() permits.
				if(bean.getState().equals("1")){
					getUtils().toast("您选择的日期已完成任务！");
				}else {
					if(Util_View.isClickAllowed()) {
						new SigninDialog().show(getSupportFragmentManager(), "SigninDialog");
					}
				}            }
		});

		// Reads the current moment in the GMT+8 zone, so the date sent does not depend on the
		// device's zone.
		Time time=new Time("GMT+8");
		time.setToNow();
		// Time.month is zero-based
		selecttoday(time.year+"-"+(time.month+1)+"-"+time.monthDay);

		// The two requests are not chained, and their responses may arrive in either order.
		requestTodayTaskData();
	}

	private void requestTodayTaskData(){
		getRequestManager().requestTodayTaskData(new RequestManager.YunRequestManagerCallback() {
			@Override
			public void onReceived(Object obj) {
				beans=(ArrayList<TodayTaskBean>)obj;

				// A new adapter is built for each response rather than updating an existing one.
				gridView.setAdapter(new TodayTaskAdapter(TodayTaskActivity.this,beans));
			}
		});
	}

	/**
	 * Posts createDate with the user's token. Only a successful reply with a non-empty data object
	 * updates the counters. A JSON error is printed and leaves both views unchanged.
	 */
	private void selecttoday(String time){
		Map<String, String> params = new HashMap<>();
		params.put("createDate",time);

		YunRequest request = new YunRequest(getContext());
		request.setUrl("https://api.example/user/pastProfit/query/userId/queryByTime");
		request.addToken(getUserDB().getUserInfo().getToken());
		request.setParams(params);
		request.callback(new YunRequestCallback() {
			@Override
			public void onResult(YunParser parser) throws Exception {
				printLog("查询用户今日任务：" + parser.getJson());
				if (parser.isSuccess() && !parser.isEmptyJsonObject("data")) {
					try {
						// getString returns the data object as JSON text, which is parsed again to
						// read its fields.
						String json=new JSONObject(parser.getJson()).getString("data");
						JSONObject jsonObject=new JSONObject(json);
						String count=jsonObject.getString("count");
						tv_count.setText(count);
						String taskTotalCount=jsonObject.getString("taskTotalCount");
						tv_taskTotalCount.setText(taskTotalCount);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		// The callback is registered before posting so the reply has a handler.
		request.post();
	}

	@Override
	public void initData() throws Exception {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
