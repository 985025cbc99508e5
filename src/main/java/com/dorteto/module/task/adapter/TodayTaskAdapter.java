/*
 * Grid adapter for the day cells. Each cell shows the last five characters of the day's
 * createDate, and its state picks a filled or empty background plus the text colours. Cells are
 * recycled through a ViewHolder kept in the view's tag.
 */
package com.dorteto.module.task.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorteto.R;
import com.dorteto.module.task.bean.TodayTaskBean;

import java.util.ArrayList;
import java.util.List;

public class TodayTaskAdapter<T> extends BaseAdapter {

    private List<TodayTaskBean> data = new ArrayList<>();
    private Context context;

    public TodayTaskAdapter(Context context, List<TodayTaskBean> data) {
        this.context = context;
        // The caller's list is held by reference, so getCount and getView read that list directly.
        this.data = data;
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
        // Every position reports id 0, so item ids carry no meaning here.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and view lookups happen only when there is no recycled view; later passes take
        // the holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_sign, null);
            holder.ll_bg = convertView.findViewById(R.id.ll_bg);
            holder.tv_createDate = convertView.findViewById(R.id.tv_createDate);
            holder.tv_buqian = convertView.findViewById(R.id.tv_buqian);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Keeps the last five characters, which for a yyyy-MM-dd value is the MM-dd part.
        holder.tv_createDate.setText(data.get(position).getCreateDate().substring(data.get(position).getCreateDate().length() - 5));
        // State "1" gets the filled background and white text; any other state gets the empty
        // background and two grey tones. Both branches set every property, so a recycled cell
        // never keeps colours from its previous position.
        if (data.get(position).getState().equals("1")) {
            holder.ll_bg.setBackgroundResource(R.mipmap.iv_sign_ture);
            holder.tv_buqian.setTextColor(Color.WHITE);
            holder.tv_createDate.setTextColor(Color.WHITE);
        } else {
            holder.ll_bg.setBackgroundResource(R.mipmap.iv_sign_false);
            holder.tv_buqian.setTextColor(Color.parseColor("#333333"));
            holder.tv_createDate.setTextColor(Color.parseColor("#999999"));
        }

        return convertView;
    }

    class ViewHolder {
        TextView tv_createDate;
        TextView tv_buqian;
        LinearLayout ll_bg;
    }

}
