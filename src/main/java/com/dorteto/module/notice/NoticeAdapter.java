/*
 * Binds each NoticeInfo to one list row, showing its title and its creation time with every "T"
 * turned into a space.
 */
package com.dorteto.module.notice;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorteto.R;
import com.dorteto.module.app.NoticeInfo;

import java.util.List;

public class NoticeAdapter extends BaseQuickAdapter<NoticeInfo, BaseViewHolder> {


    public NoticeAdapter(int layoutResId, List<NoticeInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeInfo item) {
        helper.setText(R.id.tv_title, item.getTitle());
        // For example, "2020-01-05T10:30:00" shows as "2020-01-05 10:30:00".
        helper.setText(R.id.tv_time, item.getCreateTime().replace("T", " "));
    }
}
