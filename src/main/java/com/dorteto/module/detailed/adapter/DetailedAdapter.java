/*
 * Binds each DetailBean to one list row: the creation time with its "T" separator turned into a
 * space, the source description, and the change value after a "+ " prefix.
 */
package com.dorteto.module.detailed.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorteto.R;
import com.dorteto.module.detailed.bean.DetailBean;

import java.util.List;

public class DetailedAdapter extends BaseQuickAdapter<DetailBean,BaseViewHolder> {
    public DetailedAdapter(int layoutResId, List<DetailBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DetailBean item) {

     helper.setText(R.id.tv_createTime,item.getCreateTime().replace("T"," "));
     helper.setText(R.id.tv_sourceDesc,item.getSourceDesc());
     // The plus sign is always added, whatever the sign or content of changeVal.
     helper.setText(R.id.tv_changeVal,"+ "+item.getChangeVal());

    }
}
