/*
 * Builds drawer menu rows from a list of MenuInfo, each showing a drawable resource as its icon
 * and a name. The row count comes from that list, and the inflater comes from the MAdapter base
 * through getLayoutInflater.
 */
package com.dorteto.module.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.view.listview.base.MAdapter;
import com.dorteto.R;
import com.dorteto.module.main.MenuInfo;

import java.util.List;

public class DrawerAdapter extends MAdapter {
    private List<MenuInfo> drawerInfos;

    public DrawerAdapter(Context context, List<MenuInfo> drawerInfos) {
        super(context);
        this.drawerInfos = drawerInfos;
    }

    @Override
    public int getCount() {
        return drawerInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new item_main_drawer row is inflated on every call and convertView is not reused, so
        // each bind repeats both findViewById lookups.
        View view = getLayoutInflater().inflate(R.layout.item_main_drawer, null);
        ImageView ivIcon = view.findViewById(R.id.ivIcon);
        ivIcon.setImageResource(drawerInfos.get(position).getIcon());
        TextView tvName = view.findViewById(R.id.tvName);
        tvName.setText(drawerInfos.get(position).getName());
        return view;
    }
}
