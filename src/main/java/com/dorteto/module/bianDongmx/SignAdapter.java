/*
 * Binds each SignBean to a log row: the date, a finished or unfinished label, and the value
 * gained.
 */
package com.dorteto.module.bianDongmx;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorteto.R;

import java.util.List;

public class SignAdapter extends BaseQuickAdapter<SignBean, BaseViewHolder> {

    public SignAdapter(int layoutResId, List<SignBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SignBean item) {


        // Keeps the first ten characters, so signDate must be at least that long. A count of
        // exactly "3" marks the row finished.
        helper.setText(R.id.tv_createTime, item.getSignDate().substring(0, 10));
        if (item.getCount().equals("3")) {
            helper.setText(R.id.tv_jilu, "已完成");
        } else {
            helper.setText(R.id.tv_jilu, "未完成");
        }

        helper.setText(R.id.tv_changeVal, "+ " + item.getActiveValue());

    }


}
