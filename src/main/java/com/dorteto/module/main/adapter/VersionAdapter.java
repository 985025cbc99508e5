/*
 * Binds AppInfo entries into rows of a layout given by the caller, showing the name, the app type,
 * an icon and a second image loaded from the pre-share URL into the upcode view. Taps on the
 * tv_update and own_code children are not handled here. They are registered so that the base
 * adapter reports them through its child-click listener.
 */
package com.dorteto.module.main.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorteto.R;
import com.dorteto.module.app.AppInfo;

import java.util.List;

public class VersionAdapter extends BaseQuickAdapter<AppInfo, BaseViewHolder> {


    public VersionAdapter(int layoutResId, List<AppInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppInfo item) {
        helper.setText(R.id.tv_name, item.getAppName());
        helper.setText(R.id.tv_appIntroduce, item.getAppType());

        helper.addOnClickListener(R.id.tv_update);
        helper.addOnClickListener(R.id.own_code);

        ImageView iconView = helper.getView(R.id.icon);
        String iconUrl = item.getIconUrl();
        Glide.with(iconView.getContext())
                .load(iconUrl)
                .placeholder(R.mipmap.app_logo)
                .error(R.mipmap.app_logo)
                .diskCacheStrategy(DiskCacheStrategy.ALL)  //设置缓存
                .crossFade() //设置淡入淡出效果
                .centerCrop()
                .into(iconView);

        // Uses the same Glide options as the icon, so a missing or failing pre-share URL also
        // shows the app logo.
        String upcodeUrl = item.getPreShareUrl();
        ImageView upcode = helper.getView(R.id.upcode);
        Glide.with(upcode.getContext())
                .load(upcodeUrl)
                .placeholder(R.mipmap.app_logo)
                .error(R.mipmap.app_logo)
                .diskCacheStrategy(DiskCacheStrategy.ALL)  //设置缓存
                .crossFade() //设置淡入淡出效果
                .centerCrop()
                .into(upcode);
    }
}
