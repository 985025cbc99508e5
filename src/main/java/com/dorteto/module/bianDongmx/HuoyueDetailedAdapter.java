/*
 * Binds each BiandongBean to a detail row showing its date, its source description and a signed
 * change value. The sign comes from operationType.
 */
package com.dorteto.module.bianDongmx;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorteto.R;

import java.util.List;

public class HuoyueDetailedAdapter extends BaseQuickAdapter<BiandongBean, BaseViewHolder> {


    public HuoyueDetailedAdapter(int layoutResId, List<BiandongBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BiandongBean item) {
        // Keeps the first ten characters of the creation time; a shorter string throws
        // StringIndexOutOfBoundsException.
        helper.setText(R.id.tv_createTime, item.getCreateTime().substring(0, 10));
        if (TextUtils.isEmpty(item.getSourceDesc())) {
            helper.setText(R.id.tv_jilu, "");
        } else {
            helper.setText(R.id.tv_jilu, item.getSourceDesc());
        }
        String operationType = item.getOperationType();
        if (TextUtils.isEmpty(operationType)) {
            helper.setText(R.id.tv_changeVal, "");

        } else {
            // "0" shows the value with a plus sign and "1" with a minus sign. Any other non-empty
            // type sets no text, so a recycled row can keep the previous row's value.
            if (operationType.equals("0")) {
                helper.setText(R.id.tv_changeVal, "+ " + item.getChangeVal());
            } else if (operationType.equals("1")) {
                helper.setText(R.id.tv_changeVal, "- " + item.getChangeVal());
            }
        }
    }
}
