/*
 * Binds one activity-ranking row. Ranks "1" to "3" show a medal image instead of rank text, while
 * other ranks show the text. The user's name is masked, and the value column shows the active
 * value.
 */
package com.dorteto.module.ranking;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorteto.R;

import java.util.List;

public class HyRankAdapter extends BaseQuickAdapter<HyRankBean,BaseViewHolder>{

    public HyRankAdapter(int layoutResId, List<HyRankBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, HyRankBean item) {
        // level is compared with equals, so a null level throws here. Ranks "1", "2" and "3" hide
        // tv_level and show iv_dengji with the matching mipmap.
        String level = item.getLevel();
        if(level.equals("1")){
            helper.setGone(R.id.tv_level,false);
            helper.setGone(R.id.iv_dengji,true);
            helper.setImageResource(R.id.iv_dengji,R.mipmap.iv_one);
        }else if(level.equals("2")){
            helper.setGone(R.id.tv_level,false);
            helper.setGone(R.id.iv_dengji,true);
            helper.setImageResource(R.id.iv_dengji,R.mipmap.iv_two);
        }else if(level.equals("3")){
            helper.setGone(R.id.tv_level,false);
            helper.setGone(R.id.iv_dengji,true);
            helper.setImageResource(R.id.iv_dengji,R.mipmap.iv_three);
        }else{
            // Any other rank, such as "4", is written as text and the image is hidden. Both
            // visibilities are set on every bind because recycled rows keep what the last item
            // set.
            helper.setText(R.id.tv_level,level);
            helper.setGone(R.id.tv_level,true);
            helper.setGone(R.id.iv_dengji,false);
        }

        // An empty name, or the literal text "null", shows the fixed placeholder instead of a
        // masked name.
        if(TextUtils.isEmpty(item.getUserName())||"null".equals(item.getUserName())){
            helper.setText(R.id.tv_name,"未实名用户");
        }else{
            // Masks the name, keeping the first character and, for 3 or more characters, the last.
            // "A" and "AB" give "A*", "ABC" gives "A*C", "ABCD" and longer give "A**D".
            if (item.getUserName().length() <= 2) {
                helper.setText(R.id.tv_name, new StringBuilder(item.getUserName().substring(0, 1)).append("*"));
            } else if (item.getUserName().length() == 3) {
                helper.setText(R.id.tv_name, new StringBuilder(item.getUserName().substring(0, 1)).append("*").append(item.getUserName().substring(item.getUserName().length() - 1)));
            } else if (item.getUserName().length() >= 4) {
                helper.setText(R.id.tv_name, new StringBuilder(item.getUserName().substring(0, 1)).append("**").append(item.getUserName().substring(item.getUserName().length() - 1)));
            }
        }
        // This column shows the active value; RankAdapter fills the same view id with the group
        // count instead.
        helper.setText(R.id.tv_zhi,item.getActiveValue());
    }
}
