/*
 * Fills one lucky-draw row from a LuckyRecordBean: the time, a status label and the recycle price
 * in yuan.
 */
package com.dorteto.module.bianDongmx;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorteto.R;

import java.util.List;

public class LuckyRecordAdapter extends BaseQuickAdapter<LuckyRecordBean, BaseViewHolder> {


    public LuckyRecordAdapter(int layoutResId, List<LuckyRecordBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LuckyRecordBean item) {
        String createTime = item.getCreateTime();
        String status = item.getStatus();
        // Replaces the "T" between date and time with a space.
        helper.setText(R.id.tv_createTime, createTime.replace("T", " "));
        // Status "0" means not recycled, "1" awaiting review and "2" recycled. Any other code
        // leaves whatever text the reused row already showed.
        if (status.equals("0")) {
            helper.setText(R.id.tv_status, "未回收");
        } else if (status.equals("1")) {
            helper.setText(R.id.tv_status, "等待审核");
        } else if (status.equals("2")) {
            helper.setText(R.id.tv_status, "已回收");
        }
        helper.setText(R.id.tv_recyclePrice, "回收价 " + item.getRecyclePrice() + "元");
    }
}
