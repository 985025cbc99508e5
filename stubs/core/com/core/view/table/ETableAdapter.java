/* Stand-in for the private base library com.core: the item views of a TableView. */
package com.core.view.table;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

public abstract class ETableAdapter<T> {

    private final LayoutInflater inflater;
    private final List<T> items;

    public ETableAdapter(Context context, List<T> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public T getData(int position) {
        return items.get(position);
    }

    public LayoutInflater getLayoutInflater() {
        return inflater;
    }

    /** A new view for item position. */
    public abstract View getView(int position);

    /** Shows the view as not selected. */
    public abstract void setDefaultView(View view, int position);

    /** Shows the view as selected. */
    public abstract void setClickedView(View view, int position);
}
