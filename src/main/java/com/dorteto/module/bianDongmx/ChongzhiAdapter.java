/*
 * Binds each ChongzhiBean row: the first ten characters of its update time, its real price, and
 * one of two status icons picked by payStatus.
 */
package com.dorteto.module.bianDongmx;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorteto.R;

import java.util.List;

public class ChongzhiAdapter extends BaseQuickAdapter<ChongzhiBean, BaseViewHolder> {
    public ChongzhiAdapter(int layoutResId, List<ChongzhiBean> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, ChongzhiBean item) {
        helper.setText(R.id.tv_createTime,item.getUpdateTime().substring(0,10));
        helper.setText(R.id.tv_realPrice,item.getRealPrice());
        // Only payStatus "1" shows iv_true. Any other value shows iv_false. Each branch also hides
        // the other icon, so a recycled row never keeps the previous row's icon.
        if (item.getPayStatus().equals("1")){
            helper.setGone(R.id.iv_true, true);
            helper.setGone(R.id.iv_false, false);
        }else{
            helper.setGone(R.id.iv_false, true);
            helper.setGone(R.id.iv_true, false);
        }

    }
}
