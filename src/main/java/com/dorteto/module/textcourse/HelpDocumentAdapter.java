/*
 * Binds each HelpDocumentBean to a list row by writing its title into the tv_title view. The row
 * layout comes from the caller, and the base adapter accepts the null data list that
 * HelpDocumentActivity passes.
 */
package com.dorteto.module.textcourse;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorteto.R;

import java.util.List;

public class HelpDocumentAdapter extends BaseQuickAdapter<HelpDocumentBean, BaseViewHolder> {

    public HelpDocumentAdapter (int layoutResId, List<HelpDocumentBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, HelpDocumentBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
    }

    private OnClickListener listener;

    public OnClickListener getListener() {
        return listener;
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onArticleClick(HelpDocumentBean data);
    }

}
