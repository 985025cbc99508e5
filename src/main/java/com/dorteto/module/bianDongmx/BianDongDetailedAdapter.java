/*
 * Binds one balance change record to a list row: the date part of the creation time, the source
 * description and the signed change amount. Only operationType "0" (shown as "+ amount") and "1"
 * (shown as "- amount") set the amount; an empty type clears it and any other value sets nothing.
 */
package com.dorteto.module.bianDongmx;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorteto.R;

import java.util.List;

public class BianDongDetailedAdapter extends BaseQuickAdapter<BiandongBean,BaseViewHolder> {



    public BianDongDetailedAdapter(int layoutResId, List<BiandongBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BiandongBean item) {
        String createTime = item.getCreateTime();
        String operationType = item.getOperationType();
        // Keeps the first ten characters of createTime, so the value must be non-null and at least
        // ten characters long.
        helper.setText(R.id.tv_createTime, createTime.substring(0,10)+"");
        if (TextUtils.isEmpty(item.getSourceDesc())){
            helper.setText(R.id.tv_jilu,"");
        }else {
            helper.setText(R.id.tv_jilu,item.getSourceDesc()+"");
        }
        if (TextUtils.isEmpty(operationType)){
            helper.setText(R.id.tv_changeVal,"");
        }else {
            if (operationType.equals("0")){
                helper.setText(R.id.tv_changeVal,"+ "+item.getChangeVal());
            }else if (operationType.equals("1")){
                helper.setText(R.id.tv_changeVal,"- "+item.getChangeVal());
            }
        }
    }
}
