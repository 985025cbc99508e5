/*
 * Feeds a ListView-style widget with one row per ApplistBean, showing the bean's name and an icon
 * fetched from its URL. getView inflates item_applist only when no recycled view is passed in. It
 * caches the two child lookups in a ViewHolder kept as the view's tag, then rebinds the text and
 * image for the current position on every call.
 */
package com.dorteto.module.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorteto.R;
import com.dorteto.module.main.bean.ApplistBean;

import java.util.ArrayList;
import java.util.List;

public class ApplistAdapter<T> extends BaseAdapter {
    /**
     * Replaced by the list given to the constructor, so getCount and getView read the caller's own
     * list, and edits to it are what the rows reflect.
     */
    private List<ApplistBean> data=new ArrayList<>();
    private Context context;
    public ApplistAdapter(Context context, List<ApplistBean> data) {
        this.context=context;
        this.data=data;
    }
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
       return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder=null;
        if(view==null){
            holder=new ViewHolder();
            view=View.inflate(context, R.layout.item_applist,null);
            holder.tv_name=view.findViewById(R.id.tv_name);
            holder.icon=view.findViewById(R.id.icon);
            view.setTag(holder);
        }else{
            holder= (ViewHolder) view.getTag();
        }
        holder.tv_name.setText(data.get(position).getName());
        //加载图片
        String iconUrl = data.get(position).getIcon();
        // Glide binds the request to the image view, so a recycled row's earlier load is replaced
        // by this one; the app logo shows while loading and when the load fails.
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
        ImageView icon;
    }

}
