/* Stand-in for the private base library com.core: a grid of selectable items. */
package com.core.view.table;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Space;

import java.util.ArrayList;
import java.util.List;

/**
 * load() lays out one view per adapter item, in rows of the set number of equal columns. One item
 * is selected at a time: setItemView(i), or a tap on item i, which also reaches the listener.
 */
public class TableView extends LinearLayout {

    private final List<View> views = new ArrayList<>();
    private ETableAdapter<?> adapter;
    private AdapterView.OnItemClickListener listener;
    private int columns = 1;

    public TableView(Context context) {
        this(context, null);
    }

    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(ETableAdapter<?> adapter) {
        this.adapter = adapter;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setColumns(int columns) {
        this.columns = Math.max(1, columns);
    }

    public void load() {
        removeAllViews();
        views.clear();
        LinearLayout row = null;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            if (i % columns == 0) {
                row = new LinearLayout(getContext());
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            final int position = i;
            View view = adapter.getView(i);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setItemView(position);
                    if (listener != null)
                        listener.onItemClick(null, v, position, position);
                }
            });
            row.addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            views.add(view);
            adapter.setDefaultView(view, i);
        }
        for (int i = count; i % columns != 0; i++)
            row.addView(new Space(getContext()), new LayoutParams(0, 0, 1));
    }

    public void setItemView(int position) {
        for (int i = 0; i < views.size(); i++) {
            if (i == position)
                adapter.setClickedView(views.get(i), i);
            else
                adapter.setDefaultView(views.get(i), i);
        }
    }
}
