/*
 * Binds a flat list of ArticleBean into rows of a layout chosen by the caller, setting the title,
 * the time and a picture loaded with Picasso. Taps on the row's view container are forwarded to an
 * optional listener. The layout passed to the constructor must contain tv_content, tv_time,
 * iv_article and a ConstraintLayout with id view, because convert looks all of them up on every
 * bind.
 */
package com.dorteto.module.main.adapter;

import android.support.constraint.ConstraintLayout;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.core.view.imageview.CircularImageView;
import com.dorteto.R;
import com.dorteto.module.main.bean.IndexBean;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class InformationAdapter extends BaseQuickAdapter<IndexBean.ArticleBean, BaseViewHolder> {
    private OnClickListener listener;

    public InformationAdapter(int layoutResId, List<IndexBean.ArticleBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final IndexBean.ArticleBean item) {
        helper.setText(R.id.tv_content, item.getTitle());
        helper.setText(R.id.tv_time, item.getCreateTime().replace("T", " "));
        CircularImageView ivArticle = helper.getView(R.id.iv_article);
        Picasso.with(ivArticle.getContext()).load(item.getPicUrl()).into(ivArticle);

        ConstraintLayout view = helper.getView(R.id.view);
        // The listener is read when the row is tapped, not when it is bound. A null listener
        // therefore ignores taps, and a later setListener takes effect on rows already on screen.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onArticleClick(item);
                }
            }
        });
    }

    public OnClickListener getListener() {
        return listener;
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onArticleClick(IndexBean.ArticleBean article);
    }
}
