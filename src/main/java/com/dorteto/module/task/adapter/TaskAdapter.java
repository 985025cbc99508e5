/*
 * Binds each TaskBean to the caller-supplied row layout, setting name, content, done count and
 * total count into four TextViews by id. BaseQuickAdapter calls convert for each row it binds.
 */
package com.dorteto.module.task.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorteto.R;
import com.dorteto.module.task.bean.TaskBean;

import java.util.List;

public class TaskAdapter extends BaseQuickAdapter<TaskBean, BaseViewHolder> {

    public TaskAdapter(int layoutResId, List<TaskBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskBean item) {
        helper.setText(R.id.tv_name,item.getName());
        helper.setText(R.id.tv_centent,item.getCentent());
        helper.setText(R.id.tv_taskCount,item.getTaskCount());
        helper.setText(R.id.tv_taskTotalCount,item.getTaskTotalCount());
    }
}
