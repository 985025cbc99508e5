/*
 * Binds each GuanggaoBean in the award list to an item_useraward row, which shows only the
 * creation time with every "T" replaced by a space.
 */
package com.dorteto.module.bianDongmx;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorteto.R;

import java.util.List;

public class GuanggaoBaoAdapter extends BaseQuickAdapter<GuanggaoBean, BaseViewHolder> {


    public GuanggaoBaoAdapter(int layoutResId, List<GuanggaoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GuanggaoBean item) {
        helper.setText(R.id.tv_createTime, item.getCreateTime().replace("T", " "));
    }
}
