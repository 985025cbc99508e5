/*
 * Feeds the grade spinner: one platform dropdown text row per GradeBean in list order, showing its
 * name, while getItem hands back the GradeBean itself so the selection carries its id and money.
 */
package com.dorteto.module.upgrade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 等级下拉框：显示等级名称
 */
public class MySpinnerAdapter extends BaseAdapter {
    private Context context;
    private List<GradeBean> gradeBeans;

    public MySpinnerAdapter(Context context, List<GradeBean> gradeBeans) {
        this.context = context;
        this.gradeBeans = gradeBeans;
    }

    @Override
    public int getCount() {
        return gradeBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return gradeBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Reuses a recycled row when given; the TextView cast below depends on this layout's
            // root being a text view.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }
        ((TextView) convertView).setText(gradeBeans.get(position).getName());
        return convertView;
    }
}
