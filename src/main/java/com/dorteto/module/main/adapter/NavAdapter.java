/*
 * Turns a list of strings into tab views from item_main_nav for a table-style navigation bar and
 * styles them through the base's default and clicked hooks. In the default state the ivIcon marker
 * is invisible but still takes up its space, and the label is gray. In the clicked state the
 * marker shows and the label switches to a fixed blue.
 */
package com.dorteto.module.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.core.view.table.ETableAdapter;
import com.dorteto.R;

import java.util.List;

public class NavAdapter extends ETableAdapter<String> {
    private static final String TAG = NavAdapter.class.getSimpleName();

    public NavAdapter(Context context, List<String> items) {
        super(context, items);
    }

    @Override
    public View getView(int position) {
        View view = getLayoutInflater().inflate(R.layout.item_main_nav, null, false);
        TextView tvName = view.findViewById(R.id.tvName);
        tvName.setText(getData(position));
        return view;
    }

    @Override
    public void setDefaultView(View view, int position) {
        TextView ivIcon = view.findViewById(R.id.ivIcon);
        ivIcon.setVisibility(View.INVISIBLE);

        TextView tvName = view.findViewById(R.id.tvName);
        tvName.setTextColor(Color.parseColor("#666666"));
    }

    @Override
    public void setClickedView(View view, int position) {
        TextView ivIcon = view.findViewById(R.id.ivIcon);
        ivIcon.setVisibility(View.VISIBLE);

        TextView tvName = view.findViewById(R.id.tvName);
        tvName.setTextColor(Color.parseColor("#048CD6"));
    }
}
