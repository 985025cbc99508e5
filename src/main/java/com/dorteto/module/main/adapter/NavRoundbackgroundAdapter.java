/*
 * Provides tab views from item_main_navroundbackground for a list of strings, marking the clicked
 * tab with the comment_bgmain5 background and white text. The default hook grays the label and
 * clears the background, so applying it to a tab that was clicked before removes that highlight.
 */
package com.dorteto.module.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.core.view.table.ETableAdapter;
import com.dorteto.R;

import java.util.List;

public class NavRoundbackgroundAdapter extends ETableAdapter<String> {
    private static final String TAG = NavRoundbackgroundAdapter.class.getSimpleName();

    public NavRoundbackgroundAdapter(Context context, List<String> items) {
        super(context, items);
    }

    @Override
    public View getView(int position) {
        View view = getLayoutInflater().inflate(R.layout.item_main_navroundbackground, null, false);
        TextView tvName = view.findViewById(R.id.tvName);
        tvName.setText(getData(position));
        return view;
    }

    @Override
    public void setDefaultView(View view, int position) {
        TextView tvName = view.findViewById(R.id.tvName);
        tvName.setTextColor(Color.parseColor("#666666"));
        // Passing null removes the drawable entirely rather than restoring the layout's own
        // background.
        tvName.setBackground(null);
    }

    @Override
    public void setClickedView(View view, int position) {
        TextView tvName = view.findViewById(R.id.tvName);
        tvName.setTextColor(Color.parseColor("#ffffff"));
        tvName.setBackgroundResource(R.drawable.comment_bgmain5);
    }
}
