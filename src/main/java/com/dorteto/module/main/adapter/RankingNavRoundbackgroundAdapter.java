/*
 * Supplies tab views from item_ranking_nav for a list of strings. The label text is white in both
 * states, so only the background marks the clicked tab: bg_ranking_item when clicked and none by
 * default. The views are built with the ETableAdapter base's inflater and data accessor.
 */
package com.dorteto.module.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.core.view.table.ETableAdapter;
import com.dorteto.R;

import java.util.List;

public class RankingNavRoundbackgroundAdapter extends ETableAdapter<String> {
    private static final String TAG = RankingNavRoundbackgroundAdapter.class.getSimpleName();

    public RankingNavRoundbackgroundAdapter(Context context, List<String> items) {
        super(context, items);
    }

    @Override
    public View getView(int position) {
        View view = getLayoutInflater().inflate(R.layout.item_ranking_nav, null, false);
        TextView tvName = view.findViewById(R.id.tvName);
        tvName.setText(getData(position));
        return view;
    }

    @Override
    public void setDefaultView(View view, int position) {
        TextView tvName = view.findViewById(R.id.tvName);
        tvName.setTextColor(Color.parseColor("#ffffff"));
        // Clearing the background is the only visible change from the clicked state, because the
        // text color set just above is the same in both.
        tvName.setBackground(null);
    }

    @Override
    public void setClickedView(View view, int position) {
        TextView tvName = view.findViewById(R.id.tvName);
        tvName.setTextColor(Color.parseColor("#ffffff"));
        tvName.setBackgroundResource(R.drawable.bg_ranking_item);
    }
}
