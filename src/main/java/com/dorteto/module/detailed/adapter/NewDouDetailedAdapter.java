/*
 * Binds each DetailBean to a list row like DetailedAdapter, but the source text starts with the
 * tail of oriPhone. substring(7) drops the first seven characters, so an 11-digit number shows its
 * last four, and a shorter or null value throws while the row is bound.
 */
package com.dorteto.module.detailed.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorteto.R;
import com.dorteto.module.detailed.bean.DetailBean;

import java.util.List;

public class NewDouDetailedAdapter extends BaseQuickAdapter<DetailBean,BaseViewHolder> {
    public NewDouDetailedAdapter(int layoutResId, List<DetailBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DetailBean item) {

     helper.setText(R.id.tv_createTime,item.getCreateTime().replace("T"," "));
     //手机号除前7以外的位数
     helper.setText(R.id.tv_sourceDesc,"来自尾号 "+item.getOriPhone().substring(7)+" "+item.getSourceDesc());

     // The amount shown is acqAmount, not changeVal, still with a fixed "+ " prefix.
     helper.setText(R.id.tv_changeVal,"+ "+item.getAcqAmount());

    }
}
