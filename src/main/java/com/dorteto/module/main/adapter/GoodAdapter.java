/*
 * Shows one row per GoodProjectBean.SoftwareVos entry with the app name, its introduction text and
 * an icon loaded from a URL. getView inflates item_version only when no recycled view arrives and
 * stores the looked-up children in a ViewHolder attached as the view's tag. On every call it then
 * rebinds the row from the entry at that position. Icons go through Glide, with the app logo as
 * both placeholder and error image.
 */
package com.dorteto.module.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorteto.R;
import com.dorteto.module.main.bean.GoodProjectBean;

import java.util.ArrayList;
import java.util.List;

public class GoodAdapter<T> extends BaseAdapter {
    /**
     * Overwritten with the constructor's list; getCount, getItem and getView all read this same
     * reference.
     */
    List<GoodProjectBean.SoftwareVos> vos=new ArrayList<>();
    private Context context;
    public GoodAdapter(Context context, List<GoodProjectBean.SoftwareVos> vos) {
        this.context=context;
        this.vos=vos;
    }
    @Override
    public int getCount() {
        return vos.size();
    }

    @Override
    public Object getItem(int position) {
       return vos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The holder comes either from fresh findViewById lookups or from a recycled view's tag.
        // The cast is valid because every view this method creates gets a holder set as its tag
        // before it is returned.
        ViewHolder holder=null;
        if(view==null){
            holder=new ViewHolder();
            view=View.inflate(context, R.layout.item_version,null);
            holder.tv_name=view.findViewById(R.id.tv_name);
            holder.tv_appIntroduce=view.findViewById(R.id.tv_appIntroduce);
            holder.own_code=view.findViewById(R.id.own_code);
            holder.icon=view.findViewById(R.id.icon);
            view.setTag(holder);
        }else{
            holder= (ViewHolder) view.getTag();
        }
        holder.tv_name.setText(vos.get(position).getAppName());
        holder.tv_appIntroduce.setText(vos.get(position).getAppIntroduce());
        //加载图片
        String iconUrl = vos.get(position).getIconUrl();
        Glide.with(holder.icon.getContext())
                .load(iconUrl)
                .placeholder(R.mipmap.app_logo)
                .error(R.mipmap.app_logo)
                .diskCacheStrategy(DiskCacheStrategy.ALL)  //设置缓存
                .crossFade() //设置淡入淡出效果
                .centerCrop()
                .into(holder.icon);

        return view;
    }
    class ViewHolder{
        TextView tv_name;
        TextView tv_appIntroduce;
        Button own_code;
        ImageView icon;
    }

}
