/*
 * Supplies the tabs of a table-style navigation bar from a list of strings, one item_earn_nav view
 * per entry, and overrides the base's two styling hooks. The default style hides the ivIcon marker
 * and grays the label. The clicked style shows the marker and tints the label with the
 * colorPrimary resource.
 */
package com.dorteto.module.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.core.view.table.ETableAdapter;
import com.dorteto.R;

import java.util.List;

public class EarnMoneyAdapter extends ETableAdapter<String> {
    private static final String TAG = EarnMoneyAdapter.class.getSimpleName();

    public EarnMoneyAdapter(Context context, List<String> items) {
        super(context, items);
    }

    @Override
    public View getView(int position) {
        View view = getLayoutInflater().inflate(R.layout.item_earn_nav, null, false);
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
        // The highlight comes from the colorPrimary color resource, while the default gray is a
        // fixed hex value, so only the clicked color follows the app's resources.
        tvName.setTextColor(tvName.getContext().getResources().getColor(R.color.colorPrimary));
    }
}
