/*
 * Binds one member per list row: the name or an unverified label, a masked phone with tap to dial,
 * the join time, three counts, and a grade logo and label.
 */
package com.dorteto.module.team.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorteto.R;
import com.dorteto.module.team.bean.MemberDetailsBean;

import java.util.List;

public class MemberDetailsAdapter extends BaseQuickAdapter<MemberDetailsBean, BaseViewHolder> {
    public MemberDetailsAdapter(int layoutResId, List<MemberDetailsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberDetailsBean item) {


        String name = item.getUserInfo().getRealName();

        // Comparing from the literal keeps a null status on the unverified path instead of
        // throwing.
        if ("1".equals(item.getUserInfo().getRealStatus())){
            helper.setText(R.id.tv_name,name);
        }else {
            helper.setText(R.id.tv_name,"未实名");
        }

        helper.getView(R.id.tv_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + item.getUserInfo().getPhone()));
                ActivityUtils.startActivity(intent);
            }
        });

        // Masks the middle of the phone, so 12345678901 becomes 123 **** 8901; the phone needs at
        // least four characters, or substring throws.
        helper.setText(R.id.tv_mobile, new StringBuilder(item.getUserInfo().getPhone().substring(0, 3)).append(" **** ").append(item.getUserInfo().getPhone().substring(item.getUserInfo().getPhone().length() - 4)));
        // Replaces the T between date and time in the stored timestamp with a space.
        helper.setText(R.id.tv_time, item.getUserInfo().getCreateTime().replace("T", " "));

        // Appending an empty string turns each count into text for the view.
        helper.setText(R.id.tv_fensii, item.getDownUserCount() + "");//粉丝
        helper.setText(R.id.tv_shequnn, item.getPersonCount() + "");//社群
        helper.setText(R.id.tv_shimingg, item.getGroupCount() + "");//实名

        String grade = item.getUserInfo().getGrade() + "";
        // Only grades 0 and 1 have a logo and label. Any other grade clears both views.
        if (grade.equals("0")) {
            ((ImageView) helper.getView(R.id.iv_logo)).setImageResource(R.mipmap.dj_1);
            helper.setText(R.id.tv_grade, "团长");

        } else if (grade.equals("1")) {

            ((ImageView) helper.getView(R.id.iv_logo)).setImageResource(R.mipmap.dj_2);
            helper.setText(R.id.tv_grade, "高级团长");

        } else {
            ((ImageView) helper.getView(R.id.iv_logo)).setImageDrawable(null);
            helper.setText(R.id.tv_grade, "");
        }
    }
}
